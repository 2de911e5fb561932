/*
 * Checks the saved-meter list screen: records written through MyDeviceSettingsHelper appear as
 * name/address map rows with the newest on top. Tapping a row starts DeviceDetailsActivity with
 * that record's id, and the empty-state text shows only when no record exists.
 */
package com.tormeVel.easymeasure.main.myDevice;

import android.content.Intent;
import android.view.View;

import com.tormeVel.easymeasure.DataBase.MyDeviceSettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDeviceActivityTest {

    /**
     * Writes one meter record straight to the database before the activity starts and returns the
     * row id that addRecord gives, which the click check later compares with the "id" extra.
     */
    private long store(String name, String address) {
        MyDeviceDto device = new MyDeviceDto();
        device.setDeviceName(name);
        device.setDeviceAddress(address);
        return new MyDeviceSettingsHelper(RuntimeEnvironment.getApplication()).addRecord(device);
    }

    @Test
    public void listsStoredMetersNewestFirstAndOpensTheTappedOne() {
        store("Meter A", "AA:BB:CC:DD:EE:01");
        // This record is stored second, so it must be the first row; its id is kept to match the
        // extra the tap sends.
        long newer = store("Meter B", "AA:BB:CC:DD:EE:02");

        MyDeviceActivity activity = Robolectric.setupActivity(MyDeviceActivity.class);
        assertEquals(2, activity.listDevice.getCount());
        Map<?, ?> first = (Map<?, ?>) activity.listDevice.getItemAtPosition(0);
        assertEquals("Meter B", first.get("name"));
        assertEquals("AA:BB:CC:DD:EE:02", first.get("address"));
        assertEquals(View.GONE, activity.txtEmpty.getVisibility());

        shadowOf(activity.listDevice).performItemClick(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tormeVel.easymeasure.main.myDevice.DeviceDetailsActivity", started.getComponent().getClassName());
        // A missing extra would give the default 0 and fail this check.
        assertEquals(newer, started.getLongExtra("id", 0));
    }

    @Test
    public void anEmptyListSaysSo() {
        // No record is stored in this test, so the list starts empty and the empty text must be
        // visible.
        MyDeviceActivity activity = Robolectric.setupActivity(MyDeviceActivity.class);
        assertEquals(View.VISIBLE, activity.txtEmpty.getVisibility());
    }
}
