package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's MobileAds (no registry here serves the SDK): there is no ad service
 * to set up, so initialize does nothing.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
