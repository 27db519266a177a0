package com.dalnera;

import android.app.Activity;
import android.util.Log;

import com.byq.superMaxWorld.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import util.StringUtil;

/**
 *
 * The InterstitialAdsController class allow the control of Interstitial AdMob and Facebook Audience Network.
 *
 *
 * 1 - Define in strings.xml the configuration "interstitial_ads_control" first value is type of load the next value are index
 * order of each ad check the possible values below. Values are separated by ";".
 *
 *     ID0 - AdMob
 *     ID1 - Facebook interstitial ads
 *
 * type of load:
 *
 *     fallback -  if first ID fail to be loaded try the next one.
 *     sequence - load the ids in sequence and show the ads when is loaded.
 *
 *
 *  2 - Create and instance of InterstitialAdsController class put it in the activity  using this
 * line OnCreate: myAds = new InterstitialAdsController(this);
 *
 *  3 - To display ad call loadAd(isPremium); the ad itself is shown on the UI thread.
 */
public class InterstitialAdsController {
    private String TAG = "AdsController";

    public enum DisplayType {SEQUENCE, FALLBACK}

    private String adMobInterstitial;
    private String facebookID;
    private boolean downloadFromWeb = false;

    /**
     * Number of networks enabled by the configuration.
     */
    private int activeNetworks = 2;


    private DisplayType displayType = DisplayType.SEQUENCE;

    private Activity activity;

    private adNetwork[] networks;
    private adNetwork[] networksInit;

    /**
     * Slot tried first by the next SEQUENCE load; it advances after each successful show.
     */
    private int currentAdIndex = 0;
    private int displayAttempts = 0;

    public int displayCount = 0;

    public InterstitialAdsController(Activity activity) {
        adMobInterstitial = activity.getString(R.string.admob_interstitial);
        facebookID = activity.getString(R.string.facebook_audience_network_id);

        this.activity = activity;

        // Set networks available
        networks = new adNetwork[2];
        networksInit = new adNetwork[2];

        // A network with an empty ID keeps a null slot and is never initialised or shown.
        if (!StringUtil.isEmpty(adMobInterstitial)) networksInit[0] = new admobAdNetwork();
        if (!StringUtil.isEmpty(facebookID)) networksInit[1] = new fbAudienceNetwork();

        for (int i = 0; i < networks.length; i++) {
            if (networksInit[i] != null) networksInit[i].init();
            networks[i] = networksInit[i];
        }

        // Parsed after init, so both networks already request an ad before the order is known.
        parseStringAndSortNetworks(activity.getString(R.string.interstitial_ads_control));

    }

