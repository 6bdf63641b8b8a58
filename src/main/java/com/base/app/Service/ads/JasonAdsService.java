/*
 * Connects Admob banner and interstitial ads to a JasonViewActivity and reports their lifecycle as
 * JSON events through JasonHelper.agentResponseSimple. Every method casts the given Context to
 * that activity and hands the view work to it. Each report carries a response id, a channel name
 * such as "bannerad_load" or "interstitialad_show", an event object with a single "event" key, and
 * an options object that gets a "message" only on failures. Banner events use the id stored by
 * setupBanner; interstitial events use an id stored only once an interstitial has loaded.
 */
package com.base.app.Service.ads;

import android.content.Context;

import com.base.app.Core.JasonViewActivity;
import com.base.app.Helper.JasonHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.json.JSONObject;

/**
 * Sets up, shows and hides Admob banner and interstitial ads on a JasonViewActivity
 * and reports their events back through JasonHelper.agentResponseSimple.
 * */
public class JasonAdsService {

    /**
     * Read by the banner listener and by showBanner and hideBanner, and replaced on each
     * setupBanner call; until setup runs, those events carry this initial value.
     */
    private String bannerResponseId = "";
    /**
     * Written only inside a successful interstitial load, so until then, and after a failed load,
     * it still holds the initial value or the previous ad's id.
     */
    private String interstitialResponseId = "";

    public boolean bannerIsReady(Context context){
        // This cast throws ClassCastException when the context is not a JasonViewActivity; every
        // method in this class relies on the same cast.
        JasonViewActivity activity = (JasonViewActivity) context;
        return activity.isAdmobBannerReady();
    }

    public boolean bannerIsVisible(Context context){
        JasonViewActivity activity = (JasonViewActivity) context;
        return activity.isAdmobBannerVisible();
    }

