package com.base.app.Action;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.base.app.BuildConfig;
import com.base.app.Core.JasonViewActivity;
import com.base.app.Helper.JasonHelper;
import com.base.app.R;

import org.json.JSONObject;

public class JasonAppAction {
    public JasonAppAction() {

    }

    /**
     * Only logs the incoming action object, so it acts as a no-op that still leaves a trace in the
     * log.
     */
    public void skip(JSONObject obj, JSONObject data, JSONObject params, Context context) {
        try {
            Log.d("SKIP", obj.toString());
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public void getinfo(JSONObject obj, JSONObject data, JSONObject params, Context context) {
        try {
            // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits; only
            // UI_MODE_NIGHT_YES sets dark mode, so both NIGHT_NO and NIGHT_UNDEFINED report false.
            int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean dark_mode = false;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    dark_mode = true;
                    break;
            }

            JSONObject newValue = new JSONObject();
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String osVersion = Build.VERSION.RELEASE;
            String osName = "Android";
            // Both SDK numbers come from integer resources, not from the running OS; the OS
            // version is reported separately from Build.VERSION.RELEASE.
            int sdkVersion = context.getResources().getInteger(R.integer.APP_SDK_VERSION);
            int minSDKVersion = context.getResources().getInteger(R.integer.MIN_APP_SDK_VERSION);

            String orientation = "";
            // Any value other than portrait, including an undefined orientation, is reported as
            // LANDSCAPE.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                orientation = "PORTRAIT";
            }
            else {
                orientation = "LANDSCAPE";
            }

            newValue.put("device", manufacturer + " " + model);
            newValue.put("osName", osName);
            newValue.put("osVersion", osVersion);
            newValue.put("buildVersion", BuildConfig.VERSION_NAME);
            // The build number is sent as a string, e.g. VERSION_CODE 12 becomes "12", while the
            // SDK numbers stay integers.
            newValue.put("buildNumber", String.valueOf(BuildConfig.VERSION_CODE));
            newValue.put("sdkVersion", sdkVersion);
            newValue.put("minSDKVersion", minSDKVersion);
            newValue.put("isDarkMode", dark_mode);

            newValue.put("orientation", orientation);

            // The reply is built from the original action object and its params, rather than from
            // a bare response id as in the ad actions.
            JasonHelper.agentResponse(obj, params, newValue, new JSONObject(), context);
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public void setbackgroundcolor(JSONObject obj, JSONObject data, JSONObject params, Context context) {
        try {
            // optJSONObject returns null for a missing level, so absent options lead to a
            // NullPointerException on the next line, which the catch block logs.
            JSONObject jsonOptions = params.optJSONObject("options").optJSONObject("options");
            if (jsonOptions.has("color")) {
                WebView webcontainer = (WebView) ((JasonViewActivity) context).agents.get("$webcontainer@file://app.json");
                // The color string is converted by JasonHelper.parse_color before it is applied as
                // the web view's background.
                webcontainer.setBackgroundColor(JasonHelper.parse_color(jsonOptions.getString("color")));
            }
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public void setprogresscolor(JSONObject obj, JSONObject data, JSONObject params,  Context context) {
        try {
            JSONObject jsonOptions = params.optJSONObject("options").optJSONObject("options");
            if (jsonOptions.has("color")) {
                WebView webcontainer = (WebView) ((JasonViewActivity) context).agents.get("$webcontainer@file://app.json");

                // the web container's progress bar is registered under view id 42
                ProgressBar mProgressBar = webcontainer.findViewById(42);
                int progressColor = JasonHelper.parse_color(jsonOptions.getString("color"));
                // SRC_IN tints the progress drawable with the parsed color while keeping the
                // drawable's shape.
                mProgressBar.getProgressDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public void pulltorefresh(JSONObject obj, JSONObject data, JSONObject params,  Context context) {
        try {
            JSONObject jsonOptions = params.optJSONObject("options").optJSONObject("options");
            if (jsonOptions.has("toggle")) {
                // If the activity has no swipe layout, the toggle is quietly ignored; otherwise
                // true enables pull-to-refresh and false disables it.
                if (((JasonViewActivity) context).swipeLayout != null) {
                    ((JasonViewActivity) context).swipeLayout.setEnabled(jsonOptions.getBoolean("toggle"));
                }
            }
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public void orientation(JSONObject obj, JSONObject data, JSONObject params, Context context) {
        try {
            JSONObject jsonOptions = params.optJSONObject("options").optJSONObject("options");
            if (jsonOptions.has("orientation")) {
                String orientation = jsonOptions.getString("orientation");
                // Only the exact upper-case values match, so any other string leaves the requested
                // orientation unchanged. LANDSCAPE uses the sensor variant, which allows either
                // landscape side, and DEFAULT lets the sensor choose any orientation.
                switch (orientation) {
                    case "PORTRAIT":
                        ((JasonViewActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case "LANDSCAPE":
                        ((JasonViewActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        break;
                    case "DEFAULT":
                        ((JasonViewActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

    public void closeapp(JSONObject obj, JSONObject data, JSONObject params, Context context) {
        // Kills the app's own process at once, with no try block and no reply to the caller.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void showprogress(JSONObject obj, JSONObject data, JSONObject params, Context context) {
        try {
            JSONObject jsonOptions = params.optJSONObject("options").optJSONObject("options");
            if (jsonOptions.has("toggle")) {
                WebView webcontainer = (WebView) ((JasonViewActivity) context).agents.get("$webcontainer@file://app.json");
                // This is the same progress bar that setprogresscolor tints.
                ProgressBar mProgress = webcontainer.findViewById(42);
                boolean toggle = jsonOptions.getBoolean("toggle");
                // The bar is faded by alpha instead of being removed, so it keeps its layout
                // space; true makes it fully opaque and false makes it fully transparent.
                if(toggle) {
                    mProgress.setAlpha(1.0f);
                }else{
                    mProgress.setAlpha(0.0f);
                }
            }
        } catch (Exception exception) {
            Log.d("Warning", exception.getStackTrace()[0].getMethodName() + " : " + exception.toString());
        }
    }

}
