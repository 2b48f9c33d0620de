/*
 * At process start, after the base setup, starts Crashlytics crash reporting through Fabric, then
 * initializes mobile ads with the app_id string resource.
 */
package com.midevex.mobiletracker;

import io.fabric.sdk.android.Fabric;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

public class Myapplication extends Application
{

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());


        MobileAds.initialize(getApplicationContext(),getResources().getString(R.string.app_id));

    }
}
