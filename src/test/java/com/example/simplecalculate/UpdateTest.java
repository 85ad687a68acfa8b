/*
 * Tests the update check in two places: the About screen opened by a long press, and
 * UpdateService, which pressing equals starts only while Wi-Fi is on. A local HttpServer answers
 * at the port and path of the updateUrl string. It runs only after a test sets reply and calls
 * serve(), so a check made before that meets no server and takes the error path. waitFor pumps the
 * main looper while worker threads finish, and stopServer frees the port after each test.
 */
package com.example.simplecalculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.example.calculate.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends CalculatorScreen {
    /**
     * Stays null until serve() runs, which is why stopServer checks for null.
     */
    HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread changes it. It
     * is read on every request, so a new reply needs no server restart.
     */
    volatile String reply;

    // Serves the reply field at the address of updateUrl, on loopback only.
    void serve() throws Exception {
        URL url = new URL(activity.getString(R.string.updateUrl));
        // A backlog of 0 makes HttpServer use the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // Giving the length up front sends a fixed Content-Length instead of a chunked body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once, so the next test can bind the same port again.
        if (server != null) server.stop(0);
    }

    // Runs the main thread until the worker thread's answer has arrived, for at most ten seconds.
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, which is 10 s. On timeout it returns silently and leaves
        // the failure to the caller's assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Runs the tasks posted to Robolectric's paused main looper; without this, results
            // posted by a worker thread never reach the views.
            ShadowLooper.idleMainLooper();
        }
    }

    String aboutAnswer() throws Exception {
        key(R.id.button154_q).performLongClick();
        // Robolectric only records the started intent, so the test builds AboutActivity from it
        // itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.version, "1.0"), ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
        TextView answer = about.findViewById(R.id.aboutUpdate);
        String checking = activity.getString(R.string.updateChecking);
        // A failed check answers with a toast rather than new text, so the wait also ends when any
        // toast appears.
        waitFor(() -> !answer.getText().toString().equals(checking) || ShadowToast.getLatestToast() != null);
        return ShadowToast.getLatestToast() != null ? toast() : answer.getText().toString();
    }

    @Test
    public void aboutScreenAnswersTheUpdateCheck() throws Exception {
        assertEquals(activity.getString(R.string.updateErrMessage), aboutAnswer());
        // aboutAnswer prefers any toast, so the old error toast must be cleared before the next
        // checks.
        ShadowToast.reset();
        reply = "1 1.0\n";
        serve();
        // The reply "1 1.0" matches the shown version 1.0, which gives updateNone; "2 2.0" then
        // gives updateNew with "2.0".
        assertEquals(activity.getString(R.string.updateNone), aboutAnswer());
        reply = "2 2.0\n";
        assertEquals(activity.getString(R.string.updateNew, "2.0"), aboutAnswer());
    }

    @Test
    public void equalsStartsUpdateServiceOnlyOnWifi() {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        tap(R.id.button041_1, R.id.button044_a, R.id.button041_1, R.id.button054_q);
        // getNextStartedService consumes the recorded intent, so the null check below sees only
        // starts made after Wi-Fi was turned off.
        assertEquals(UpdateService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        wifi.setWifiEnabled(false);
        tap(R.id.button041_1, R.id.button044_a, R.id.button041_1, R.id.button054_q);
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void updateServiceToastsANewerVersionAndStops() throws Exception {
        ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class).create();
        // No server is running yet, so this run must stop itself without showing a toast.
        controller.startCommand(0, 1);
        waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertNull(ShadowToast.getLatestToast());
        reply = "2 2.0\n";
        serve();
        // A fresh service is built because the first one has already stopped itself.
        ServiceController<UpdateService> second = Robolectric.buildService(UpdateService.class).create();
        second.startCommand(0, 1);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.updateNew, "2.0"), toast());
    }
}
