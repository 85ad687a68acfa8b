/*
 * Runs the update check as a started service. onStartCommand moves the network read in
 * newerVersion onto a new thread, posts a toast to the main looper only when a newer name comes
 * back, and then stops itself for that start id. AboutActivity also calls newerVersion directly.
 */
package com.example.simplecalculate;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.example.calculate.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Checks for a newer version on a worker thread, shows a toast naming it, and stops itself. A
 * failed check shows nothing.
 */
public class UpdateService extends Service {

    /**
     * Reads the reply at updateUrl, one line "versionCode versionName", and returns the name when
     * that versionCode is higher than the installed one, else null.
     */
    public static String newerVersion(Context context) throws Exception {
        URL url = new URL(context.getString(R.string.updateUrl));
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
            // A split limit of 2 keeps everything after the first space as the name: "12 1.4 beta"
            // gives code 12 and name "1.4 beta".
            String[] reply = reader.readLine().trim().split(" ", 2);
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Equal codes give null, so only a strictly higher code counts.
            return Long.parseLong(reply[0]) > installed ? reply[1] : null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(() -> {
            try {
                String version = newerVersion(this);
                if (version != null) {
                    // The toast is posted to the main looper because this code runs on the worker
                    // thread.
                    new Handler(Looper.getMainLooper()).post(() ->
                            Toast.makeText(this, getString(R.string.updateNew, version), Toast.LENGTH_LONG).show());
                }
            } catch (Exception ignored) {
            }
            // Reached after success or any exception. stopSelf(startId) only stops the service if
            // no later start has arrived.
            stopSelf(startId);
        }).start();
        // If the process is killed, the system does not restart the service to redo the check.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
