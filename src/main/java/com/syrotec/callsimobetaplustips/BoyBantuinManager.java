/*
 * Runs ad consent and ad display for the app's screens through one shared instance. A screen calls
 * checkForConsent with a tag ("splash", "begin" or "detail"). The stored consent status picks a
 * personalized or non-personalized request; when the status is unknown and the request comes from
 * the EEA or an unknown location, the answer from a consent form picks it instead. SetupAds uses
 * that request to add a bottom banner (except on splash) and to load an interstitial.
 * showInterstitial allows at most four shows per 120-second window, which a countdown timer
 * resets. On splash, a loaded interstitial is shown at once, and closing it opens the main screen.
 */
package com.syrotec.callsimobetaplustips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;

public class BoyBantuinManager{

    /**
     * Set only by getInstance. The activities read this field directly after calling getInstance,
     * so that call must come first or the field is still null.
     */
    public static BoyBantuinManager instance;
    private Context context;
    /**
     * Both ads are replaced on every SetupAds call, so they always belong to the screen that was
     * set up most recently.
     */
    private PublisherInterstitialAd tIntersAd;
    private PublisherAdView tBannerAd;

    /**
     * True while no rate window is running. The first showInterstitial call of a window starts the
     * timer and clears this flag.
     */
    private Boolean statusTimer = true;
    /**
     * Length of one rate window in seconds, passed to CountDownTimer as 120 * 1000 = 120000 ms.
     */
    private static final int durationLoad = 120;
    /**
     * Cap on interstitials per window. countAds counts the shows since the last timer reset.
     */
    private static final int maxLoad = 4;
    private int countAds;

    /**
     * Kept as a field so the form's load callback can reach it through showForm.
     */
    private ConsentForm form;
    /**
     * A new container is created and laid over the activity's content on each non-splash setup.
     */
    LinearLayout ll;

    /**
     * Constructor.
     *
     * @param context Context of current calling activity.
     */
    public BoyBantuinManager(Activity context) {
        // This context is used only by connectionAvailable.
        this.context = context.getApplicationContext();
    }

    //========================== GENERAL ==========================

    public static BoyBantuinManager getInstance(Activity context) {
        // Only the first caller's application context is stored, so no activity is kept. Later
        // callers pass their own activity to each method.
        if (instance == null) {
            instance = new BoyBantuinManager(context);
        }
        return instance;
    }

