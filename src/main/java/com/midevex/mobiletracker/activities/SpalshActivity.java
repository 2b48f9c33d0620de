/*
 * Acts as the launcher entry: it shows no layout, starts CreateNewPassword and finishes itself so
 * that Back does not return to it.
 */
package com.midevex.mobiletracker.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SpalshActivity extends AppCompatActivity {

    /**
     * Uses the system display density and rounds the result; for example, 10 dp at density 2.0
     * gives 20 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(SpalshActivity.this, CreateNewPassword.class);
        startActivity(intent);
        finish();
    }
}
