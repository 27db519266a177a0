/*
 * Checks which network serves each interstitial by reading ad dialog titles, since the ad classes
 * used here fill a requested ad when the main looper next runs and show it as a dialog titled with
 * the network name and its ID. Every test gets a new activity and controller from setUp, idles the
 * looper, then plays the user with show and close. parseStringAndSortNetworks takes control
 * strings that switch between "sequence" and "fallback" modes and reorder the slots.
 */
package com.dalnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;

import com.byq.superMaxWorld.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsControllerTest {
    /**
     * The expected dialog titles, built the same way the ad classes build them, so a title match
     * names the serving network.
     */
    private InterstitialAdsController ads;
    private String admob;
    private String facebook;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        admob = "AdMob " + activity.getString(R.string.admob_interstitial);
        facebook = "Facebook " + activity.getString(R.string.facebook_audience_network_id);
        ads = new InterstitialAdsController(activity);
        // Runs any ad loads the constructor posted, so ads the controller requested are filled
        // before a test asks for one.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls loadAd and returns the title of the ad dialog it showed, or null. */
    private String show(boolean isPremium) {
        // Counting dialogs is needed because the latest dialog stays from earlier calls; an
        // unchanged count means loadAd put nothing up.
        int before = ShadowDialog.getShownDialogs().size();
        ads.loadAd(isPremium);
        idle();
        return ShadowDialog.getShownDialogs().size() == before ? null : latestTitle();
    }

    private static String latestTitle() {
        return shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString();
    }

    /** The user closes the shown ad. */
    private static void close() {
        // Dismissing fires the network's close callback (onAdClosed or onInterstitialDismissed);
        // idling then runs any reload that callback posts.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    @Test
    public void setUpFromStringsPreloadsBothNetworksAdMobFirst() {
        // Nothing is closed in between, so the second call must get Facebook while the AdMob ad
        // stays used up.
        assertEquals(admob, show(false));
        assertEquals(facebook, show(false));
    }

    @Test
    public void sequenceTakesTurnsAndWraps() {
        assertEquals(admob, show(false));
        close();
        assertEquals(facebook, show(false));
        close();
        assertEquals(admob, show(false));
    }

    @Test
    public void fallbackAlwaysTriesSlotZeroFirst() {
        // Under this string Facebook serves both times, even right after being closed.
        ads.parseStringAndSortNetworks("fallback;2;1");
        assertEquals(facebook, show(false));
        close();
        assertEquals(facebook, show(false));
    }

    @Test
    public void networkWithoutAdRequestsOneAndNextIsShown() {
        ads.parseStringAndSortNetworks("fallback;1;2");
        assertEquals(admob, show(false));
        assertEquals(facebook, show(false));
        assertEquals(admob, show(false));
    }

    /** An app whose strings.xml leaves the AdMob ID empty. */
    public static class NoAdMobActivity extends Activity {
        @Override
        public Resources getResources() {
            Resources res = super.getResources();
            // Only the AdMob ID comes back empty; every other string passes through to the real
            // resources.
            return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                @Override
                public String getString(int id) {
                    return id == R.string.admob_interstitial ? "" : res.getString(id);
                }
            };
        }
    }

    @Test
    public void emptySlotIsPassedOverInBothTypes() {
        ads = new InterstitialAdsController(Robolectric.buildActivity(NoAdMobActivity.class).setup().get());
        idle();
        assertEquals(facebook, show(false));
        close();
        assertEquals(facebook, show(false));
        close();
        ads.parseStringAndSortNetworks("fallback;1;2");
        assertEquals(facebook, show(false));
    }

    @Test
    public void loadInitialAdNetwork2ShowsFacebookOnceLoaded() {
        int before = ShadowDialog.getShownDialogs().size();
        ads.loadInitialAdNetwork2(false);
        // No dialog yet, because the Facebook ad shows only after its load callback runs on the
        // looper.
        assertEquals(before, ShadowDialog.getShownDialogs().size());
        idle();
        assertEquals(facebook, latestTitle());
    }

    @Test
    public void closingAnAdMakesThatNetworkLoadAgain() {
        ads.parseStringAndSortNetworks("sequence;1;0");
        assertEquals(admob, show(false));
        close();
        assertEquals(admob, show(false));

        // Replaces the controller with one on a fresh activity; earlier dialogs stay in the shown
        // count.
        setUp();
        ads.parseStringAndSortNetworks("sequence;0;1");
        assertEquals(facebook, show(false));
        close();
        assertEquals(facebook, show(false));
    }

    @Test
    public void controlStringDisablesOrIsIgnoredOrLogged() {
        ads.parseStringAndSortNetworks("sequence;1;0");
        assertEquals(admob, show(false));
        assertNull(show(false));

        setUp();
        ads.parseStringAndSortNetworks("fallback;2");
        assertEquals(admob, show(false));
        assertEquals(facebook, show(false));

        setUp();
        ads.parseStringAndSortNetworks("sequence;x;1");
        // A malformed number is logged under "AdsController", and AdMob is still served first
        // afterwards.
        assertTrue(ShadowLog.getLogsForTag("AdsController").stream()
                .anyMatch(log -> log.msg.startsWith("Error parsing configuration file")));
        assertEquals(admob, show(false));
    }

    @Test
    public void premiumShowsNothingAndIsNotCounted() {
        assertNull(show(true));
        ads.loadInitialAdNetwork2(true);
        idle();
        // A fresh test starts with no dialogs, so zero proves the premium calls showed nothing.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals(0, ads.displayCount);

        show(false);
        show(false);
        // Both ads are still open, so the third call shows nothing, yet displayCount still counts
        // it: 3.
        assertNull(show(false));
        assertEquals(3, ads.displayCount);
    }
}
