/*
 * Exercises firmware flashing with a LaserMeterStandIn meter. setUp stores that meter as the last
 * chosen device before the activity starts, because the activity gets no extras. One test
 * downloads version A from VendorServer and flashes it into the meter while it is in upgrade mode.
 * The other copies a hex file picked from external storage into the app's files directory.
 */
package com.tormeVel.easymeasure.main.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.Ui;
import com.tormeVel.easymeasure.bluetooth_connect.BleDeviceSelector;
import com.tormeVel.easymeasure.bluetooth_connect.BluetoothSetting;
import com.tormeVel.easymeasure.stubs.LaserMeterStandIn;
import com.tormeVel.easymeasure.stubs.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Opened from the My tab without extras; the meter is the last device chosen. */
@RunWith(RobolectricTestRunner.class)
public class FlushFirmwareActivityTest {
    /**
     * The name and address match the last device written in setUp.
     */
    LaserMeterStandIn meter = new LaserMeterStandIn("LM-100", "AA:BB:CC:DD:EE:FF");
    VendorServer server;
    FlushFirmwareActivity flush;

    @Before
    public void setUp() {
        String last = new BluetoothSetting().set_last1stDeviceName("LM-100").set_last1stDeviceAddress("AA:BB:CC:DD:EE:FF").toJSON();
        RuntimeEnvironment.getApplication().getSharedPreferences(BleDeviceSelector.BLUETOOTH_SETTINGS, 0).edit()
                .putString(BleDeviceSelector.BLUETOOTH_SETTINGS, last).commit();
        flush = Robolectric.setupActivity(FlushFirmwareActivity.class);
    }

    @After
    public void tearDown() {
        meter.close();
        // Only the download test starts a server, so the field may still be null here.
        if (server != null)
            server.stop();
    }

    @Test
    public void downloadsVersionAAndFlashesIt() throws Exception {
        server = VendorServer.start();
        Ui.click(flush, R.id.btn_download);
        Ui.clickInDialog(R.id.linear_A);
        // Both a downloaded file and a picked file end up as firmware.hex, and the screen shows
        // that name.
        Ui.until(() -> Ui.text(flush, R.id.txt_firmware).equals("firmware.hex"));

        meter.enterUpgradeMode();
        Ui.click(flush, R.id.img_flush);
        Ui.until(() -> Ui.text(flush, R.id.text_log).equals(flush.getString(R.string.finish)));
        // The meter ends up holding exactly the bytes that VendorServer gives for version A.
        assertArrayEquals(VendorServer.firmwareBytes("CommercialTape_VerA.hex"), meter.firmware());
    }

    @Test
    public void takesALocalHexFilePickedInTheChooser() throws Exception {
        byte[] hex = VendorServer.firmwareHex("CommercialTape_VerB.hex").getBytes(StandardCharsets.US_ASCII);
        Files.write(new File(Environment.getExternalStorageDirectory(), "VerB.hex").toPath(), hex);

        Ui.click(flush, R.id.btn_select_firmware);
        ListView files = Ui.inTopWindow(ListView.class);
        // The chooser lists file names; only the row equal to VerB.hex is clicked.
        for (int i = 0; i < files.getCount(); i++)
            if ("VerB.hex".equals(files.getItemAtPosition(i)))
                shadowOf(files).performItemClick(i);
        assertEquals("firmware.hex", Ui.text(flush, R.id.txt_firmware));
        // The copy in the files directory matches the written ASCII hex byte for byte.
        assertArrayEquals(hex, Files.readAllBytes(new File(flush.getFilesDir(), "firmware.hex").toPath()));
    }
}
