// Stand-in for the ad SDK's AdView, which no registry here serves. It fetches no ad: a load shows a
// plain placeholder bar with the word "Ad", and reports through the listener later, on the main
// looper, as a real load does.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId = "";
    private AdListener adListener = new AdListener() {};

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(new LoadAdError("No ad unit id was set."));
                    return;
                }
                setText("Ad");
                setGravity(Gravity.CENTER);
                setTextColor(Color.WHITE);
                setBackgroundColor(0xFF1565C0);
                setPadding(0, 24, 0, 24);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adListener.onAdClicked();
                    }
                });
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
        });
    }
}
