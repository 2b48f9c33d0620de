/*
 * Handles the app's password gate. On first use it asks for a new password twice and stores a
 * salted PBKDF2 hash of it. Afterwards it asks for that password and opens MainActivity when it
 * matches. The stored "passwordLayout" flag picks the starting mode in init. After that, onClick
 * goes by whether the enter-password view is visible, and a successful setup switches to that view
 * in place. The static helpers putPassword and checkPassword also serve ConfigureChangePassword
 * and work on the same preference keys.
 */
package com.midevex.mobiletracker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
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

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class CreateNewPassword extends AppCompatActivity implements
        View.OnClickListener {

    RelativeLayout adjustLayout, okLayout, enterPasswordLayout;
    EditText newPasswordField, confirmPasswordField, enterPasswordField;

    ConnectionDetector connectionDetector;
    boolean isConnected;

    DisplayMetrics displayMetrics;
    int screenHeight, screenWidth;

    SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    // The password is kept as a salted PBKDF2 hash under "password", with its salt under
    // "passwordSalt", so the plain password is never stored.
    static void putPassword(SharedPreferences.Editor editor, String password) {
        // Each call draws a new 16-byte random salt, so storing the same password twice gives a
        // different hash string. The caller must commit the editor.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        editor.putString("passwordSalt", Base64.encodeToString(salt, Base64.NO_WRAP));
        editor.putString("password", hashPassword(password, salt));
    }

    /**
     * Re-derives the hash from the typed password and the stored salt, then compares the Base64
     * strings. Only the same password with the same salt gives an equal string.
     */
    static boolean checkPassword(SharedPreferences prefs, String password) {
        byte[] salt = Base64.decode(prefs.getString("passwordSalt", ""), Base64.NO_WRAP);
        return hashPassword(password, salt).equals(prefs.getString("password", ""));
    }

    /**
     * PBEKeySpec asks for 10000 iterations and a 256-bit key, so the encoded result is 32 bytes,
     * which is 44 Base64 characters. A GeneralSecurityException is rethrown unchecked, so callers
     * declare nothing.
     */
    private static String hashPassword(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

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
     * On a 1080x1920 screen the panel is 945 wide and 1920/2 - 1080/8 = 960 - 135 = 825 high. This
     * uses a larger height deduction than ConfigureChangePassword.
     */
    public void init() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        adjustLayout = (RelativeLayout) findViewById(R.id.lay_ajust);
        adjustLayout.getLayoutParams().width = screenWidth - screenWidth / 8;
        adjustLayout.getLayoutParams().height = (screenHeight / 2)
                - (screenWidth / 8);

        okLayout = (RelativeLayout) findViewById(R.id.lay_ok);
        enterPasswordLayout = (RelativeLayout) findViewById(R.id.lay_enter_password);
        enterPasswordLayout.setVisibility(View.GONE);
        okLayout.setOnClickListener(this);

        newPasswordField = (EditText) findViewById(R.id.edittext_newpassword);
        confirmPasswordField = (EditText) findViewById(R.id.edittext_confirmpassword);
        enterPasswordField = (EditText) findViewById(R.id.edittext_enterpassword);

        // The flag is false until a password has been saved. So the first launch shows the
        // new/confirm fields, and later launches show only the enter-password view.
        if (prefs.getBoolean("passwordLayout", false)) {
            newPasswordField.setVisibility(View.GONE);
            confirmPasswordField.setVisibility(View.GONE);
            enterPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            newPasswordField.setVisibility(View.VISIBLE);
            confirmPasswordField.setVisibility(View.VISIBLE);
            enterPasswordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_ok:
                // The mode is taken from the view's current visibility, not from preferences, so a
                // setup that just succeeded on this screen is already treated as enter mode.
                if (enterPasswordLayout.getVisibility() == View.GONE) {
                    if (newPasswordField.getText().toString().length() > 0 && confirmPasswordField.getText().toString().length() > 0) {
                        if (newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                            // The hash, salt and "passwordLayout" flag are written in one commit,
                            // so the flag is never saved without a matching hash.
                            putPassword(editor, newPasswordField.getText().toString());
                            editor.putBoolean("passwordLayout", true);
                            editor.commit();
                            newPasswordField.setVisibility(View.GONE);
                            confirmPasswordField.setVisibility(View.GONE);
                            enterPasswordLayout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getApplicationContext(), "Password doesn't match", Toast.LENGTH_LONG).show();
                        }
                    } else if (newPasswordField.getText().toString().length() == 0 && confirmPasswordField.getText().toString().length() > 0) {
                        Toast.makeText(getApplicationContext(), "Please enter new password", Toast.LENGTH_LONG).show();
                    } else if (confirmPasswordField.getText().toString().length() == 0 && newPasswordField.getText().toString().length() > 0) {
                        Toast.makeText(getApplicationContext(), "Please enter confirm password", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter new and confirm passwords", Toast.LENGTH_LONG).show();
                    }
                } else {

                    if (enterPasswordField.getText().toString().length() > 0) {
                        if (checkPassword(prefs, enterPasswordField.getText().toString())){
                            Intent intent = new Intent(CreateNewPassword.this,MainActivity.class);
                            startActivity(intent);
                            // finish removes this screen, so going back from MainActivity does not
                            // return to the password prompt.
                            finish();
                        }else{
                            Toast.makeText(getApplicationContext(), "Wrong password", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), "Please enter password", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flags are set before setContentView, so the layout is built without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_createnewpassword);

        // prefs and editor must exist before init, because init reads the "passwordLayout" flag.
        prefs = getSharedPreferences("mobileTracker", MODE_PRIVATE);
        editor = prefs.edit();

        init();

        connectionDetector = new ConnectionDetector(CreateNewPassword.this);
        isConnected = connectionDetector.isConnectingToInternet();
        if (isConnected) {
            loadBannerAd();
        }
    }
}