    /**
     * The listener reads bannerResponseId when each callback fires rather than keeping its own
     * copy, so a later setupBanner call also redirects events from a listener already attached.
     */
    public void setupBanner(JSONObject params, final Context context, String responseId){
        JasonViewActivity activity = (JasonViewActivity) context;

        // Setup the ad banner
        com.google.android.gms.ads.AdView ad = activity.setupAdmobBanner(params);

        // Stored before the listener is attached and before DID_FINISH_SETUP is sent, so both use
        // the new id.
        this.bannerResponseId = responseId;

        ad.setAdListener(new AdListener(){
            @Override
            public void onAdImpression(){
                JSONObject event = new JSONObject();
                try {
                    event.put("event", "DID_RECORD_IMPRESSION");
                    JSONObject options = new JSONObject();
                    // Impressions and clicks both go to the "bannerad_show" channel and are told
                    // apart only by the event name.
                    JasonHelper.agentResponseSimple(bannerResponseId, "bannerad_show", event, options, context);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(){
                JSONObject event = new JSONObject();
                try {
                    event.put("event", "DID_RECORD_CLICK");
                    JSONObject options = new JSONObject();
                    JasonHelper.agentResponseSimple(bannerResponseId, "bannerad_show", event, options, context);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Closing and opening the banner send no event.
            @Override
            public void onAdClosed(){
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                JSONObject event = new JSONObject();
                JSONObject options = new JSONObject();
                try {
                    event.put("event", "DID_FAIL_TO_RECEIVE_AD");
                    // The SDK's error message is passed in options, so the handler receives the
                    // reason for the failure as well as the event name.
                    options.put("message", adError.getMessage());
                    JasonHelper.agentResponseSimple(bannerResponseId, "bannerad_load", event, options, context);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(){
                JSONObject event = new JSONObject();
                try {
                    event.put("event", "DID_LOAD_AD");
                    JSONObject options = new JSONObject();
                    JasonHelper.agentResponseSimple(bannerResponseId, "bannerad_load", event, options, context);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdOpened(){
            }
        });

        // DID_FINISH_SETUP is sent on this call, once the listener is attached, whether or not a
        // load result has arrived yet.
        JSONObject event = new JSONObject();
        try {
            event.put("event", "DID_FINISH_SETUP");
            JSONObject options = new JSONObject();
            JasonHelper.agentResponseSimple(this.bannerResponseId, "bannerad_setup", event, options, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Load banner ad
    public void loadBannerAd(Context context){
        JasonViewActivity activity = (JasonViewActivity) context;
        // Loading is handed to the activity; the result reaches the caller through the listener
        // from setupBanner as DID_LOAD_AD or DID_FAIL_TO_RECEIVE_AD on "bannerad_load".
        activity.loadAdmobBannerAd();
    }

    public void showBanner(Context context){
        JasonViewActivity activity = (JasonViewActivity) context;
        activity.showAdmobBanner();

        JSONObject event = new JSONObject();
        try {
            // DID_SHOW_BANNER is sent after the activity call no matter whether the banner was
            // ready; callers can check bannerIsReady first.
            event.put("event", "DID_SHOW_BANNER");
            JSONObject options = new JSONObject();
            JasonHelper.agentResponseSimple(this.bannerResponseId, "bannerad_show", event, options, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideBanner(Context context){
        JasonViewActivity activity = (JasonViewActivity) context;
        activity.hideAdmobBanner();

        JSONObject event = new JSONObject();
        try {
            // As with showing, DID_HIDE_BANNER is sent on every call, whatever state the banner
            // was in.
            event.put("event", "DID_HIDE_BANNER");
            JSONObject options = new JSONObject();
            JasonHelper.agentResponseSimple(this.bannerResponseId, "bannerad_hide", event, options, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns as soon as the load request is issued. Every result arrives later through the
     * callbacks below, which use the final context and responseId captured here.
     */
    public void setupInterstitialAd(JSONObject params, final Context context, final String responseId){
        JasonViewActivity activity = (JasonViewActivity) context;

        AdRequest adRequest = new AdRequest.Builder().build();
        // If params has no "unitId", optString supplies "" instead of throwing, and the load
        // proceeds with that value.
        InterstitialAd.load(context, params.optString("unitId", ""), adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The id is set only on success, so show-phase events from this ad report
                    // under the id of the setup call that loaded it.
                    interstitialResponseId = responseId;

                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdClicked(){
                            JSONObject event = new JSONObject();
                            try {
                                event.put("event", "DID_RECORD_CLICK");
                                JSONObject options = new JSONObject();
                                JasonHelper.agentResponseSimple(interstitialResponseId, "interstitialad_show", event, options, context);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdDismissedFullScreenContent(){
                            super.onAdDismissedFullScreenContent();

                            // After dismissal the activity's interstitial is set to null, as after
                            // a failed show or a failed load, so the ad that was shown is not kept
                            // for reuse.
                            activity.setupAdmobInterstitial(null);

                            JSONObject event = new JSONObject();
                            try {
                                event.put("event", "DID_DISMISS_AD");
                                JSONObject options = new JSONObject();
                                JasonHelper.agentResponseSimple(interstitialResponseId, "interstitialad_show", event, options, context);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            JSONObject event = new JSONObject();
                            // The ad is dropped before the failure is reported, so by the time the
                            // handler receives DID_FAIL_TO_PRESENT the activity no longer holds
                            // it.
                            activity.setupAdmobInterstitial(null);

                            try {
                                JSONObject options = new JSONObject();
                                event.put("event", "DID_FAIL_TO_PRESENT");
                                options.put("message", adError.getMessage());
                                JasonHelper.agentResponseSimple(interstitialResponseId, "interstitialad_show", event, options, context);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdImpression(){
                            JSONObject event = new JSONObject();
                            try {
                                event.put("event", "DID_RECORD_IMPRESSION");
                                JSONObject options = new JSONObject();
                                JasonHelper.agentResponseSimple(interstitialResponseId, "interstitialad_show", event, options, context);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent(){
                            JSONObject event = new JSONObject();
                            try {
                                event.put("event", "DID_SHOW_AD");
                                JSONObject options = new JSONObject();
                                JasonHelper.agentResponseSimple(interstitialResponseId, "interstitialad_show", event, options, context);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Setup the interstitial ad
                    activity.setupAdmobInterstitial(interstitialAd);

                    // DID_LOAD_AD is sent on "interstitialad_setup" only after the content
                    // callback is attached and the ad is handed to the activity.
                    JSONObject event = new JSONObject();
                    try {
                        event.put("event", "DID_LOAD_AD");
                        JSONObject options = new JSONObject();
                        JasonHelper.agentResponseSimple(interstitialResponseId, "interstitialad_setup", event, options, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError){
                    // A failed load also clears any interstitial the activity held from an earlier
                    // successful setup.
                    activity.setupAdmobInterstitial(null);

                    JSONObject event = new JSONObject();
                    try {
                        event.put("event", "DID_FAIL_TO_LOAD_AD");
                        JSONObject options = new JSONObject();
                        options.put("message", loadAdError.getMessage());
                        // Reports under the responseId argument, because interstitialResponseId is
                        // not updated when a load fails and may still name an earlier request.
                        JasonHelper.agentResponseSimple(responseId, "interstitialad_setup", event, options, context);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    // Show interstitial ad
    public void showInterstitialAd(Context context){
        JasonViewActivity activity = (JasonViewActivity) context;
        // No event is sent here; show results arrive through the content callback set in
        // setupInterstitialAd as DID_SHOW_AD, DID_FAIL_TO_PRESENT, impressions, clicks and
        // DID_DISMISS_AD.
        activity.showAdmobInterstitial();
    }

    public boolean interstitialIsReady(Context context){
        // Readiness is decided by the activity, which is given the loaded ad on success and null
        // after a dismissal or any failure.
        JasonViewActivity activity = (JasonViewActivity) context;
        return activity.isAdmobInterstitialReady();
    }

}
