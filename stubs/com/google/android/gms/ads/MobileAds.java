// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that
// lets the app run without the ad service. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** The real SDK starts its ad service here; the stand-in has none to start. */
    public static void initialize(Context context, String applicationId) {
    }
}