    /**
     * Shows a newly created Facebook interstitial as soon as it loads, independently of the
     * networks array, index and counters. A new ad object is made on every call and load errors
     * are ignored.
     */
    public void loadInitialAdNetwork2(boolean isPremium) {
        if (isPremium) {
            return;
        }

        final InterstitialAd facebookInterstitial = new InterstitialAd(activity, facebookID);

        activity.runOnUiThread(new Runnable() {
            public void run() {
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        facebookInterstitial.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });

                facebookInterstitial.loadAd();

            }
        });


    }

    /**
     * Load the next ad depending of the type order and the ability to display ads.
     */
    public void loadAd(boolean isPremium) {

        if (isPremium) {
            return;
        }

        // Reset so that the chain in loadNextNetwork may again walk through every active network.
        displayAttempts = 0;


        // SEQUENCE resumes at the slot after the last shown ad, while FALLBACK below always starts
        // at slot 0; an empty slot passes to the next active one.
        if (displayType == DisplayType.SEQUENCE) {
            skipEmptySlots();
            if (networks[currentAdIndex] != null) networks[currentAdIndex].loadAd();
        } else if (displayType == DisplayType.FALLBACK) {
            currentAdIndex = 0;
            skipEmptySlots();
            if (networks[currentAdIndex] != null) {
                networks[currentAdIndex].loadAd();
            }
        }

        // Counts calls from non-premium users, whether or not an ad was shown.
        displayCount++;
    }

    /**
     * Moves currentAdIndex past empty slots to the next active network, if there is one.
     */
    private void skipEmptySlots() {
        for (int i = 1; i < activeNetworks && networks[currentAdIndex] == null; i++) {
            currentAdIndex = (currentAdIndex + 1) % activeNetworks;
        }
    }

    public void parseStringAndSortNetworks(String sequence) {
        try {
            sequence = sequence.toLowerCase();

            String[] input = sequence.split(";");

            // The configuration is applied only when it has exactly one type plus one value per
            // slot, three tokens here; otherwise the constructor order and SEQUENCE stay.
            if (input.length == networks.length + 1) {
                Log.d(TAG, "load Type:" + input[0]);
                // After lowercasing, any type other than "sequence" selects FALLBACK.
                if (input[0].equals("sequence")) {
                    displayType = DisplayType.SEQUENCE;
                } else {
                    displayType = DisplayType.FALLBACK;
                }

                int lastIndex = networks.length - 1;

                for (int i = 0; i < networks.length; i++) {
                    // A non-number, or a value above the slot count, throws and is caught below;
                    // fields changed before that keep their new values.
                    int val = Integer.parseInt(input[i + 1]);
                    // A positive value moves the i-th network to slot value-1, so "fallback;2;1"
                    // puts Facebook in slot 0 and AdMob in slot 1.
                    if (val > 0) {
                        networks[val - 1] = networksInit[i];
                        // A slot that a zero above emptied falls to the highest remaining one, so
                        // "sequence;0;2" keeps only Facebook in slot 0.
                        if (val - 1 > lastIndex) {
                            networks[val - 1] = null;
                            networks[lastIndex] = networksInit[i];
                        }
                    } else {
                        // Zero or a negative value disables a network by emptying the highest
                        // remaining slot: "sequence;1;0" keeps only AdMob and leaves
                        // activeNetworks at 1.
                        networks[lastIndex] = null;
                        activeNetworks--;
                        lastIndex--;
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Error parsing configuration file:\n" + e.toString());
        }
    }

//=================================================================================

    private interface IAdNetwork {
        void init();

        void loadAd();

        void loadNextNetwork();
    }

    private abstract class adNetwork implements IAdNetwork {

        @Override
        public abstract void loadAd();

        @Override
        public void init() {

        }

        @Override
        public void loadNextNetwork() {
            displayAttempts++;

            // Together with the reset in loadAd, each call tries at most activeNetworks networks
            // before giving up. With two networks, the first failure tries the other and a second
            // failure stops.
            if (displayAttempts < activeNetworks) {
                for (int i = 0; i < networks.length; i++) {
                    // The index wraps modulo activeNetworks, so slots at or past that count are
                    // never visited; null slots are skipped.
                    currentAdIndex = (currentAdIndex + 1) % activeNetworks;
                    if (networks[currentAdIndex] != null) {
                        networks[currentAdIndex].loadAd();
                        break;
                    }
                }
            }
        }
    }

    private class admobAdNetwork extends adNetwork {
        private com.google.android.gms.ads.InterstitialAd admobInterstitial;

        @Override
        public void init() {
            super.init();
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
            admobInterstitial.setAdUnitId(adMobInterstitial);

            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Request a new ad if one is closed.
                    requestNewInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

            });
            // Preloads at construction so the first loadAd call can already show an ad.
            requestNewInterstitial();
        }

        @Override
        public void loadAd() {

            // The ad is checked and shown on the UI thread; when none is loaded, a fresh request
            // starts and the next network is tried.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (admobInterstitial.isLoaded()) {
                        Log.d(TAG, "AdMob show interstitial.");
                        admobInterstitial.show();
                        // Set next ad to show.
                        currentAdIndex = (currentAdIndex + 1) % activeNetworks;
                    } else {
                        Log.d(TAG, "AdMob not show request new.");
                        requestNewInterstitial();
                        loadNextNetwork();
                    }

                }
            });
        }

        public void requestNewInterstitial() {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("D07276D2D6448992B4F5BDD1448EB0D2")
                    .build();

            admobInterstitial.loadAd(adRequest);

        }

    }

    private class fbAudienceNetwork extends adNetwork {

        private InterstitialAd interstitialAd;

        @Override
        public void init() {
            super.init();
            interstitialAd = new InterstitialAd(activity, facebookID);

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Request a new ad if one is closed.
                    interstitialAd.loadAd();
                }
            });

            interstitialAd.loadAd();

        }

        @Override
        public void loadAd() {
            Log.d(TAG, "Loading Facebook Audience Network");
            // Same pattern as AdMob: show if loaded, otherwise reload and try the next network;
            // here the index advances before show.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (interstitialAd.isAdLoaded()) {
                        currentAdIndex = (currentAdIndex + 1) % activeNetworks;
                        interstitialAd.show();
                    } else {
                        interstitialAd.loadAd();
                        loadNextNetwork();
                    }

                }
            });

        }
    }
}
