/*
 * Runs the app without a screen for manual trials. It starts the activity through Page, posts each
 * non-blank line of the -Drequests file as a raw request, and prints the request, every reply it
 * produced and a one-line summary of the screen state. Each line must be a full request in JSON,
 * because post(String) sends it unchanged.
 */
package com.base.app;

import android.widget.ProgressBar;

import com.base.app.Core.JasonViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app under Robolectric, its host here, and plays the page's part: each line of the
 * file named by -Drequests is posted through the web container's agent interface.
 * mvn -B test -Dtest=StartApp -Drequests=requests.txt
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sends Log output, including the Warning and SKIP tags, to the console next to the
        // replies.
        ShadowLog.stream = System.out;
        Page page = Page.start();
        JasonViewActivity activity = page.activity();
        ProgressBar progressBar = activity.findViewById(42);

        for (String request : Files.readAllLines(Paths.get(System.getProperty("requests")))) {
            if (request.trim().isEmpty()) {
                continue;
            }
            // Counting replies before the post lets the loop print every reply one request caused,
            // such as a load followed by an impression, not just the last one.
            int replies = page.replies.size();
            page.post(request);
            System.out.println("request: " + request);
            if (page.replies.size() == replies) {
                System.out.println("reply:   (none)");
            }
            for (JSONObject reply : page.replies.subList(replies, page.replies.size())) {
                System.out.println("reply:   " + reply);
            }
            // Orientation prints the ActivityInfo constant as a number, for example 6 after
            // LANDSCAPE and 1 after PORTRAIT. %08X prints the background as AARRGGBB.
            System.out.println(String.format("screen:  orientation=%d background=#%08X progressAlpha=%.1f pullToRefresh=%b bannerShown=%b killed=%b",
                    activity.getRequestedOrientation(), page.getBackgroundColor(), progressBar.getAlpha(),
                    activity.swipeLayout.isEnabled(), activity.isAdmobBannerVisible(), ShadowProcess.wasKilled(android.os.Process.myPid())));
        }
    }
}
