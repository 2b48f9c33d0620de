/*
 * Wraps TelephonyManager and SubscriptionManager behind per-slot queries, where slot 0 is SIM 1
 * and slot 1 is SIM 2. For each query it uses the richest API the running SDK level offers, and on
 * older levels it falls back to slot 0 only or to null. The public SIM1 and SIM2 methods pass 0 or
 * 1 to the private helpers isSIMReady, getDeviceId and getSubscriptionInfo. The telephony service
 * is fetched once in the constructor, and every query on that instance reuses it.
 */
package com.midevex.mobiletracker.Connections;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Reads the phone's SIM slots: whether there are two, which are ready, and the serial, subscriber
 * and device ids of each. Every getInstance reads the phone as it is at that moment.
 */
public class SimInfoHelper {

    private Context context;
    private TelephonyManager telephonyManager;

    private SimInfoHelper(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static SimInfoHelper getInstance(Context context) {
        return new SimInfoHelper(context);
    }

    public boolean isDualSIM() {
        // getPhoneCount exists only from M, so the SDK check comes first and short-circuits; below
        // M this reports false even on a phone with two slots.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && telephonyManager.getPhoneCount() > 1;
    }

    public boolean isSIM1Ready() {
        return isSIMReady(0);
    }

    public boolean isSIM2Ready() {
        return isSIMReady(1);
    }

    public String getSerialSIM1() {
        SubscriptionInfo subscriptionInfo = getSubscriptionInfo(0);
        if (subscriptionInfo != null)
            return subscriptionInfo.getIccId();
        // This fallback is taken below LOLLIPOP_MR1, or when slot 0 has no active subscription: it
        // reads the default SIM's serial, so SIM 1 can still yield a value where SIM 2 yields
        // null.
        return telephonyManager.getSimSerialNumber();
    }

    public String getSerialSIM2() {
        SubscriptionInfo subscriptionInfo = getSubscriptionInfo(1);
        // SIM 2 has no fallback: without an active subscription in slot 1 the result is null.
        return subscriptionInfo == null ? null : subscriptionInfo.getIccId();
    }

    // The second entry of the active subscription list, as MobileTrackerReceiver reads SIM 2.
    public String getSim2_ICCID() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<SubscriptionInfo> subscriptionInfoList =
                    SubscriptionManager.from(context).getActiveSubscriptionInfoList();
            // A list of zero or one entries gives null, so a single SIM sitting in slot 1 is not
            // reported here, though getSerialSIM2 would report it.
            if (subscriptionInfoList != null && subscriptionInfoList.size() > 1)
                return subscriptionInfoList.get(1).getIccId();
        }
        return null;
    }

    public String getSim2_IMSI() {
        SubscriptionInfo subscriptionInfo = getSubscriptionInfo(1);
        // createForSubscriptionId needs N; the subscriber id is read through a manager bound to
        // slot 1's subscription id, not through the default manager.
        if (subscriptionInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TelephonyManager tmSim2 = telephonyManager.createForSubscriptionId(subscriptionInfo.getSubscriptionId());
            if (tmSim2 != null)
                return tmSim2.getSubscriberId();
        }
        return null;
    }

    public String getImeiSIM1() {
        return getDeviceId(0);
    }

    public String getImeiSIM2() {
        return getDeviceId(1);
    }

    public CellLocation getCellLocation1() {
        return telephonyManager.getCellLocation();
    }

    private boolean isSIMReady(int slot) {
        // From O the state is read per slot. Between LOLLIPOP_MR1 and O, an active subscription in
        // the slot counts as ready. Before that only slot 0 can be ready, judged by the single-SIM
        // state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return telephonyManager.getSimState(slot) == TelephonyManager.SIM_STATE_READY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            return getSubscriptionInfo(slot) != null;
        return slot == 0 && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private String getDeviceId(int slot) {
        // getDeviceId(int) exists from M; on earlier levels slot 0 gets the single device id and
        // slot 1 gets null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return telephonyManager.getDeviceId(slot);
        return slot == 0 ? telephonyManager.getDeviceId() : null;
    }

    private SubscriptionInfo getSubscriptionInfo(int slot) {
        // Null below LOLLIPOP_MR1 and for an empty or inactive slot; callers treat null as no SIM
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            return SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
        return null;
    }
}
