/*
 * Drives ConfigureChangePassword in both modes through its views. With checkConfig false it edits
 * the alert number and message saved under "numbers" and "message"; with checkConfig true it
 * changes the password. Each test seeds the shared "mobileTracker" preferences directly and clicks
 * a layout. It then checks the preferences, the latest toast and whether the screen finishes.
 * Passwords are seeded through CreateNewPassword.putPassword, so they are stored in the same form
 * the screen reads back.
 */
package com.midevex.mobiletracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.midevex.mobiletracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigureChangePasswordTest {

    /**
     * Robolectric gives each test a fresh application, so these preferences start empty; the
     * contains checks rely on that.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("mobileTracker", Context.MODE_PRIVATE);

    private ConfigureChangePassword start(boolean checkConfig) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigureChangePassword.class)
                .putExtra("checkConfig", checkConfig);
        return Robolectric.buildActivity(ConfigureChangePassword.class, intent).setup().get();
    }

    private void storePassword(String password) {
        SharedPreferences.Editor editor = prefs.edit();
        // putPassword only fills the editor; the commit that follows is what stores the password.
        CreateNewPassword.putPassword(editor, password);
        editor.commit();
    }

    private EditText field(ConfigureChangePassword activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    @Test
    public void saveStoresNumberAndMessageWithTheDefaultForAnEmptyMessage() {
        ConfigureChangePassword activity = start(false);
        field(activity, R.id.edittext_entermobilenumber).setText("5550100");
        // An empty message is saved as the default "Your mobile lost", as the asserts below show.
        field(activity, R.id.edittext_entermessage).setText("");
        activity.findViewById(R.id.lay_save).performClick();

        assertEquals("5550100", prefs.getString("numbers", null));
        assertEquals("Your mobile lost", prefs.getString("message", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNumberIsNotSaved() {
        ConfigureChangePassword activity = start(false);
        // The number is left empty here, so the save is refused with a toast and the screen stays
        // open.
        activity.findViewById(R.id.lay_save).performClick();

        assertEquals("Phone number is empty", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("numbers"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelPutsTheSavedValuesBack() {
        prefs.edit().putString("numbers", "5550100").putString("message", "Call me").commit();
        ConfigureChangePassword activity = start(false);
        field(activity, R.id.edittext_entermobilenumber).setText("5550199");
        field(activity, R.id.edittext_entermessage).setText("Other");
        // Cancel puts the saved preference values back into the fields and drops the typed edits.
        activity.findViewById(R.id.lay_cancel).performClick();

        assertEquals("5550100", field(activity, R.id.edittext_entermobilenumber).getText().toString());
        assertEquals("Call me", field(activity, R.id.edittext_entermessage).getText().toString());
    }

    @Test
    public void rightOldPasswordAndMatchingPairChangeThePassword() {
        storePassword("2468");
        ConfigureChangePassword activity = start(true);
        field(activity, R.id.edittext_oldpassword).setText("2468");
        field(activity, R.id.edittext_entenewpassword).setText("1357");
        field(activity, R.id.edittext_enteconfigurepassword).setText("1357");
        activity.findViewById(R.id.lay_configure_ok).performClick();

        // The stored value does not contain the plain password, so checkPassword is the way to
        // compare against it.
        assertFalse(prefs.getString("password", "").contains("1357"));
        assertTrue(CreateNewPassword.checkPassword(prefs, "1357"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongOldPasswordOrMismatchedPairKeepThePassword() {
        storePassword("2468");
        ConfigureChangePassword activity = start(true);
        field(activity, R.id.edittext_oldpassword).setText("0000");
        field(activity, R.id.edittext_entenewpassword).setText("1357");
        field(activity, R.id.edittext_enteconfigurepassword).setText("1357");
        activity.findViewById(R.id.lay_configure_ok).performClick();
        // The wrong old password is reported even though the new pair matches.
        assertEquals("Old password doesn't match", ShadowToast.getTextOfLatestToast());

        // The second attempt has the right old password but a confirmation that differs from the
        // new one.
        field(activity, R.id.edittext_oldpassword).setText("2468");
        field(activity, R.id.edittext_enteconfigurepassword).setText("9999");
        activity.findViewById(R.id.lay_configure_ok).performClick();
        assertEquals("New and confirm password doesn't match", ShadowToast.getTextOfLatestToast());

        // Neither failed attempt replaced the stored password.
        assertTrue(CreateNewPassword.checkPassword(prefs, "2468"));
        assertFalse(activity.isFinishing());
    }
}
