/*
 * Checks the manifest wiring end to end. The Application is Myapplication, the launcher intent
 * resolves to an activity, and starting that activity forwards to CreateNewPassword and finishes.
 * The launcher class is looked up through the package manager rather than named, so the test
 * follows whichever activity is marked MAIN/LAUNCHER.
 */
package com.midevex.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.midevex.mobiletracker.activities.CreateNewPassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does: its MAIN/LAUNCHER activity, in its own Application. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensThePasswordScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Myapplication);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // asSubclass throws at once if the resolved class is not an Activity, instead of failing
        // later in buildActivity.
        Class<? extends Activity> launcherClass =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        // getNextStartedActivity returns the first intent the activity started, here the forward
        // from onCreate.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateNewPassword.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
