package com.base.app.Launcher;

import android.app.Application;

import com.base.app.Service.ads.JasonAdsService;

import java.util.HashMap;
import java.util.Map;

/**
 * The application, named in the manifest. It holds the services that the actions look up by name.
 */
public class Launcher extends Application {
    public Map<String, Object> services = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        services.put("JasonAdsService", new JasonAdsService());
    }
}
