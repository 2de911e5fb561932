/*
 * Runs BleConnection under Robolectric against a LaserMeterStandIn. Opening must report connected
 * and then ready, and a written CV line must come back with its answer. A drop must report
 * disconnected and leave the connection closed. The listener records each event, so the order of
 * the callbacks is checked as one list.
 */
package com.tormeVel.easymeasure.Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormeVel.easymeasure.stubs.LaserMeterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleConnectionTest {
    private final List<String> events = new ArrayList<>();

    private void event(String name) {
        // The suffix makes the list comparisons fail when a callback is not delivered on the main
        // looper.
        events.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
    }

    private final BleConnectionReceiver.BleConnectionListener listener = new BleConnectionReceiver.BleConnectionListener() {
        @Override public void onConnected(BleConnection connection) { event("connected"); }
        @Override public void onSppReady(BleConnection connection) { event("ready"); }
        @Override public void onDataReceived(BleConnection connection) { }
        @Override public void onDataSent(BleConnection connection) { }
        @Override public void onDataSentError(BleConnection connection) { }
        @Override public void onDisconnected(BleConnection connection) { event("disconnected"); }
    };

    @Test
    public void opensToTheMeterExchangesALineAndReportsADrop() throws Exception {
        try (LaserMeterStandIn meter = new LaserMeterStandIn("LM-100", "AA:BB:CC:DD:EE:FF")) {
            BleConnection connection = new BleConnection(RuntimeEnvironment.getApplication(), listener)
                    .setParam("LM-100", "AA:BB:CC:DD:EE:FF");
            connection.open();
            // Polls for up to 200 × 10 ms, about 2 s, idling the main looper so callbacks posted
            // to it run, and stops once two events are in.
            for (int i = 0; i < 200 && events.size() < 2; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Arrays.asList("connected", "ready"), events);

            connection.writeLine("CV");
            // Lines that do not start with CV are skipped; 2000 ms is the wait limit.
            assertEquals("CV A 1234", connection.readMeaningfulLine(new String[]{"CV"}, 2000));

            meter.dropConnection();
            // Idling lets a disconnected callback posted to the main looper run before the
            // assertion.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("connected", "ready", "disconnected"), events);
            assertFalse(connection.isConnected());
        }
    }
}
