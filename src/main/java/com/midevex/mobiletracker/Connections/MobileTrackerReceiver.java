/*
 * Watches SIM state broadcasts and compares the serial numbers of the SIMs now in the device with
 * those saved in the private "mobileTracker" preferences. Depending on which slots are ready and
 * what was saved, it either texts the saved "message" (default "Your mobile lost") to the saved
 * "numbers", or refreshes the saved serials, IMEIs and subscriber ids for the SIMs it recognises.
 * Serials come first from SimInfoHelper or TelephonyManager; on API 22 and later they are replaced
 * by the ICC ids of the active subscriptions, chosen by their position in the list. Dual-SIM
 * devices are handled per combination of ready slots, while single-SIM devices compare slot 1
 * only.
 */
package com.midevex.mobiletracker.Connections;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobileTrackerReceiver extends BroadcastReceiver {

        /**
         * Editor over prefs, taken again on every broadcast; edits reach storage only at the
         * commit() calls inside the matching branches.
         */
        private SharedPreferences.Editor editor;
        SharedPreferences prefs;
        private Context context;

        @Override
        public void onReceive(Context context, Intent intent)
        {
            this.context=context;
            // Same store that holds the owner's numbers, message and saved SIM details, so each
            // broadcast reads the latest saved state before comparing.
            prefs = context.getSharedPreferences("mobileTracker", Context.MODE_PRIVATE);
            editor = prefs.edit();

            // Only SIM state changes are handled; any other action falls through with no effect.
            if (intent.getAction().equals("android.intent.action.SIM_STATE_CHANGED"))
            {
                Log.v("aeGis", "SIM STATUS CHANGED");

                final Bundle extras = intent.getExtras();
                if (extras != null)
                {
                    // The SIM state sits under the "ss" extra: ABSENT only logs, IMSI or LOADED
                    // starts the comparison, and any other state does nothing.
                    final String state = extras.getString("ss");
                    if (state.equals("ABSENT"))
                    {
                        Log.v("aeGis", "SIM IS ABSENT");
                    }
                    else if (state.equals("IMSI") || state.equals("LOADED"))
                    {
                        Log.v("aeGis", "SIM IS PRIMED");
                        // The helper supplies per-slot IMEI, serial, IMSI and readiness; its
                        // values seed the comparisons below and may be overridden by subscription
                        // data.
                        SimInfoHelper sih = SimInfoHelper.getInstance(context);
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                        String ssIMEI1 = sih.getImeiSIM1();
                        String ssIMEI2 = sih.getImeiSIM2();
                        String ssSerial1 = sih.getSerialSIM1();
                        String ssSerial2 = sih.getSerialSIM2();

                        // A null second-slot serial falls back to the helper's SIM2 ICC id.
                        if (ssIMEI2 == null)
                            ssIMEI2 = sih.getImeiSIM2();
                        if (ssSerial2 == null)
                            ssSerial2 = sih.getSim2_ICCID();
                        // Saved later as sim2SubscriptionId; slot 1's id comes from the default
                        // TelephonyManager's getSubscriberId() instead.
                        String ssimsi2 = sih.getSim2_IMSI();

                        boolean isSIM1Ready = sih.isSIM1Ready();
                        boolean isSIM2Ready = sih.isSIM2Ready();
                        sih.getCellLocation1();

                        // Dual-SIM devices branch on which slots are ready; when neither is ready,
                        // none of the branches match and nothing is saved or sent.
                        if (sih.isDualSIM())
                        {

                            if (isSIM1Ready && isSIM2Ready)
                            {

                                // On API 22 and later the active subscription list overrides the
                                // helper's serials by position: entry 0 becomes the first serial,
                                // entry 1 the second, further entries are ignored, and a null list
                                // keeps the helper values.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    SubscriptionManager subscriptionManager =
                                            SubscriptionManager.from(context);
                                    List<SubscriptionInfo> subscriptionInfoList =
                                            subscriptionManager.getActiveSubscriptionInfoList();
                                    if (subscriptionInfoList != null) {
                                        for (int i = 0; i < subscriptionInfoList.size(); i++) {
                                            SubscriptionInfo subscriptionInfo =
                                                    subscriptionInfoList.get(i);
                                            if (i == 0)
                                                ssSerial1 = subscriptionInfo.getIccId();
                                            if (i == 1)
                                                ssSerial2 = subscriptionInfo.getIccId();
                                        }

                                    }
                                }

                                // Both serials already saved: the current pair is accepted in
                                // either slot order and re-saved, and any other pair sends the
                                // alert.
                                if (!prefs.getString("sim1SerialNumber", "").equals("") && !prefs.getString("sim2SerialNumber", "").equals("")) {

                                    // Example: saved A,B with current B,A matches the second half
                                    // of the test, so the pair is re-saved as B,A with fresh IMEIs
                                    // and ids; current A,C matches neither half and goes to the
                                    // SMS branch.
                                    if ((prefs.getString("sim1SerialNumber", "").equals(ssSerial1) && prefs.getString("sim2SerialNumber", "").equals(ssSerial2))||((prefs.getString("sim1SerialNumber", "").equals(ssSerial2) && prefs.getString("sim2SerialNumber", "").equals(ssSerial1)))) {
                                        editor.putString("sim1SerialNumber", ssSerial1);
                                        editor.putString("sim2SerialNumber", ssSerial2);
                                        editor.putString("imeiSim1", ssIMEI1);
                                        editor.putString("imeiSim2", ssIMEI2);
                                        // Slot 1's subscription id comes from the default
                                        // TelephonyManager, slot 2's from the helper's IMSI read
                                        // earlier.
                                        editor.putString("sim1SubscriptionId", tm.getSubscriberId());
                                        editor.putString("sim2SubscriptionId", ssimsi2);
                                        // commit() writes synchronously, so the refreshed values
                                        // are already stored when the next broadcast reads prefs.
                                        editor.commit();
                                    } else {

                                        try {
                                            SmsManager smsManager = SmsManager.getDefault();
                                            String msg = prefs.getString("message", "Your mobile lost");
                                            // divideMessage splits text too long for one SMS into
                                            // parts, and each part is sent as its own message to
                                            // the single "numbers" value.
                                            ArrayList<String> parts = smsManager.divideMessage(msg);
                                            for (String part : parts) {
                                                // Every part uses request code 0 and flag 0 with
                                                // identical action-only intents, so sent and
                                                // delivery reports carry nothing that tells the
                                                // parts apart.
                                                PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT"), 0);
                                                PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED"), 0);
                                                // With no saved number the destination is empty,
                                                // which makes sendTextMessage throw; the catch
                                                // absorbs it, and parts already sent stay sent.
                                                smsManager.sendTextMessage(prefs.getString("numbers", ""), null, part, sentPI, deliveredPI);
                                            }
                                        } catch (Exception e) {
                                            // sending failed; nothing else to do
                                        }


                                    }

                                }

                                else {

                                    // only one of the two stored serial numbers is missing
                                    if ((prefs.getString("sim1SerialNumber", "").equals("") && !prefs.getString("sim2SerialNumber", "").equals("")) || (!prefs.getString("sim1SerialNumber", "").equals("") && prefs.getString("sim2SerialNumber", "").equals(""))) {

                                        // With exactly one serial saved, a match between it and
                                        // either current serial, e.g. saved A against current B,A,
                                        // counts as a known device and overwrites both saved
                                        // serials, IMEIs and subscription ids; when both saved
                                        // serials are empty, neither test here runs and nothing
                                        // happens.
                                        if (prefs.getString("sim1SerialNumber", "").equals(ssSerial1)
                                                || prefs.getString("sim1SerialNumber", "").equals(ssSerial2)
                                                || prefs.getString("sim2SerialNumber", "").equals(ssSerial1)
                                                || prefs.getString("sim2SerialNumber", "").equals(ssSerial2)) {
                                            // Both slot keys are written even though only one was
                                            // saved, so after this commit both serials are stored.
                                            editor.putString("sim1SerialNumber", ssSerial1);
                                            editor.putString("sim2SerialNumber", ssSerial2);
                                            editor.putString("imeiSim1", ssIMEI1);
                                            editor.putString("imeiSim2", ssIMEI2);
                                            editor.putString("sim1SubscriptionId", tm.getSubscriberId());
                                            editor.putString("sim2SubscriptionId", ssimsi2);
                                            editor.commit();
                                        }


                                        // This test reads prefs again after any save above, so a
                                        // freshly saved pair matches and no message is sent; when
                                        // no saved serial matched either current one, the message
                                        // goes out.
                                        if ((prefs.getString("sim1SerialNumber", "").equals(ssSerial1) && prefs.getString("sim2SerialNumber", "").equals(ssSerial2))
                                                || ((prefs.getString("sim1SerialNumber", "").equals(ssSerial2) && prefs.getString("sim2SerialNumber", "").equals(ssSerial1)))) {
                                            // both stored serial numbers still match; nothing to send
                                        } else {

                                            try {

                                                // Same sending steps as the both-saved case: the
                                                // saved message, split into parts, goes to the saved
                                                // number and any failure is swallowed.
                                                SmsManager smsManager = SmsManager.getDefault();
                                                String msg = prefs.getString("message", "Your mobile lost");
                                                ArrayList<String> parts = smsManager.divideMessage(msg);

                                                for (String part : parts) {
                                                    PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT"), 0);
                                                    PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED"), 0);
                                                    smsManager.sendTextMessage(prefs.getString("numbers", ""), null, part, sentPI, deliveredPI);
                                                }

                                            } catch (Exception e)
                                            {
                                                // sending failed; nothing else to do
                                            }
                                        }
                                    }
                                }
                            }
                            else if (!isSIM1Ready && isSIM2Ready) {

                                // Only slot 2 is ready: the serial starts from the default
                                // TelephonyManager and, on API 22 and later, is replaced by the
                                // second active subscription's ICC id when the list holds at least
                                // two entries.
                                TelephonyManager tmSim2 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                String ssSim2IMEI = tmSim2.getDeviceId();
                                String ssSim2Serial = tmSim2.getSimSerialNumber();
                                String ssIMSI2Sim2 = tmSim2.getSubscriberId();

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                                    List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                                    if (subscriptionInfoList != null) {
                                        for (int i = 0; i < subscriptionInfoList.size(); i++) {
                                            SubscriptionInfo subscriptionInfo = subscriptionInfoList.get(i);
                                            if (i == 1)
                                                ssSim2Serial = subscriptionInfo.getIccId();

                                        }
                                    }
                                }
                                // The alert is sent only if this serial matches neither saved
                                // serial; a SIM known in either slot is accepted. Example: saved
                                // A,B with current B refreshes slot 2, while current C sends the
                                // message.
                                if (!prefs.getString("sim1SerialNumber", "").equals(ssSim2Serial) && !prefs.getString("sim2SerialNumber", "").equals(ssSim2Serial)) {
                                    try {
                                        SmsManager smsManager = SmsManager.getDefault();
                                        String msg = prefs.getString("message", "Your mobile lost");
                                        ArrayList<String> parts = smsManager.divideMessage(msg);
                                        for (String part : parts) {
                                            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT"), 0);
                                            PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED"), 0);
                                            smsManager.sendTextMessage(prefs.getString("numbers", ""), null, part, sentPI, deliveredPI);

                                        }
                                    } catch (Exception e) {
                                        // sending failed; nothing else to do
                                    }
                                } else {
                                    // Only the slot-2 keys change, storing this manager's device
                                    // id and subscriber id; saved slot-1 values stay as they were.
                                    editor.putString("sim2SerialNumber", ssSim2Serial);
                                    editor.putString("imeiSim2", ssSim2IMEI);
                                    editor.putString("sim2SubscriptionId", ssIMSI2Sim2);
                                    editor.commit();
                                }
                            }
                            else if (isSIM1Ready && !isSIM2Ready) {


                                // Mirror of the slot-2 case for slot 1: entry 0 of the
                                // subscription list, when present on API 22 and later, supplies
                                // the serial.
                                TelephonyManager tmSim1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                String ssSim1IMEI = tmSim1.getDeviceId();
                                String ssSim1Serial = tmSim1.getSimSerialNumber();
                                String ssIMSI1Sim1 = tmSim1.getSubscriberId();

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                                    List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                                    if (subscriptionInfoList != null) {
                                        for (int i = 0; i < subscriptionInfoList.size(); i++) {
                                            SubscriptionInfo subscriptionInfo = subscriptionInfoList.get(i);
                                            if (i == 0)
                                            ssSim1Serial = subscriptionInfo.getIccId();
                                        }

                                    }
                                }
                                // Either saved serial counts as a match, so a known SIM now read
                                // as slot 1 is accepted; e.g. saved A,B with current B is stored
                                // as slot 1's serial.
                                if (!prefs.getString("sim1SerialNumber", "").equals(ssSim1Serial) && !prefs.getString("sim2SerialNumber", "").equals(ssSim1Serial)) {
                                    try {
                                        SmsManager smsManager = SmsManager.getDefault();
                                        String msg = prefs.getString("message", "Your mobile lost");
                                        ArrayList<String> parts = smsManager.divideMessage(msg);
                                        for (String part : parts) {
                                            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT"), 0);
                                            PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED"), 0);
                                            // As above, each part goes to the saved number, and an
                                            // empty or failing send is absorbed by the catch.
                                            smsManager.sendTextMessage(prefs.getString("numbers", ""), null, part, sentPI, deliveredPI);

                                        }
                                    } catch (Exception e) {
                                        // sending failed; nothing else to do
                                    }
                                } else {
                                    // Only the slot-1 keys change; saved slot-2 values are left
                                    // untouched.
                                    editor.putString("sim1SerialNumber", ssSim1Serial);
                                    editor.putString("imeiSim1", ssSim1IMEI);
                                    editor.putString("sim1SubscriptionId", ssIMSI1Sim1);
                                    editor.commit();
                                }

                            }


                        }
                        else
                        {
                            // Single-SIM device: only slot 1 is read, with its serial taken from
                            // the first active subscription's ICC id on API 22 and later.
                            TelephonyManager tmSim1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            String ssSim1IMEI = tmSim1.getDeviceId();
                            String ssSim1Serial = tmSim1.getSimSerialNumber();
                            String ssIMSI1Sim1 = tmSim1.getSubscriberId();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                            {
                                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                                if (subscriptionInfoList != null)
                                {
                                    for (int i = 0; i < subscriptionInfoList.size(); i++)
                                    {
                                        SubscriptionInfo subscriptionInfo = subscriptionInfoList.get(i);
                                        // Later list entries are ignored, so only the first
                                        // subscription can stand for the device's SIM.
                                        if (i == 0)
                                            ssSim1Serial = subscriptionInfo.getIccId();
                                    }

                                }
                            }
                            // MainActivity stores the owner's SIM when it is unlocked; before that
                            // the default "" will not equal a real serial, and the message is sent.
                            if (!prefs.getString("sim1SerialNumber", "").equals(ssSim1Serial) )
                            {

                                try
                                {
                                    // The alert text and destination both come from prefs at send
                                    // time, so edits saved elsewhere apply to the next SIM change.
                                    SmsManager smsManager = SmsManager.getDefault();
                                    String msg = prefs.getString("message", "Your mobile lost");
                                    ArrayList<String> parts = smsManager.divideMessage(msg);
                                    for (String part : parts) {
                                        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT"), 0);
                                        PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED"), 0);
                                        smsManager.sendTextMessage(prefs.getString("numbers", ""), null, part, sentPI, deliveredPI);
                                    }
                                } catch (Exception e) {
                                    // sending failed; nothing else to do
                                }

                            } else {
                                // Matching serial: the saved slot-1 serial, device id and
                                // subscriber id are refreshed; slot-2 keys are not touched.
                                editor.putString("sim1SerialNumber", ssSim1Serial);
                                editor.putString("imeiSim1", ssSim1IMEI);
                                editor.putString("sim1SubscriptionId", ssIMSI1Sim1);
                                editor.commit();
                            }


                        }

                    }
                }
            }
        }
    }
