/*
 * Starts MainActivity and clicks each of its two layouts, checking that each opens
 * ConfigureChangePassword with the expected checkConfig. The getBooleanExtra defaults are the
 * opposite of the expected values, so a missing extra fails the assertion instead of passing by
 * default.
 */
package com.midevex.mobiletracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.midevex.mobiletracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsSettingsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.lay_configure).performClick();
        Intent configure = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigureChangePassword.class.getName(), configure.getComponent().getClassName());
        assertFalse(configure.getBooleanExtra("checkConfig", true));

        // getNextStartedActivity consumes the intent it returns, so this call sees only the intent
        // from this second click.
        activity.findViewById(R.id.lay_change_password).performClick();
        Intent changePassword = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigureChangePassword.class.getName(), changePassword.getComponent().getClassName());
        assertTrue(changePassword.getBooleanExtra("checkConfig", false));
    }
}
