// Stand-in for the Google Mobile Ads SDK's full-screen ad (see MobileAds): a requested ad counts as
// loaded at once, and show() stands for an ad that the user sees and closes, so it tells the
// listener onAdClosed. It logs each request and showing under the tag "InterstitialAd".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** The real SDK fetches this ad unit; the stand-in fetches nothing. */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd");
        loaded = true;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Logs and calls onAdClosed even when no ad is loaded, whereas the SDK shows nothing then and
     * calls no listener.
     */
    public void show() {
        Log.i(TAG, "show");
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
