// Stand-in for Facebook's Audience Network SDK, which is not served here whole: a load error.
package com.facebook.ads;

public class AdError {
}
