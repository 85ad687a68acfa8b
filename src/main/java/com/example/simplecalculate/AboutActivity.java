/*
 * Fills the about screen. The version name from the package manager goes into one text view right
 * away, while the update check runs on a new thread and its answer or failure is passed back to
 * the UI thread.
 */
package com.example.simplecalculate;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.calc.UpdateErrorToast;

import com.example.calculate.R;

/**
 * Shows the app's name and version, then the answer of the update check.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView versionView = (TextView) findViewById(R.id.aboutVersion);
        TextView updateView = (TextView) findViewById(R.id.aboutUpdate);
        // A failed package lookup only prints the trace and leaves the version view as the layout
        // has it.
        try {
            versionView.setText(getString(R.string.version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Thread(() -> {
            try {
                String version = UpdateService.newerVersion(this);
                // Views may only be touched on the UI thread, so each outcome is posted through
                // runOnUiThread.
                runOnUiThread(() -> updateView.setText(version != null ? getString(R.string.updateNew, version) : getString(R.string.updateNone)));
            } catch (Exception e) {
                runOnUiThread(new UpdateErrorToast(this));
            }
        }).start();
    }
}
