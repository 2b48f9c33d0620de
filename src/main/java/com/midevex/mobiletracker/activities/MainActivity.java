/*
 * Serves as the home screen reached after unlocking. Each time it is created it records the
 * serials of the SIMs present as the owner's in the "mobileTracker" preferences, then wires two
 * layouts that open ConfigureChangePassword. The checkConfig extra picks that screen's mode: false
 * edits the alert number and message, and true changes the password, as the screen's tests show.
 */
package com.midevex.mobiletracker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.midevex.mobiletracker.Connections.SimInfoHelper;
import com.midevex.mobiletracker.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout configureLayout, changePasswordLayout;

    SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public void init() {
        configureLayout = (RelativeLayout) findViewById(R.id.lay_configure);
        configureLayout.setOnClickListener(this);

        changePasswordLayout = (RelativeLayout) findViewById(R.id.lay_change_password);
        changePasswordLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent serves both buttons and only the checkConfig extra differs; a click on any
        // other view falls to default and starts nothing.
        Intent intent = new Intent(MainActivity.this, ConfigureChangePassword.class);
        switch (v.getId()) {
            case R.id.lay_configure:
                intent.putExtra("checkConfig", false);
                startActivity(intent);
                break;
            case R.id.lay_change_password:
                intent.putExtra("checkConfig", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prefs = getSharedPreferences("mobileTracker", MODE_PRIVATE);
        editor = prefs.edit();

        // The owner has just unlocked: the SIMs in the phone now are the owner's, the ones that
        // MobileTrackerReceiver compares on a SIM change.
        SimInfoHelper sih = SimInfoHelper.getInstance(MainActivity.this);
        editor.putString("sim1SerialNumber", sih.getSerialSIM1());
        // When getSerialSIM2 returns null, putString with null removes the key, so with one SIM no
        // sim2SerialNumber is kept, as the receiver test checks.
        editor.putString("sim2SerialNumber", sih.getSerialSIM2());
        // commit writes synchronously, so the owner's serials are stored before any later
        // SIM-change broadcast reads them.
        editor.commit();

        // init must follow setContentView, because findViewById needs the inflated layout.
        init();
    }
}
