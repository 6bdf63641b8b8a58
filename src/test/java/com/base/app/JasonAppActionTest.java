/*
 * Checks startup and the "$app.*" actions through Page. Each test posts requests as the page
 * would, then inspects either the reply or the resulting state of the activity, web container,
 * progress bar, swipe layout or process. Robolectric qualifiers such as land-night change the
 * configuration a single test runs in. The last test shows that malformed or unknown requests are
 * only logged and leave the activity able to answer the next one.
 */
package com.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.base.app.Core.JasonViewActivity;
import com.base.app.Launcher.Launcher;
import com.base.app.Service.ads.JasonAdsService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class JasonAppActionTest {
    private Page page;
    private JasonViewActivity activity;

    @Before
    public void start() {
        page = Page.start();
        activity = page.activity();
    }

    @Test
    public void startsTheLauncherAndLoadsThePage() {
        // The manifest names Launcher, so Robolectric creates it as the application before the
        // activity starts.
        Launcher launcher = (Launcher) RuntimeEnvironment.getApplication();
        assertTrue(launcher.services.get("JasonAdsService") instanceof JasonAdsService);
        // getLastLoadedUrl is ShadowWebView's record of the loadUrl call in onCreate.
        assertEquals("file:///android_asset/index.html", page.getLastLoadedUrl());
    }

    @Test
    public void skipLogsTheAction() throws Exception {
        // skip sends no reply, so post returns null. The logged JSON is compact, hence "note":1
        // with no space.
        assertNull(page.post("$app.skip", "{\"note\": 1}"));
        assertTrue(ShadowLog.getLogsForTag("SKIP").get(0).msg.contains("\"note\":1"));
    }

    @Test
    public void getinfoRepliesWithTheDevice() throws Exception {
        JSONObject reply = page.post("$app.getinfo", "{\"response_id\": \"r1\"}");
        assertEquals("r1", reply.getString("response_id"));
        assertEquals("$app.getinfo", reply.getString("name"));
        JSONObject info = reply.getJSONObject("value");
        assertEquals("Android", info.getString("osName"));
        assertEquals("1.1.2", info.getString("buildVersion"));
        // buildNumber is expected as a String and sdkVersion as an Integer. assertEquals compares
        // with equals, so a change in type fails these checks.
        assertEquals("12", info.get("buildNumber"));
        assertEquals(34, info.get("sdkVersion"));
        assertEquals(21, info.get("minSDKVersion"));
        assertEquals(false, info.get("isDarkMode"));
        assertEquals("PORTRAIT", info.getString("orientation"));
    }

    @Test
    @Config(qualifiers = "land-night")
    public void getinfoReportsDarkModeAndLandscape() throws Exception {
        JSONObject info = page.post("$app.getinfo", "{}").getJSONObject("value");
        assertEquals(true, info.get("isDarkMode"));
        assertEquals("LANDSCAPE", info.getString("orientation"));
    }

    @Test
    public void setbackgroundcolorColoursTheWebContainer() throws Exception {
        page.post("$app.setbackgroundcolor", "{\"color\": \"rgb(0, 128, 255)\"}");
        // getBackgroundColor is ShadowWebView's record of setBackgroundColor.
        assertEquals(Color.rgb(0, 128, 255), page.getBackgroundColor());
    }

    @Test
    public void setprogresscolorTintsTheProgressBar() throws Exception {
        page.post("$app.setprogresscolor", "{\"color\": \"#00FF00\"}");
        ProgressBar progressBar = activity.findViewById(42);
        // Expects the tint on layer 0 of the progress drawable in SRC_IN mode.
        // PorterDuffColorFilter equality compares colour and mode.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN), ((LayerDrawable) progressBar.getProgressDrawable()).getDrawable(0).getColorFilter());
    }

    @Test
    public void pulltorefreshTurnsPullingOffAndOn() throws Exception {
        page.post("$app.pulltorefresh", "{\"toggle\": false}");
        pullDown();
        // With pulling turned off, the same gesture does nothing, so the reload count stays 0.
        assertEquals(0, page.getReloadInvocations());

        page.post("$app.pulltorefresh", "{\"toggle\": true}");
        pullDown();
        // Once pulling is on again, the gesture calls the refresh listener, which reloads the web
        // container once.
        assertEquals(1, page.getReloadInvocations());
    }

    private void pullDown() {
        long time = SystemClock.uptimeMillis();
        // Down at y=10, a move to 200 and up at 400. The 190-pixel move is past the touch slop, so
        // the swipe layout treats it as a pull.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
            // Dispatched straight to the swipe layout at x=50, with one down time shared by all
            // three events.
            activity.swipeLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, step[0], 50, step[1], 0));
        }
    }

    @Test
    public void orientationSetsTheRequestedOrientation() throws Exception {
        page.post("$app.orientation", "{\"orientation\": \"LANDSCAPE\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // UPSIDE_DOWN leaves the previous LANDSCAPE request in place.
        page.post("$app.orientation", "{\"orientation\": \"UPSIDE_DOWN\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        page.post("$app.orientation", "{\"orientation\": \"PORTRAIT\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        page.post("$app.orientation", "{\"orientation\": \"DEFAULT\"}");
        // DEFAULT maps to SCREEN_ORIENTATION_SENSOR.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
    }

    @Test
    public void closeappKillsTheProcess() throws Exception {
        page.post("$app.closeapp", "{}");
        // ShadowProcess records killProcess instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void showprogressHidesAndShowsTheProgressBar() throws Exception {
        ProgressBar progressBar = activity.findViewById(42);
        page.post("$app.showprogress", "{\"toggle\": false}");
        // Hiding sets alpha to 0 and leaves visibility alone. The delta of 0 demands exact values.
        assertEquals(0f, progressBar.getAlpha(), 0f);
        page.post("$app.showprogress", "{\"toggle\": true}");
        assertEquals(1f, progressBar.getAlpha(), 0f);
    }

    @Test
    public void badRequestsAreLoggedAndTheAppGoesOn() throws Exception {
        // An unknown method, an unknown module, unparsable JSON and a setbackgroundcolor with no
        // options each give one Warning log, four in all.
        page.post("$app.nosuchaction", "{}");
        page.post("$nosuchmodule.getinfo", "{}");
        page.post("not json");
        page.post("{\"options\": {\"type\": \"$app.setbackgroundcolor\"}}");
        assertEquals(4, ShadowLog.getLogsForTag("Warning").size());
        assertTrue(page.replies.isEmpty());
        assertFalse(activity.isFinishing());

        // The same activity still answers a well-formed request afterwards.
        assertEquals("r2", page.post("$app.getinfo", "{\"response_id\": \"r2\"}").getString("response_id"));
    }
}
