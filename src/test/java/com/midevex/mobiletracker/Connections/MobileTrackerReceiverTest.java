/*
 * Drives the SIM-change broadcast through Robolectric. Each test lays out SIM slots with
 * insertSims and records the owner's SIMs by starting MainActivity (unlock). It then broadcasts
 * SIM_STATE_CHANGED and reads the SMS, if any, that was sent. The shared "mobileTracker"
 * preferences hold the alert number and message from setUp and the serials MainActivity stores.
 * SmsServiceStandIn is installed before any send so that ShadowSmsManager can record it.
 */
package com.midevex.mobiletracker.Connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.midevex.mobiletracker.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobileTrackerReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("mobileTracker", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        SmsServiceStandIn.install();
        // Every test starts with an alert number and the default message already saved.
        prefs.edit().putString("numbers", "5550100").putString("message", "Your mobile lost").commit();
    }

    // Puts the given SIMs in the phone's first slots; the other slots are empty.
    private void insertSims(int slots, String... iccids) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setPhoneCount(slots);
        // At least one ICCID is needed: iccids[0] also becomes the single-SIM serial that
        // SimInfoHelper falls back on.
        shadowOf(tm).setSimSerialNumber(iccids[0]);
        List<SubscriptionInfo> subscriptions = new ArrayList<>();
        // Example: insertSims(2, "8901") makes slot 0 ready with subscription id 1 and ICCID 8901,
        // and leaves slot 1 absent with no subscription.
        for (int slot = 0; slot < slots; slot++) {
            shadowOf(tm).setSimState(slot, slot < iccids.length
                    ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
            if (slot < iccids.length)
                subscriptions.add(SubscriptionInfoBuilder.newBuilder().setId(slot + 1)
                        .setSimSlotIndex(slot).setIccId(iccids[slot]).buildSubscriptionInfo());
        }
        SubscriptionManager sm = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(sm).setActiveSubscriptionInfoList(subscriptions);
    }

    private void unlock() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private ShadowSmsManager.TextSmsParams simChanged(String state) {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Clearing first means a null result shows that this broadcast sent nothing, not that an
        // earlier one did.
        sms.clearLastSentTextMessageParams();
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", state));
        // Idling the main looper runs the queued receiver before the sent message is read.
        shadowOf(Looper.getMainLooper()).idle();
        return sms.getLastSentTextMessageParams();
    }

    @Test
    public void singleSimOwnSimSendsNothingAndAnotherSendsTheMessageInParts() {
        // 200 'x' characters plus " end" make 204 characters, more than one 160-character text.
        // The last part recorded is therefore shorter than the message and is its tail.
        String message = new String(new char[200]).replace('\0', 'x') + " end";
        prefs.edit().putString("message", message).commit();
        insertSims(1, "8901");
        unlock();
        // The owner's own SIM, present again after unlock, sends nothing.
        assertNull(simChanged("LOADED"));

        insertSims(1, "8902");
        ShadowSmsManager.TextSmsParams sent = simChanged("LOADED");
        assertNotNull(sent);
        assertEquals("5550100", sent.getDestinationAddress());
        assertTrue(sent.getText().length() < message.length());
        assertTrue(message.endsWith(sent.getText()));
    }

    @Test
    public void dualSimSwappedSimsSendNothingAndANewSimSends() {
        insertSims(2, "8901", "8902");
        // Before any unlock no serials are stored, and this change sends nothing.
        assertNull(simChanged("LOADED"));
        unlock();
        // The owner's two SIMs in swapped slots still count as the owner's.
        insertSims(2, "8902", "8901");
        assertNull(simChanged("LOADED"));

        insertSims(2, "8901", "8903");
        // The IMSI state triggers too, and one unknown SIM beside an owner's SIM is enough to
        // send.
        ShadowSmsManager.TextSmsParams sent = simChanged("IMSI");
        assertEquals("5550100", sent.getDestinationAddress());
        assertEquals("Your mobile lost", sent.getText());
    }

    @Test
    public void dualSimWithOneStoredSerialTakesTheOwnersSecondSim() {
        insertSims(2, "8901");
        unlock();
        // With slot 1 empty, getSerialSIM2 is null and no sim2 key is stored.
        assertFalse(prefs.contains("sim2SerialNumber"));

        insertSims(2, "8901", "8902");
        // With only SIM 1 recorded, the second SIM alongside it sends nothing and is stored as the
        // owner's second serial.
        assertNull(simChanged("LOADED"));
        assertEquals("8901", prefs.getString("sim1SerialNumber", ""));
        assertEquals("8902", prefs.getString("sim2SerialNumber", ""));
    }

    @Test
    public void absentSimSendsAndStoresNothing() {
        insertSims(1, "8901");
        // An ABSENT state neither sends a message nor stores a serial.
        assertNull(simChanged("ABSENT"));
        assertFalse(prefs.contains("sim1SerialNumber"));
    }
}
