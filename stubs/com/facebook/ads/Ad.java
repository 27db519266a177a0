// Stand-in for Facebook's Audience Network SDK, which is not served here whole: an ad.
package com.facebook.ads;

public interface Ad {
}
