/*
 * Builds the only screen in code, a vertical layout with a swipe-to-refresh wrapper around a web
 * view and room for a banner below it, and then loads the bundled index.html. The page's script
 * reaches the app through postMessage, which the web view exposes as "agent". Each request is
 * parsed and passed by reflection to an action class on the UI thread. The web view is stored in
 * agents under a fixed key so JasonHelper can find it to send replies. The ad methods keep the
 * banner and interstitial that the actions set up: setupAdmobBanner must run before
 * loadAdmobBannerAd, showAdmobBanner or hideAdmobBanner, and an interstitial must be set before
 * showAdmobInterstitial, since those methods use the fields directly.
 */
package com.base.app.Core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one screen: the web container with its page, and the ads below it. The page calls the
 * actions through the web container's "agent" interface.
 */
public class JasonViewActivity extends Activity {
    /**
     * JasonHelper.agentResponseSimple reads this map with the exact key used in onCreate, so a
     * different key on either side leaves replies with a null web container.
     */
    public Map<String, Object> agents = new HashMap<>();
    /**
     * Public so that actions and tests can reach it. onCreate assigns it before loadUrl, so it is
     * set by the time onPageFinished reads it.
     */
    public SwipeRefreshLayout swipeLayout;

    /**
     * The vertical container: the swipe layout takes all spare height (weight 1), and a banner
     * added later sits below it.
     */
    private LinearLayout screen;
    private AdView admobBanner;
    /**
     * Null until setupAdmobInterstitial runs, and isAdmobInterstitialReady reports exactly that.
     */
    private InterstitialAd admobInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WebView webcontainer = new WebView(this);
        webcontainer.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity to the page as window.agent, where only methods marked
        // @JavascriptInterface, here postMessage, can be called.
        webcontainer.addJavascriptInterface(this, "agent");

        // The actions look the progress bar up inside the web container by its id, 42.
        final ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(42);
        // AbsoluteLayout params at (0,0) with full width, so the bar overlays the top edge of the
        // page instead of taking layout space.
        webcontainer.addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
        webcontainer.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, which matches the bar's default maximum.
                progressBar.setProgress(newProgress);
            }
        });
        webcontainer.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Clears the refresh state after every page load, so that a later pull can start
                // another refresh.
                swipeLayout.setRefreshing(false);
            }
        });
        agents.put("$webcontainer@file://app.json", webcontainer);

        swipeLayout = new SwipeRefreshLayout(this);
        swipeLayout.addView(webcontainer);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webcontainer.reload();
            }
        });

        screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(swipeLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);

        // Loaded last, after the interface and both clients are attached, so the page's first
        // calls and progress events find them in place.
        webcontainer.loadUrl("file:///android_asset/index.html");
    }

    /**
     * A request from the page: {"options": {"type": "$app.getinfo", "options": {...}}}. The type
     * "$MODULE.NAME" calls NAME of com.base.app.Action.JasonMODULEAction, on the UI thread.
     */
    @JavascriptInterface
    public void postMessage(final String request) {
        // JavaBridge calls arrive on a background thread, and views may only be touched on the UI
        // thread, so the whole dispatch is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject(request);
                    JSONObject action = params.getJSONObject("options");
                    String type = action.getString("type");
                    // For "$app.getinfo", indexOf('.') is 4, so module is "app" and name is
                    // "getinfo". A type with no dot gives -1, substring throws, and the catch logs
                    // it.
                    String module = type.substring(1, type.indexOf('.'));
                    String name = type.substring(type.indexOf('.') + 1);

                    // Only the first letter is capitalised: "app" becomes
                    // com.base.app.Action.JasonAppAction, and an unknown module ends in
                    // ClassNotFoundException.
                    Class<?> actionClass = Class.forName("com.base.app.Action.Jason" + module.substring(0, 1).toUpperCase() + module.substring(1) + "Action");
                    // Arguments are the action, an empty JSONObject, the whole request and this
                    // activity. A new instance is built for each request, so state that must last
                    // across requests has to live elsewhere, such as in this activity's fields.
                    actionClass.getMethod(name, JSONObject.class, JSONObject.class, JSONObject.class, Context.class)
                            .invoke(actionClass.getConstructor().newInstance(), action, new JSONObject(), params, JasonViewActivity.this);
                } catch (Exception exception) {
                    // Bad JSON, a missing "options" or "type", an unknown class or method, and an
                    // exception inside the action (wrapped in InvocationTargetException) all land
                    // here. They are logged under the tag Warning, and this code sends no reply.
                    Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
                }
            }
        });
    }

    // Makes a banner below the web container, hidden until shown. A newer one replaces an older one.
    public AdView setupAdmobBanner(JSONObject params) {
        // Removing the previous banner first keeps at most one banner in the layout.
        if (admobBanner != null) {
            screen.removeView(admobBanner);
        }
        admobBanner = new AdView(this);
        // A missing unitId leaves the id empty.
        admobBanner.setAdUnitId(params.optString("unitId", ""));
        // Starts as GONE, so it takes no space until showAdmobBanner runs.
        admobBanner.setVisibility(View.GONE);
        screen.addView(admobBanner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Returned so the caller can configure it further before loadAdmobBannerAd.
        return admobBanner;
    }

    public void loadAdmobBannerAd() {
        // Throws NullPointerException if called before setupAdmobBanner.
        admobBanner.loadAd(new AdRequest.Builder().build());
    }

    public void showAdmobBanner() {
        admobBanner.setVisibility(View.VISIBLE);
    }

    public void hideAdmobBanner() {
        admobBanner.setVisibility(View.GONE);
    }

    public boolean isAdmobBannerReady() {
        // True as soon as a banner is set up, whether or not an ad has loaded.
        return admobBanner != null;
    }

    public boolean isAdmobBannerVisible() {
        return admobBanner != null && admobBanner.getVisibility() == View.VISIBLE;
    }

    public void setupAdmobInterstitial(InterstitialAd ad) {
        admobInterstitial = ad;
    }

    public boolean isAdmobInterstitialReady() {
        return admobInterstitial != null;
    }

    public void showAdmobInterstitial() {
        // Throws NullPointerException if no interstitial has been set.
        admobInterstitial.show(this);
    }
}
