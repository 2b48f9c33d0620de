/*
 * Starts CreateNewPassword and ConfigureChangePassword in its number and message mode, then checks
 * their banner. With Robolectric's default connected network, banner_lay is visible and banner
 * holds exactly one AdView. With no active network, banner_lay is GONE.
 */
package com.midevex.mobiletracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.midevex.mobiletracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private Activity[] startBothScreens() {
        // checkConfig false selects the number and message mode of this screen.
        Intent configure = new Intent(RuntimeEnvironment.getApplication(), ConfigureChangePassword.class)
                .putExtra("checkConfig", false);
        return new Activity[] {
                Robolectric.buildActivity(CreateNewPassword.class).setup().get(),
                Robolectric.buildActivity(ConfigureChangePassword.class, configure).setup().get()
        };
    }

    @Test
    public void onlineBothScreensShowTheBannerWithAnAdView() {
        for (Activity activity : startBothScreens()) {
            assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_lay).getVisibility());
            FrameLayout banner = (FrameLayout) activity.findViewById(R.id.banner);
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void offlineTheBannerStaysHidden() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared before the screens are built, so it is already offline when they
        // are created; isConnectingToInternet reports a null active network as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Activity activity : startBothScreens()) {
            assertEquals(View.GONE, activity.findViewById(R.id.banner_lay).getVisibility());
        }
    }
}