    public boolean connectionAvailable() {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is true if either mobile or Wi-Fi reports CONNECTED. A type that the device
        // lacks has no info and counts as not connected.
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    //========================== FOR APP ADMOB ==========================

    public void  checkForConsent(final Activity context, final String where) {
        // The consent status arrives asynchronously in the listener below, so ads for the screen
        // are set up only inside that callback.
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {context.getResources().getString(R.string.app_publisher_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                Log.d("Admob", "onConsentInfoUpdated: " + consentStatus );

                // PERSONALIZED and NON_PERSONALIZED map straight to a request type. UNKNOWN shows
                // the form only for EEA or unknown locations and otherwise falls back to
                // personalized ads.
                switch (consentStatus) {
                    case PERSONALIZED:showPersonalizedAds(context, where); break;
                    case NON_PERSONALIZED: showNonPersonalizedAds(context, where); break;
                    case UNKNOWN:
                        if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) requestConsent(context, where); else showPersonalizedAds(context, where);
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    private void requestConsent(final Activity context, final String where) {
        // If the resource URL is malformed, privacyUrl stays null and is handed to the builder as
        // it is.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(context.getResources().getString(R.string.app_url_privacy));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers personalized, non-personalized and ad-free choices. It loads
        // asynchronously and is shown from onConsentFormLoaded.
        form = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if (!userPrefersAdFree) {
                            switch (consentStatus) {
                                case PERSONALIZED: showPersonalizedAds(context, where); break;
                                case NON_PERSONALIZED: showNonPersonalizedAds(context, where); break;
                                // A status still unknown after the form closes is treated as
                                // non-personalized.
                                case UNKNOWN: showNonPersonalizedAds(context, where); break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        form.load();
    }

    private void showForm() {
        if (form != null) {
            form.show();
        }
    }

    private void showPersonalizedAds(Activity context, String where) {
        // Setup runs if either flag is on, but SetupAds itself builds both the banner and the
        // interstitial whichever flag is set.
        if ((context.getResources().getBoolean(R.bool.enable_banner))
                || (context.getResources().getBoolean(R.bool.enable_inters))) {
            SetupAds(context, new PublisherAdRequest.Builder().build(), where);
        }
    }

    private void showNonPersonalizedAds(Activity context, String where) {
        if ((context.getResources().getBoolean(R.bool.enable_banner))
                || (context.getResources().getBoolean(R.bool.enable_inters))) {
            SetupAds(context, new PublisherAdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build(), where);
        }
    }

    /**
     * The "npa" = "1" extra passed to the AdMob adapter marks the request as non-personalized.
     */
    private Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    public void SetupAds(final Activity context, final PublisherAdRequest adRequest, final String where) {

        // The splash screen gets no banner, only the interstitial.
        if(!where.equals("splash")) {

            Log.i("AdMob", "This is :" + where);

            // The container fills the activity with bottom-center gravity, so the banner sits at
            // the bottom above the existing content.
            ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            context.addContentView(ll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            tBannerAd = new PublisherAdView(context);
            tBannerAd.setAdSizes(AdSize.BANNER);
            tBannerAd.setAdUnitId(context.getResources().getString(R.string.app_tbann_ads));
            tBannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    // Once the banner has loaded, padding is added so the screen's content is not
                    // hidden behind it.
                    setPaddingAds(context, where);
                    super.onAdLoaded();
                }
            });

            ll.addView(tBannerAd, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Log.i("AdMob", "Done AddView Layout");

            tBannerAd.loadAd(adRequest);
        }

        tIntersAd = new PublisherInterstitialAd(context);
        tIntersAd.setAdUnitId(context.getResources().getString(R.string.app_tinters_ads));
        tIntersAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // On splash the ad is shown as soon as it loads. The call goes through
                // showInterstitial, so it counts toward the cap.
                if (where.equals("splash")) showInterstitial();
                Log.i("AdMob", "InterstitialAd onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Retries straight away with the same request, so each failure starts another
                // load.
                tIntersAd.loadAd(adRequest);
                Log.i("AdMob", "InterstitialAd onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                Log.i("AdMob", "InterstitialAd onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("AdMob", "InterstitialAd onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Loads the next interstitial right after one closes. On splash, closing it also
                // moves on to the main screen.
                tIntersAd.loadAd(adRequest);
                if (where.equals("splash")) goToMain(context);
                Log.i("AdMob", "InterstitialAd onAdClosed");
            }
        });

        tIntersAd.loadAd(adRequest);
        Log.i("AdMob", "End Setup");
    }

    //========================== FOR APP ADMOB INTERSTITIAL ==========================

    public void showInterstitial() {
        // The first call after a reset opens a new 120-second window.
        if(statusTimer){
            getTimerForAds();
            statusTimer = false;
        }

        // Example: after four shows in a window countAds is 4, so a fifth call is skipped until
        // onFinish sets it back to 0. The count rises only when an ad is actually shown.
        if(countAds<maxLoad)
        {
            // The interstitial only exists once the ads have been set up.
            if (tIntersAd != null) {
                if (tIntersAd.isLoaded()) {
                    tIntersAd.show();
                    countAds++;
                }
            }
        }
    }

    /**
     * Finishing the calling activity keeps the splash screen off the back stack.
     */
    private void goToMain(Activity context){
        context.startActivity(new Intent(context, BoyDimulaiActivity.class));
        context.finish();
    }

    //========================== FOR APP ADMOB BANNER ==========================

    private void setPaddingAds(Activity context, String where){
        // On "begin", the begin_xml layout gets 55 pixels of bottom padding to make room for the
        // banner. "detail" adds no padding.
        if (where.equals("begin")) {
            RelativeLayout rl = context.findViewById(R.id.begin_xml);
            rl.setPadding(0,0,0,55);
        }
        else if (where.equals("detail")) {
        }
    }

    //========================== FOR APP FNC TIMMER ==========================

    private void getTimerForAds(){
        // Ticks are ignored. Only onFinish matters: it ends the window by resetting the flag and
        // the count.
        new CountDownTimer(durationLoad*1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                statusTimer = true;
                countAds =0;
            }
        }.start();
    }
}
