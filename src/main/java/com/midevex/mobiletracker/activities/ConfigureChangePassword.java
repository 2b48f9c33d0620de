/*
 * Shows one of two panels, picked by the boolean "checkConfig" extra: one edits the saved phone
 * numbers and message, the other changes the stored password. onCreate reads the extra, opens the
 * "mobileTracker" preferences and their editor, and then calls init. init sizes both panels, shows
 * one of them and fills the number and message fields from the stored values. A banner ad is
 * requested only when ConnectionDetector reports a connection. Checking and storing passwords goes
 * through CreateNewPassword's static helpers, so both screens read and write the same salt and
 * hash keys.
 */
package com.midevex.mobiletracker.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.midevex.mobiletracker.App.ConnectionDetector;
import com.midevex.mobiletracker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ConfigureChangePassword extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout changePasswordLayout, configureLayout, saveLayout,
            cancelLayout, configureOkLayout;
    EditText oldPasswordField, newPasswordField, confirmPasswordField,
            mobileNumberField, messageField;

    public boolean checkConfig;

    DisplayMetrics displayMetrics;
    int screenHeight, screenWidth;

    SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    ConnectionDetector connectionDetector;
    boolean isConnected;

    /**
     * Builds an AdView in code and adds it to the "banner" frame. Any exception on the way is
     * caught, so the screen still works without an ad.
     */
    private void loadBannerAd() {
        try {
            LinearLayout llBannerlay = (LinearLayout) findViewById(R.id.banner_lay);
            llBannerlay.setVisibility(View.VISIBLE);

            RelativeLayout llSpace = (RelativeLayout) findViewById(R.id.bannerspace_main);
            llSpace.getLayoutParams().height = SpalshActivity.dpToPx(5);

            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_id));

            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.banner);
            frameLayout.addView(mAdView);


            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Needs prefs to be set already, because it reads stored values at the end. On a 1080x1920
     * screen each panel gets a width of 1080 - 1080/8 = 945 and a height of 1920/2 - 1080/16 = 960
     * - 67 = 893.
     */
    public void init() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        changePasswordLayout = (RelativeLayout) findViewById(R.id.lay_main_changepassword);
        changePasswordLayout.getLayoutParams().width = screenWidth - screenWidth / 8;
        changePasswordLayout.getLayoutParams().height = (screenHeight / 2) - (screenWidth / 16);

        configureLayout = (RelativeLayout) findViewById(R.id.lay_main_configure);
        configureLayout.getLayoutParams().width = screenWidth - screenWidth / 8;
        configureLayout.getLayoutParams().height = (screenHeight / 2) - (screenWidth / 16);

        saveLayout = (RelativeLayout) findViewById(R.id.lay_save);
        saveLayout.setOnClickListener(this);

        cancelLayout = (RelativeLayout) findViewById(R.id.lay_cancel);
        cancelLayout.setOnClickListener(this);

        configureOkLayout = (RelativeLayout) findViewById(R.id.lay_configure_ok);
        configureOkLayout.setOnClickListener(this);

        oldPasswordField = (EditText) findViewById(R.id.edittext_oldpassword);
        newPasswordField = (EditText) findViewById(R.id.edittext_entenewpassword);
        confirmPasswordField = (EditText) findViewById(R.id.edittext_enteconfigurepassword);
        mobileNumberField = (EditText) findViewById(R.id.edittext_entermobilenumber);
        messageField = (EditText) findViewById(R.id.edittext_entermessage);

        // A true flag shows the change-password panel and a false flag shows the numbers/message
        // panel. Only one panel is visible at a time.
        if (checkConfig) {
            changePasswordLayout.setVisibility(View.VISIBLE);
            configureLayout.setVisibility(View.GONE);
        } else {
            configureLayout.setVisibility(View.VISIBLE);
            changePasswordLayout.setVisibility(View.GONE);
        }

        if (prefs.getString("numbers", "").length() > 0) {
            if (prefs.getString("message", "").length() > 0) {

            }
        }

        // The "Your mobile lost" default is used only when no "message" key exists. A stored empty
        // string is shown as empty.
        mobileNumberField.setText(prefs.getString("numbers", ""));
        messageField.setText(prefs.getString("message",
                "Your mobile lost"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel discards any edits by reloading both fields from preferences, using the same
            // defaults as init, and keeps the screen open.
            case R.id.lay_cancel:
                if (prefs.getString("numbers", "").length() > 0) {
                    if (prefs.getString("message", "").length() > 0) {

                    }
                }

                mobileNumberField.setText(prefs.getString("numbers", ""));
                messageField.setText(prefs.getString("message",
                        "Your mobile lost"));
                break;

            case R.id.lay_save:
                // A phone number is required. If the message is empty, the default text is written
                // into the field before saving, so an empty message is never stored.
                if (mobileNumberField.getText().length() > 0) {
                    if (messageField.getText().toString().length() > 0) {

                    } else {
                        messageField.setText("Your mobile lost");
                    }
                    editor.putString("numbers", mobileNumberField.getText().toString());
                    editor.putString("message", messageField.getText().toString());
                    // commit writes synchronously, so the values are on disk before finish closes
                    // the screen.
                    editor.commit();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Phone number is empty", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.lay_configure_ok:
                // The first branch needs all three fields filled. The else-if chain below covers
                // each of the other seven empty/filled combinations exactly once, so every input
                // gets either a save or one specific toast.
                if (oldPasswordField.getText().toString().length() > 0 && newPasswordField.getText().toString().length() > 0 && confirmPasswordField.getText().toString().length() > 0) {
                    // Verifies the old password against the stored salted hash before anything
                    // changes. On a mismatch nothing is written.
                    if (CreateNewPassword.checkPassword(prefs, oldPasswordField.getText().toString())) {
                        if (newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                            // putPassword makes a fresh salt and puts both the salt and the hash
                            // into the editor. Nothing is saved until the commit on the next line.
                            CreateNewPassword.putPassword(editor, newPasswordField.getText().toString());
                            editor.commit();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "New and confirm password doesn't match", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Old password doesn't match", Toast.LENGTH_LONG).show();
                    }
                } else if (oldPasswordField.getText().toString().length() == 0 && newPasswordField.getText().toString().length() == 0 && confirmPasswordField.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter passwords", Toast.LENGTH_LONG).show();
                } else if (oldPasswordField.getText().toString().length() > 0 && newPasswordField.getText().toString().length() > 0 && confirmPasswordField.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter confirm password", Toast.LENGTH_LONG).show();
                } else if (oldPasswordField.getText().toString().length() > 0 && newPasswordField.getText().toString().length() == 0 && confirmPasswordField.getText().toString().length() > 0) {
                    Toast.makeText(getApplicationContext(), "Please enter new password", Toast.LENGTH_LONG).show();
                } else if (oldPasswordField.getText().toString().length() == 0 && newPasswordField.getText().toString().length() > 0 && confirmPasswordField.getText().toString().length() > 0) {
                    Toast.makeText(getApplicationContext(), "Please enter old password", Toast.LENGTH_LONG).show();
                } else if (oldPasswordField.getText().toString().length() == 0 && newPasswordField.getText().toString().length() == 0 && confirmPasswordField.getText().toString().length() > 0) {
                    Toast.makeText(getApplicationContext(), "Please enter old and new passwords", Toast.LENGTH_LONG).show();
                } else if (oldPasswordField.getText().toString().length() > 0 && newPasswordField.getText().toString().length() == 0 && confirmPasswordField.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter new and confirm passwords", Toast.LENGTH_LONG).show();
                } else if (oldPasswordField.getText().toString().length() == 0 && newPasswordField.getText().toString().length() > 0 && confirmPasswordField.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter old and confirm passwords", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_configurechangepassword);

        // The intent that starts this screen must carry extras with "checkConfig". A missing key
        // reads as false, which selects the numbers/message panel.
        checkConfig = getIntent().getExtras().getBoolean("checkConfig");

        // Uses the same preferences file name as CreateNewPassword, so stored passwords and
        // numbers are shared between the two screens.
        prefs = getSharedPreferences("mobileTracker", MODE_PRIVATE);
        editor = prefs.edit();

        init();


        connectionDetector = new ConnectionDetector(ConfigureChangePassword.this);
        isConnected = connectionDetector.isConnectingToInternet();

        if (isConnected) {
            loadBannerAd();
        }
    }


}
