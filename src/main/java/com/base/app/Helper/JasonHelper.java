package com.base.app.Helper;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.base.app.Core.JasonViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JasonHelper {

    /**
     * Replies to the page by calling its onAgentResponse function in the activity's web container.
     */
    public static void agentResponseSimple(String responseId, String name, JSONObject value, JSONObject options, Context context) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("response_id", responseId);
        response.put("name", name);
        response.put("value", value);
        response.put("options", options);

        WebView webcontainer = (WebView) ((JasonViewActivity) context).agents.get("$webcontainer@file://app.json");
        webcontainer.evaluateJavascript("onAgentResponse(" + response.toString() + ");", null);
    }

    /**
     * Replies to one request, under the response_id of the action's options and the action's type.
     */
    public static void agentResponse(JSONObject obj, JSONObject params, JSONObject value, JSONObject options, Context context) throws JSONException {
        String responseId = "";
        JSONObject actionOptions = obj.optJSONObject("options");
        if (actionOptions != null) {
            responseId = actionOptions.optString("response_id", "");
        }
        agentResponseSimple(responseId, obj.getString("type"), value, options, context);
    }

    /**
     * Reads "#RRGGBB", "#AARRGGBB", a colour name, "rgb(r, g, b)" or "rgba(r, g, b, a)" with a
     * from 0 to 1. Anything else throws IllegalArgumentException.
     */
    public static int parse_color(String color) {
        String css = color.replace(" ", "");
        if (css.matches("rgb\\(\\d{1,3},\\d{1,3},\\d{1,3}\\)") || css.matches("rgba\\(\\d{1,3},\\d{1,3},\\d{1,3},(0|1|0?\\.\\d+|1\\.0*)\\)")) {
            String[] parts = css.substring(css.indexOf('(') + 1, css.length() - 1).split(",");
            int red = Integer.parseInt(parts[0]);
            int green = Integer.parseInt(parts[1]);
            int blue = Integer.parseInt(parts[2]);
            if (red > 255 || green > 255 || blue > 255) {
                throw new IllegalArgumentException("Unknown color: " + color);
            }
            float alpha = parts.length == 4 ? Float.parseFloat(parts[3]) : 1f;
            return Color.argb(Math.round(alpha * 255), red, green, blue);
        }
        return Color.parseColor(color);
    }
}
