/*
 * Drives the ads actions the way the page does. Each test posts "$ads.*" requests through Page and
 * checks the replies the app evaluates back in the web container, each of which carries a
 * response_id, a name and a value event. The AdView under stubs loads on the next main-looper pass
 * when a unit id is set and fails without one, which is how these tests see both load and failure
 * events. Page.start builds a new activity before each test, so banner and interstitial state
 * never carries over between tests.
 */
package com.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class JasonAdsActionTest {
    /**
     * The response_id given at setup is the one later replies carry, even when later requests send
     * {} with no response_id.
     */
    private static final String BANNER = "{\"response_id\": \"b1\", \"unitId\": \"banner-unit\"}";
    private static final String INTERSTITIAL = "{\"response_id\": \"i1\", \"unitId\": \"interstitial-unit\"}";

    private Page page;

    @Before
    public void start() {
        // A new activity for each test, so no banner or interstitial from an earlier test is set
        // up.
        page = Page.start();
    }

    /** Asserts that a reply went to the page with this response_id, name and value event. */
    private void assertReply(String responseId, String name, String event, JSONObject reply) throws Exception {
        assertEquals(responseId, reply.getString("response_id"));
        assertEquals(name, reply.getString("name"));
        assertEquals(event, reply.getJSONObject("value").getString("event"));
    }

    private boolean status(String type) throws Exception {
        // Reads value.status of the last reply. The request sends {}, so it has no response_id of
        // its own.
        return page.post(type, "{}").getJSONObject("value").getBoolean("status");
    }

    @Test
    public void setupadmobbannerFinishesSetup() throws Exception {
        assertReply("b1", "bannerad_setup", "DID_FINISH_SETUP", page.post("$ads.setupadmobbanner", BANNER));
    }

    @Test
    public void loadadmobadLoadsTheBanner() throws Exception {
        page.post("$ads.setupadmobbanner", BANNER);
        page.post("$ads.loadadmobad", "{}");
        // Reply 0 is the setup. The load reply follows it at index 1, and the impression comes
        // last at index 2.
        assertReply("b1", "bannerad_load", "DID_LOAD_AD", page.replies.get(1));
        assertReply("b1", "bannerad_show", "DID_RECORD_IMPRESSION", page.replies.get(2));
    }

    @Test
    public void showadmobbannerShowsTheBanner() throws Exception {
        page.post("$ads.setupadmobbanner", BANNER);
        assertReply("b1", "bannerad_show", "DID_SHOW_BANNER", page.post("$ads.showadmobbanner", "{}"));
        // Checks the activity's view state as well as the reply.
        assertTrue(page.activity().isAdmobBannerVisible());
    }

    @Test
    public void hideadmobbannerHidesTheBanner() throws Exception {
        page.post("$ads.setupadmobbanner", BANNER);
        page.post("$ads.showadmobbanner", "{}");
        assertReply("b1", "bannerad_hide", "DID_HIDE_BANNER", page.post("$ads.hideadmobbanner", "{}"));
        assertEquals(false, page.activity().isAdmobBannerVisible());
    }

    @Test
    public void admobbannervisibleTellsWhetherTheBannerIsShown() throws Exception {
        page.post("$ads.setupadmobbanner", BANNER);
        // The banner is set up but not shown yet, and it starts as GONE, so visible is false.
        assertEquals(false, status("$ads.admobbannervisible"));
        page.post("$ads.showadmobbanner", "{}");
        JSONObject reply = page.post("$ads.admobbannervisible", "{\"response_id\": \"v1\"}");
        // This reply carries the request's own response_id, v1, whereas the load and show replies
        // in other tests carry the setup's b1.
        assertEquals("v1", reply.getString("response_id"));
        assertEquals("bannerad_visible", reply.getString("name"));
        assertEquals(true, reply.getJSONObject("value").getBoolean("status"));
    }

    @Test
    public void admobbanneradreadyTellsWhetherTheBannerIsSetUp() throws Exception {
        // Before any setup the status is false, and it comes back as an ordinary reply.
        assertEquals(false, status("$ads.admobbanneradready"));
        page.post("$ads.setupadmobbanner", BANNER);
        assertEquals("bannerad_ready", page.post("$ads.admobbanneradready", "{}").getString("name"));
        assertEquals(true, status("$ads.admobbanneradready"));
    }

    @Test
    public void admobinterstitialadsetupLoadsTheAd() throws Exception {
        // Setup loads the interstitial at once, so the setup reply itself is DID_LOAD_AD.
        assertReply("i1", "interstitialad_setup", "DID_LOAD_AD", page.post("$ads.admobinterstitialadsetup", INTERSTITIAL));
    }

    @Test
    public void admobinterstitialadshowShowsTheAdUntilItIsClosed() throws Exception {
        page.post("$ads.admobinterstitialadsetup", INTERSTITIAL);
        page.post("$ads.admobinterstitialadshow", "{}");
        // So far reply 0 is the setup, 1 the show and 2 the impression. The dismiss reply at index
        // 3 only comes after the dialog closes.
        assertReply("i1", "interstitialad_show", "DID_SHOW_AD", page.replies.get(1));
        assertReply("i1", "interstitialad_show", "DID_RECORD_IMPRESSION", page.replies.get(2));

        // The shown interstitial is the latest Dialog, and dismissing it here plays the user
        // closing the ad.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        // Runs the dismiss callbacks queued on the main looper before the reply is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertReply("i1", "interstitialad_show", "DID_DISMISS_AD", page.replies.get(3));
        // Once dismissed, the interstitial is no longer ready, so another show needs a new setup.
        assertEquals(false, status("$ads.admobinterstitialadready"));
    }

    @Test
    public void admobinterstitialadreadyTellsWhetherAnAdIsLoaded() throws Exception {
        assertEquals(false, status("$ads.admobinterstitialadready"));
        page.post("$ads.admobinterstitialadsetup", INTERSTITIAL);
        JSONObject reply = page.post("$ads.admobinterstitialadready", "{}");
        assertEquals("interstitialad_ready", reply.getString("name"));
        assertEquals(true, reply.getJSONObject("value").getBoolean("status"));
    }

    @Test
    public void actionsBeforeSetupReplyNotReady() throws Exception {
        // Each row holds a request type, the expected reply name and the expected options.message.
        // None of the four is preceded by a setup, and all four rows share one activity.
        String[][] cases = {
                {"$ads.loadadmobad", "bannerad_load", "Banner is not ready. Please call setupBannerAd."},
                {"$ads.showadmobbanner", "bannerad_show", "Banner is not ready. Please call setupBannerAd."},
                {"$ads.hideadmobbanner", "bannerad_hide", "Banner is not ready. Please call setupBannerAd."},
                {"$ads.admobinterstitialadshow", "interstitialad_show", "Interstitial Ad is not ready. Please call setupBannerAd."},
        };
        for (String[] notReady : cases) {
            JSONObject reply = page.post(notReady[0], "{\"response_id\": \"n1\"}");
            assertEquals("n1", reply.getString("response_id"));
            assertEquals(notReady[1], reply.getString("name"));
            assertEquals(notReady[2], reply.getJSONObject("options").getString("message"));
        }
    }

    @Test
    public void adsThatFailReportTheFailureEvent() throws Exception {
        // No unitId, so the banner's id is empty and the stub AdView reports a failed load.
        page.post("$ads.setupadmobbanner", "{\"response_id\": \"b2\"}");
        JSONObject banner = page.post("$ads.loadadmobad", "{}");
        assertReply("b2", "bannerad_load", "DID_FAIL_TO_RECEIVE_AD", banner);
        assertTrue(banner.getJSONObject("options").has("message"));

        JSONObject interstitial = page.post("$ads.admobinterstitialadsetup", "{\"response_id\": \"i2\"}");
        assertReply("i2", "interstitialad_setup", "DID_FAIL_TO_LOAD_AD", interstitial);
        assertTrue(interstitial.getJSONObject("options").has("message"));
        assertEquals(false, status("$ads.admobinterstitialadready"));

        // Shows the same interstitial twice. The second show fails with DID_FAIL_TO_PRESENT under
        // the setup's response_id, i1.
        page.post("$ads.admobinterstitialadsetup", INTERSTITIAL);
        page.post("$ads.admobinterstitialadshow", "{}");
        JSONObject shownTwice = page.post("$ads.admobinterstitialadshow", "{}");
        assertReply("i1", "interstitialad_show", "DID_FAIL_TO_PRESENT", shownTwice);
        assertTrue(shownTwice.getJSONObject("options").has("message"));
    }

    @Test
    public void aRequestWithNoOptionsIsLoggedWithNoReply() throws Exception {
        // Without the inner options object, the request ends in postMessage's catch, which gives
        // one Warning log and no reply.
        page.post("{\"options\": {\"type\": \"$ads.admobbanneradready\"}}");
        assertTrue(page.replies.isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("Warning").size());
    }
}
