// Stand-in for the ad SDK's LoadAdError, which no registry here serves: an AdError for a failed load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
