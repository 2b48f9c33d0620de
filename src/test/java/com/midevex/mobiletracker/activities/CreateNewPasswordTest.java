/*
 * Covers both states of CreateNewPassword, chosen by the "passwordLayout" flag. Without the flag
 * the screen asks for a new password and its confirmation. With it, the screen asks for the stored
 * password and opens MainActivity on a match. The lay_ok button serves both states, and
 * storePassword seeds the second state directly in the preferences.
 */
package com.midevex.mobiletracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.midevex.mobiletracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateNewPasswordTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("mobileTracker", Context.MODE_PRIVATE);

    private void type(CreateNewPassword activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    // What the first run leaves behind once the owner has set this password.
    private void storePassword(String password) {
        // A true flag marks a password as set, so the screen opens in entry mode.
        SharedPreferences.Editor editor = prefs.edit().putBoolean("passwordLayout", true);
        CreateNewPassword.putPassword(editor, password);
        editor.commit();
    }

    private CreateNewPassword start() {
        return Robolectric.buildActivity(CreateNewPassword.class).setup().get();
    }

    @Test
    public void matchingPasswordsAreStoredAndTheScreenAsksForThePassword() {
        CreateNewPassword activity = start();
        type(activity, R.id.edittext_newpassword, "2468");
        type(activity, R.id.edittext_confirmpassword, "2468");
        activity.findViewById(R.id.lay_ok).performClick();

        // After a matching pair, the same activity switches in place to entry mode: the entry
        // layout shows and the new-password field is hidden.
        assertFalse(prefs.getString("password", "").contains("2468"));
        assertTrue(prefs.getBoolean("passwordLayout", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_enter_password).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.edittext_newpassword).getVisibility());

        // The password just set then unlocks from that same screen.
        type(activity, R.id.edittext_enterpassword, "2468");
        activity.findViewById(R.id.lay_ok).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mismatchedPasswordsAreNotStored() {
        CreateNewPassword activity = start();
        type(activity, R.id.edittext_newpassword, "2468");
        type(activity, R.id.edittext_confirmpassword, "1357");
        activity.findViewById(R.id.lay_ok).performClick();

        assertEquals("Password doesn't match", ShadowToast.getTextOfLatestToast());
        // A mismatched pair stores no password at all.
        assertFalse(prefs.contains("password"));
    }

    @Test
    public void rightPasswordOpensTheMainScreen() {
        storePassword("2468");
        CreateNewPassword activity = start();
        type(activity, R.id.edittext_enterpassword, "2468");
        activity.findViewById(R.id.lay_ok).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongOrEmptyPasswordDoesNotUnlock() {
        storePassword("2468");
        CreateNewPassword activity = start();
        // An empty field gives the prompt toast before any comparison is made.
        activity.findViewById(R.id.lay_ok).performClick();
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edittext_enterpassword, "1357");
        activity.findViewById(R.id.lay_ok).performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt started another activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
