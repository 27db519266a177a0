package com.dalnera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the library as an app would: run with mvn -q test -Dtest=Example.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** The app's part: an activity that creates the controller and asks for ads. */
    public static class GameActivity extends Activity {
        InterstitialAdsController myAds;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            myAds = new InterstitialAdsController(this);
        }

        void levelDone(boolean isPremium) {
            myAds.loadAd(isPremium);
        }
    }

    /** The host's part: starts the activity, runs the main looper and plays the user. */
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        for (int level = 1; level <= 3; level++) {
            activity.levelDone(false);
            report("level " + level + " done");
            closeAd();
        }
        activity.levelDone(true);
        report("premium level done");
        activity.myAds.loadInitialAdNetwork2(false);
        report("loadInitialAdNetwork2(false)");
        System.out.println("non-premium loadAd calls: " + activity.myAds.displayCount);
    }

    private int seen = 0;

    private void report(String what) {
        idle();
        int shown = ShadowDialog.getShownDialogs().size();
        System.out.println(what + ": " + (shown == seen ? "no ad shown"
                : "shown \"" + shadowOf(ShadowDialog.getLatestDialog()).getTitle() + "\""));
        seen = shown;
    }

    /** The user closes the ad. */
    private static void closeAd() {
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
