package com.base.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.base.app.Core.JasonViewActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's part, for the tests and StartApp: a web container that keeps every reply the app
 * evaluates in it, and posts requests through its "agent" interface as the page's script does.
 * Use with @Config(shadows = Page.class).
 */
@Implements(WebView.class)
public class Page extends ShadowWebView {
    final List<JSONObject> replies = new ArrayList<>();

    /** Starts the app's launcher activity as Android does, and returns the page in its web container. */
    static Page start() {
        JasonViewActivity activity = Robolectric.buildActivity(JasonViewActivity.class).setup().get();
        return Shadow.extract(activity.agents.get("$webcontainer@file://app.json"));
    }

    JasonViewActivity activity() {
        return (JasonViewActivity) realView.getContext();
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
        try {
            replies.add(new JSONObject(script.substring("onAgentResponse(".length(), script.length() - ");".length())));
        } catch (Exception exception) {
            throw new AssertionError("not a reply: " + script, exception);
        }
    }

    /** Posts one request through the agent interface, runs the main looper, and returns the last reply. */
    JSONObject post(String request) throws Exception {
        Object agent = getJavascriptInterface("agent");
        agent.getClass().getMethod("postMessage", String.class).invoke(agent, request);
        shadowOf(Looper.getMainLooper()).idle();
        return replies.isEmpty() ? null : replies.get(replies.size() - 1);
    }

    JSONObject post(String type, String options) throws Exception {
        return post("{\"options\": {\"type\": \"" + type + "\", \"options\": " + options + "}}");
    }
}
