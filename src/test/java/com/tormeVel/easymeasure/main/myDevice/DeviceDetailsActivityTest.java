/*
 * Tests the device details screen for a meter stored through MyDeviceSettingsHelper, with a
 * LaserMeterStandIn answering for it. setUp stores the device, opens the screen with the new
 * record's id and waits until the shutdown time read from the meter is shown. The tests then
 * change the screen-off time or open LaserCalibrationActivity, and check what the meter saved.
 */
package com.tormeVel.easymeasure.main.myDevice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tormeVel.easymeasure.DataBase.MyDeviceSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.Ui;
import com.tormeVel.easymeasure.stubs.LaserMeterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The details of a stored meter (as MyDeviceActivity opens them) and its laser calibration. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsActivityTest {
    LaserMeterStandIn meter;
    DeviceDetailsActivity details;

    @Before
    public void setUp() throws Exception {
        meter = new LaserMeterStandIn("LM-100", "AA:BB:CC:DD:EE:FF");
        MyDeviceDto device = new MyDeviceDto();
        device.setDeviceName("LM-100");
        device.setDeviceAddress("AA:BB:CC:DD:EE:FF");
        long id = new MyDeviceSettingsHelper(RuntimeEnvironment.getApplication()).addRecord(device);
        // The screen learns which record to show only from the long id returned by addRecord,
        // passed as the "id" extra.
        details = Robolectric.buildActivity(DeviceDetailsActivity.class, new Intent().putExtra("id", id)).setup().get();
        // Once 300s is shown, the meter's times have been read; the screen-off time can then be
        // checked as 60s.
        Ui.until(() -> Ui.text(details, R.id.txt_ShutdownTime).equals("300s"));
    }

    @After
    public void tearDown() {
        meter.close();
    }

    private void chooseScreenOff(int item) {
        Ui.click(details, R.id.constrain_interestScreen);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Idling runs the work the choice posts before the test checks toasts or text.
        Ui.idle();
    }

    @Test
    public void readsBothTimesAndSetsTheScreenOffTimeNotAboveShutdown() throws Exception {
        assertEquals("60s", Ui.text(details, R.id.txt_interestScreenTime));

        chooseScreenOff(5); // 600s
        // 600s is longer than the 300s shutdown time, so it is refused with the text33 toast.
        assertEquals(details.getString(R.string.text33), ShadowToast.getTextOfLatestToast());

        chooseScreenOff(2); // 120s
        Ui.until(() -> Ui.text(details, R.id.txt_interestScreenTime).equals("120s"));
        // 120s is accepted, shown on screen and saved in the meter as ASLEEP_SEC.
        assertEquals(120, meter.saved("ASLEEP_SEC"));
    }

    private void calibrate(String metres, int message) throws Exception {
        Ui.click(details, R.id.constrain_calibrate);
        Intent opened = shadowOf(details).getNextStartedActivity();
        LaserCalibrationActivity calibration = Robolectric.buildActivity(LaserCalibrationActivity.class, opened).setup().get();
        Ui.setText(calibration, R.id.ed_laser, metres);
        Ui.click(calibration, R.id.btn_ok);
        String expected = calibration.getString(message);
        // its messages show a second after they are posted
        Ui.until(() -> {
            // Each poll advances the main looper clock by 100 ms, so the delayed messages come due
            // during the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Ui.text(calibration, R.id.txt_tag).equals(expected);
        });
    }

    @Test
    public void calibrationWritesAndSavesTheOffsetWithin50mm() throws Exception {
        // The meter reports 2000, in millimetres, since an entry of 2.03 m yields an offset of 30.
        meter.setDistance(2000);
        calibrate("2.03", R.string.info_laser_calib_done); // 2.03 * 1000 is 2029.99... in a double
        // 2030 minus 2000 gives 30. Truncating 2029.99... first would give 29, so the saved value
        // shows that the code does not simply cut off the fraction.
        assertEquals(30, meter.saved("LOFFSET"));
    }

    @Test
    public void calibrationAsksAgainForADistanceThatIsNoNumber() {
        Ui.click(details, R.id.constrain_calibrate);
        Intent opened = shadowOf(details).getNextStartedActivity();
        LaserCalibrationActivity calibration = Robolectric.buildActivity(LaserCalibrationActivity.class, opened).setup().get();
        // A lone dot is not a number, so the put_laser_calibration toast asks for the distance
        // again.
        Ui.setText(calibration, R.id.ed_laser, ".");
        Ui.click(calibration, R.id.btn_ok);
        assertEquals(calibration.getString(R.string.put_laser_calibration), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calibrationRefusesADistanceMoreThan50mmOff() throws Exception {
        // 1.3 m is refused with info_distance, and LOFFSET stays 0 in the meter.
        calibrate("1.3", R.string.info_distance);
        assertEquals(0, meter.saved("LOFFSET"));
    }
}
