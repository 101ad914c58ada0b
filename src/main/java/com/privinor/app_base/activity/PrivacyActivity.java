/*
 * Activity that reads a whole asset text file into a TextView inside a ScrollView and shows it.
 */
package com.privinor.app_base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privinor.app_base.config.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the privacy policy, a plain-text file in assets that SdkConfig.PRIVATE_FILE names.
 */
public class PrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policyText = new TextView(this);
        try (InputStream in = getAssets().open(SdkConfig.PRIVATE_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1, so a file of any length is read in
            // full.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            policyText.setText(out.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            // After a read failure the activity finishes, but the lines below still run and set a
            // view with empty text.
            finish();
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(policyText);
        setContentView(scrollView);
    }
}
