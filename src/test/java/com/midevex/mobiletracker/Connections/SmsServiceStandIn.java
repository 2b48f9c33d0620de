package com.midevex.mobiletracker.Connections;

import android.os.Binder;
import android.os.IBinder;

import com.android.internal.telephony.ISms;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone's SMS service, which Robolectric's phone lacks at SDK 35: it answers what
 * SmsManager asks before it sends, so that ShadowSmsManager records what the receiver sends.
 */
public class SmsServiceStandIn {

    public static void install() {
        ShadowServiceManager.addBinderService("isms", ISms.class,
                ReflectionHelpers.createDelegatingProxy(ISms.class, new SmsServiceStandIn()));
    }

    public int getPreferredSmsSubscription() {
        return 1;
    }

    public boolean isImsSmsSupportedForSubscriber(int subId) {
        return false;
    }

    public IBinder asBinder() {
        return new Binder();
    }
}
