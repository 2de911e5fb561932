package com.tormeVel.easymeasure.bluetooth_connect;

import static com.tormeVel.easymeasure.Ui.click;
import static com.tormeVel.easymeasure.Ui.text;
import static com.tormeVel.easymeasure.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.Ui;
import com.tormeVel.easymeasure.main.MainActivity;
import com.tormeVel.easymeasure.main.MeasureFragmentTest;
import com.tormeVel.easymeasure.stubs.LaserMeterStandIn;
import com.tormeVel.easymeasure.stubs.VendorServer;
import com.tormeVel.easymeasure.zxing.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The device picker as the Measure tab opens it: by BLE scan or by the QR scanner's result. */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceSelectorTest {
    /**
     * Grants the scan, connect and location permissions and reports BLE support, so the picker
     * scans without prompting.
     */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    /**
     * The settings live in a preferences file and key that share one name; an empty string means
     * nothing was saved.
     */
    private static String lastDevice() {
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences(BleDeviceSelector.BLUETOOTH_SETTINGS,
                Context.MODE_PRIVATE).getString(BleDeviceSelector.BLUETOOTH_SETTINGS, "");
        return saved.isEmpty() ? "" : BluetoothSetting.fromJSON(saved).get_last1stDeviceAddress();
    }

    @Test
    public void meterPickedByScanIsSavedAndTheMeasureTabConnects() throws Exception {
        // Started before the meter and stopped in finally, so a failed assertion does not leave it
        // running.
        VendorServer server = VendorServer.start();
        try (LaserMeterStandIn meter = new LaserMeterStandIn("LM-100", "AA:BB:CC:DD:EE:FF")) {
            // The main screen, already signed in against the stub server.
            MainActivity main = MeasureFragmentTest.signedInMain(server);
            click(main, R.id.img_bleConnect); // no meter known yet: the picker opens
            // The picker's launch intent is reused to build it, so its result matches the pending
            // request.
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            BleDeviceSelector selector = Robolectric.buildActivity(BleDeviceSelector.class, pick.intent).setup().get();
            ListView devices = selector.findViewById(R.id.ListView_Devices);
            // Scan results arrive from another thread, so the looper is run until the one meter is
            // listed.
            until(() -> devices.getCount() == 1);
            assertEquals("LM-100", text(devices.getAdapter().getView(0, null, devices), R.id.TextView_Title));
            // Picking a row saves the address and finishes the picker.
            devices.performItemClick(null, 0, 0);
            assertTrue(selector.isFinishing());
            assertEquals("AA:BB:CC:DD:EE:FF", lastDevice());

            // Hands the picker's result back to the main screen as if it had returned; the main
            // screen then connects and shows the meter's reading.
            shadowOf(main).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
            TextView live = main.findViewById(R.id.txt_displayData);
            until(() -> "1234 mm".equals(live.getText().toString()));
            // Drops the link and lets the disconnect callbacks run before the meter and server
            // close.
            meter.dropConnection();
            Ui.idle();
        } finally {
            server.stop();
        }
    }

    /**
     * Opens the picker with Bluetooth on, taps the scan icon, checks that the scanner screen was
     * started, then returns the given text as its result.
     */
    private BleDeviceSelector scanned(String code) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleDeviceSelector selector = Robolectric.setupActivity(BleDeviceSelector.class);
        click(selector, R.id.img_sao);
        Intent scan = shadowOf(selector).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(selector).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
        return selector;
    }

    @Test
    public void macCodeIsSavedAsTheLastDevice() {
        // A code of MAC: followed by 12 hex digits becomes the address with a colon after every
        // two digits.
        BleDeviceSelector selector = scanned("MAC:AABBCCDDEEFF");
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals("AA:BB:CC:DD:EE:FF", lastDevice());
    }

    @Test
    public void codeThatIsNoMacIsRefused() {
        // Any other text gives the text22 toast, keeps the picker open and saves nothing.
        BleDeviceSelector selector = scanned("https://vendor.example/manual");
        assertEquals(selector.getString(R.string.text22), ShadowToast.getTextOfLatestToast());
        assertFalse(selector.isFinishing());
        assertEquals("", lastDevice());
    }
}
