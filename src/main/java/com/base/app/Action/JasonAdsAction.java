/*
 * Bridges ad actions described in JSON to the app-wide ads service. Every action method takes the
 * same four arguments and reads its settings from params.options.options. It reads an optional
 * response_id to address the reply, or uses an empty string when there is none. It then looks up
 * the JasonAdsService instance in the services map held by the Launcher application object and
 * hands the work to it. Load, show and hide first ask the service whether the ad is ready and
 * otherwise send back a not-ready message, while the status queries send back a {"status":
 * boolean} value; any exception is caught and only logged.
 */
package com.base.app.Action;

import android.content.Context;
import android.util.Log;

import com.base.app.Helper.JasonHelper;
import com.base.app.Launcher.Launcher;
import com.base.app.Service.ads.JasonAdsService;

import org.json.JSONObject;

/**
 * Holds no state of its own; each call resolves the service again from the application context, so
 * one instance can serve any number of calls.
 */
public class JasonAdsAction {
    public JasonAdsAction() {}

    public void setupadmobbanner(JSONObject obj, JSONObject data, JSONObject params, Context context) {

        try {
            // The settings sit two levels deep, under options and then options again;
            // getJSONObject throws when either level is missing, which jumps straight to the catch
            // block, so no reply is sent.
            JSONObject jsonOptions = params.getJSONObject("options").getJSONObject("options");
            String agentId = "";

            // response_id is optional; without it the agent id stays the empty string and is still
            // passed on, to the service here and to agentResponseSimple in the other methods.
            if (jsonOptions.has("response_id")) {
                agentId = jsonOptions.getString("response_id");
            }

            // The service is fetched by the string key "JasonAdsService" and cast; if the
            // application object is not a Launcher, or the entry is absent, the resulting
            // exception lands in the catch block like any other failure.
            JasonAdsService adsService = (JasonAdsService) ((Launcher) context.getApplicationContext()).services.get("JasonAdsService");
            // Setup receives the whole options object plus the agent id, so any reply about the
            // banner's setup comes from the service, not from this method.
            adsService.setupBanner(jsonOptions, context, agentId);
        } catch (Exception exception) {
            // Logs under the tag Warning only the method name at the top of the exception's stack
            // and the exception text; the caller gets no error response.
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public void loadadmobad(JSONObject obj, JSONObject data, JSONObject params, Context context) {

        try {
            JSONObject jsonOptions = params.getJSONObject("options").getJSONObject("options");
            String agentId = "";

            if (jsonOptions.has("response_id")) {
                agentId = jsonOptions.getString("response_id");
            }

            JasonAdsService adsService = (JasonAdsService) ((Launcher) context.getApplicationContext()).services.get("JasonAdsService");
            // Loading is gated on readiness: when the banner is not ready, no load is attempted
            // and the agent is told why under the event name bannerad_load, with an empty event
            // object and the message in options.
            if(adsService.bannerIsReady(context)) {
                adsService.loadBannerAd(context);
            }else {
                JSONObject event = new JSONObject();
                JSONObject options = new JSONObject();

                options.put("message", "Banner is not ready. Please call setupBannerAd.");
                JasonHelper.agentResponseSimple(agentId, "bannerad_load", event, options, context);
            }
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public void showadmobbanner(JSONObject obj, JSONObject data, JSONObject params, Context context) {

        try {
            JSONObject jsonOptions = params.getJSONObject("options").getJSONObject("options");
            String agentId = "";

            if (jsonOptions.has("response_id")) {
                agentId = jsonOptions.getString("response_id");
            }

            JasonAdsService adsService = (JasonAdsService) ((Launcher) context.getApplicationContext()).services.get("JasonAdsService");
            // Same readiness gate as loading, but the not-ready reply goes out under bannerad_show
            // so the agent can tell which request was refused.
            if(adsService.bannerIsReady(context)) {
                adsService.showBanner(context);
            }else {
                JSONObject event = new JSONObject();
                JSONObject options = new JSONObject();

                options.put("message", "Banner is not ready. Please call setupBannerAd.");
                JasonHelper.agentResponseSimple(agentId, "bannerad_show", event, options, context);
            }
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public  void hideadmobbanner(JSONObject obj, JSONObject data, JSONObject params, Context context) {

        try {
            JSONObject jsonOptions = params.getJSONObject("options").getJSONObject("options");
            String agentId = "";

            if (jsonOptions.has("response_id")) {
                agentId = jsonOptions.getString("response_id");
            }

            JasonAdsService adsService = (JasonAdsService) ((Launcher) context.getApplicationContext()).services.get("JasonAdsService");
            // Hiding also requires a ready banner; a hide request made before that gets the
            // not-ready reply under bannerad_hide instead of being dropped silently.
            if(adsService.bannerIsReady(context)) {
                adsService.hideBanner(context);
            }else {
                JSONObject event = new JSONObject();
                JSONObject options = new JSONObject();

                options.put("message", "Banner is not ready. Please call setupBannerAd.");
                JasonHelper.agentResponseSimple(agentId, "bannerad_hide", event, options, context);

            }
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public void admobbannervisible(JSONObject obj, JSONObject data, JSONObject params, Context context) {

        try {
            JSONObject jsonOptions = params.getJSONObject("options").getJSONObject("options");
            String agentId = "";

            if (jsonOptions.has("response_id")) {
                agentId = jsonOptions.getString("response_id");
            }

            JasonAdsService adsService = (JasonAdsService) ((Launcher) context.getApplicationContext()).services.get("JasonAdsService");
            // Unlike the action methods, this query replies whenever no exception occurs, putting
            // the boolean in the event object, e.g. {"status": false} under bannerad_visible, with
            // empty options.
            boolean visible = adsService.bannerIsVisible(context);

            JSONObject jsonValue = new JSONObject();
            jsonValue.put("status", visible);

            JasonHelper.agentResponseSimple(agentId, "bannerad_visible", jsonValue, new JSONObject(), context);
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public void admobbanneradready(JSONObject obj, JSONObject data, JSONObject params, Context context) {

        try {
            JSONObject jsonOptions = params.getJSONObject("options").getJSONObject("options");
            String agentId = "";

            if (jsonOptions.has("response_id")) {
                agentId = jsonOptions.getString("response_id");
            }

            JasonAdsService adsService = (JasonAdsService) ((Launcher) context.getApplicationContext()).services.get("JasonAdsService");
            // Reports the same readiness flag that gates load, show and hide, so an agent can
            // check it before sending those actions; the reply goes out under bannerad_ready.
            boolean ready = adsService.bannerIsReady(context);

            JSONObject jsonValue = new JSONObject();
            jsonValue.put("status", ready);

            JasonHelper.agentResponseSimple(agentId, "bannerad_ready", jsonValue, new JSONObject(), context);
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public void admobinterstitialadsetup(JSONObject obj, JSONObject data, JSONObject params, Context context) {

        try {
            JSONObject jsonOptions = params.getJSONObject("options").getJSONObject("options");
            String agentId = "";

            if (jsonOptions.has("response_id")) {
                agentId = jsonOptions.getString("response_id");
            }

            JasonAdsService adsService = (JasonAdsService) ((Launcher) context.getApplicationContext()).services.get("JasonAdsService");
            // Interstitial setup mirrors banner setup: the options and agent id go to the service,
            // which handles any reply.
            adsService.setupInterstitialAd(jsonOptions, context, agentId);
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public void admobinterstitialadshow(JSONObject obj, JSONObject data, JSONObject params, Context context) {

        try {
            JSONObject jsonOptions = params.getJSONObject("options").getJSONObject("options");
            String agentId = "";

            if (jsonOptions.has("response_id")) {
                agentId = jsonOptions.getString("response_id");
            }

            JasonAdsService adsService = (JasonAdsService) ((Launcher) context.getApplicationContext()).services.get("JasonAdsService");
            // Showing an interstitial is gated on interstitialIsReady; when it returns false, a
            // not-ready message is sent under interstitialad_show instead.
            if(adsService.interstitialIsReady(context)) {
                adsService.showInterstitialAd(context);
            }else {
                JSONObject event = new JSONObject();
                JSONObject options = new JSONObject();

                options.put("message", "Interstitial Ad is not ready. Please call setupBannerAd.");
                JasonHelper.agentResponseSimple(agentId, "interstitialad_show", event, options, context);
            }
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public void admobinterstitialadready(JSONObject obj, JSONObject data, JSONObject params, Context context) {

        try {
            JSONObject jsonOptions = params.getJSONObject("options").getJSONObject("options");
            String agentId = "";

            if (jsonOptions.has("response_id")) {
                agentId = jsonOptions.getString("response_id");
            }

            JasonAdsService adsService = (JasonAdsService) ((Launcher) context.getApplicationContext()).services.get("JasonAdsService");
            // Readiness query for the interstitial, replying under interstitialad_ready with the
            // flag in the event object.
            boolean ready = adsService.interstitialIsReady(context);

            JSONObject jsonValue = new JSONObject();
            jsonValue.put("status", ready);

            JasonHelper.agentResponseSimple(agentId, "interstitialad_ready", jsonValue, new JSONObject(), context);
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

}
