/*
 * Tests the Measure tab of MainActivity. setUp starts a VendorServer and a LaserMeterStandIn whose
 * name and address are also written as the last Bluetooth device, signs in and opens MainActivity.
 * It then waits for the tab to show 1234 mm, the meter's reading before any setDistance. Tests set
 * distances and press the meter's key, then read the slot list (recyclerView2), the recent list
 * (recyclerView1) and the stored history. Others drop the link, edit a slot through EditActivity
 * or delete slots in manager mode. signIn, signedInMain and put are static so MeasureSaveTest
 * reuses them.
 */
package com.tormeVel.easymeasure.main;

import static com.tormeVel.easymeasure.Ui.click;
import static com.tormeVel.easymeasure.Ui.row;
import static com.tormeVel.easymeasure.Ui.text;
import static com.tormeVel.easymeasure.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.DataBase.MeasureHistorySettingHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.Ui;
import com.tormeVel.easymeasure.bluetooth_connect.BleDeviceSelector;
import com.tormeVel.easymeasure.bluetooth_connect.BluetoothSetting;
import com.tormeVel.easymeasure.main.login.Api.LoginApiClient;
import com.tormeVel.easymeasure.main.login.LoginActivity;
import com.tormeVel.easymeasure.main.login.dto.LoginRequestDto;
import com.tormeVel.easymeasure.stubs.LaserMeterStandIn;
import com.tormeVel.easymeasure.stubs.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;

/** The Measure tab inside the main screen, with the last meter saved as BleDeviceSelector saves it. */
@RunWith(RobolectricTestRunner.class)
public class MeasureFragmentTest {
    /**
     * server and meter are created anew in setUp for every test and both are shut down in
     * tearDown.
     */
    VendorServer server;
    LaserMeterStandIn meter;
    MainActivity main;
    /**
     * The fragment sitting in R.id.mainView; tests read its views (txtDisplayData, recyclerView1,
     * recyclerView2, layout1, layout2) directly.
     */
    MeasureFragment measure;

    /** Signs in on the stand-in server and keeps token and profile as LoginActivity does; opens the main screen. */
    public static MainActivity signedInMain(VendorServer server) throws Exception {
        signIn(server);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Signed in as LoginActivity leaves it, with no update notice to come over the tab. */
    public static void signIn(VendorServer server) throws Exception {
        // A versionCode of 1 in the server's update configuration is what keeps the update notice
        // away; the users and login below run against the same server.
        server.updateConf.put("versionCode", 1);
        server.addUser("alice", "13800000001", "secret");
        LoginRequestDto login = new LoginRequestDto();
        login.setLoginName("alice");
        login.setPassword("secret");
        // The token from login is sent back in the Api-Access-Token header to fetch the profile,
        // which is stored as fastjson text under INFO_USER.
        String token = LoginApiClient.login(login).getData();
        String profile = JSON.toJSONString(LoginApiClient.getUserInfo(Collections.singletonMap("Api-Access-Token", token)).getData());
        put(LoginActivity.TOKEN, token);
        put(LoginActivity.INFO_USER, profile);
    }

    public static void put(String key, String value) {
        // The key names both the preferences file and the entry in it, and commit writes
        // synchronously, so an activity started right after already reads the value.
        RuntimeEnvironment.getApplication().getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start();
        meter = new LaserMeterStandIn("LM-100", "AA:BB:CC:DD:EE:FF");
        // Name and address match the LaserMeterStandIn created just above, so the saved last
        // device is this meter.
        put(BleDeviceSelector.BLUETOOTH_SETTINGS, new BluetoothSetting()
                .set_last1stDeviceName("LM-100").set_last1stDeviceAddress("AA:BB:CC:DD:EE:FF").toJSON());
        main = signedInMain(server);
        // The cast fails with a ClassCastException if any other fragment is in R.id.mainView at
        // this point.
        measure = (MeasureFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainView);
        // Seeing 1234 mm proves the link to the meter is up before any test begins.
        live("1234 mm");
    }

    @After
    public void tearDown() {
        meter.dropConnection(); // the app's polling timer stops on a drop only
        Ui.idle();
        meter.close();
        server.stop();
    }

    private void live(String value) throws InterruptedException {
        // The live display puts a space before the unit: distance 2000 reads back as "2000 mm".
        until(() -> value.equals(measure.txtDisplayData.getText().toString()));
    }

    private String slot(int i) {
        View row = row(measure.recyclerView2, i);
        // A filled slot shows layout_record with txt_inRecord and txt_company side by side, so
        // 1500 reads "1500mm" with no space; an empty slot shows txt_record, which reads "Empty".
        return row.findViewById(R.id.layout_record).getVisibility() == View.VISIBLE
                ? text(row, R.id.txt_inRecord) + text(row, R.id.txt_company) : text(row, R.id.txt_record);
    }

    /**
     * Waits until slot intoSlot shows the reading in slot form, e.g. 1500 and slot 0 wait for
     * "1500mm".
     */
    private void measure(int mm, int intoSlot) throws InterruptedException {
        meter.setDistance(mm);
        meter.pressMeasureKey();
        until(() -> (mm + "mm").equals(slot(intoSlot)));
    }

    @Test
    public void showsTheLiveValueOfTheLastMeter() throws Exception {
        // setDistance with no key press is enough to change the live display.
        meter.setDistance(2000);
        live("2000 mm");
    }

    @Test
    public void readingFillsTheSelectedSlotMovesOnAndIsKept() throws Exception {
        // Slot 0 is selected at start and the selection moves on after each reading, so 1600 lands
        // in slot 1 and slot 2 stays empty.
        measure(1500, 0);
        measure(1600, 1);
        assertEquals("Empty", slot(2));
        // recyclerView1 and the stored history both list newest first and hold the bare number:
        // index 0 is 1600, index 1 is 1500.
        assertEquals("1600", text(row(measure.recyclerView1, 0), R.id.txt_data));
        assertEquals("1500", text(row(measure.recyclerView1, 1), R.id.txt_data));
        assertEquals("1600", MeasureHistorySettingHelper.selectRecord(main).get(0).getRecord());
        assertEquals("1500", MeasureHistorySettingHelper.selectRecord(main).get(1).getRecord());
    }

    @Test
    public void reconnectsAfterADrop() throws Exception {
        // After the drop the new distance can only show once the app reconnects; advancing the
        // main looper's clock by 1000 ms runs the delayed work posted within that time.
        meter.dropConnection();
        meter.setDistance(1700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        live("1700 mm");
    }

    @Test
    public void editsTheSelectedSlotThroughEditActivity() throws Exception {
        measure(1500, 0);
        // Clicking a slot selects it; layout_edit then starts EditActivity for that slot with
        // REQUEST_EDIT_ITEM as request code.
        click(row(measure.recyclerView2, 0));
        click(main, R.id.layout_edit);
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MeasureFragment.REQUEST_EDIT_ITEM, edit.requestCode);
        // Built from the very intent MainActivity started, so the editor sees the slot's value
        // 1500.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit.intent).setup().get();
        assertEquals("1500", text(editor, R.id.ed_data));
        Ui.setText(editor, R.id.ed_title, "Hall");
        Ui.setText(editor, R.id.ed_data, "2750");
        click(editor, R.id.finish);

        // The editor's result is handed back to MainActivity by hand, after which slot 0 carries
        // title Hall and value 2750.
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("Hall", text(row(measure.recyclerView2, 0), R.id.txt_title));
        assertEquals("2750mm", slot(0));
    }

    @Test
    public void managesSlots() throws Exception {
        measure(1500, 0);
        measure(1600, 1);
        // layout_manager swaps the bottom bar from layout1 to layout2, where clicks on rows mark
        // them.
        click(main, R.id.layout_manager);
        assertEquals(View.VISIBLE, measure.layout2.getVisibility());
        click(row(measure.recyclerView2, 0));  // marked, then the marks are cancelled
        click(main, R.id.layout_cancel);
        assertEquals(View.VISIBLE, measure.layout1.getVisibility());

        click(main, R.id.layout_manager);
        // Marking only slot 1 and confirming the delete empties that slot and leaves 1500mm in
        // slot 0, so slots keep their positions.
        click(row(measure.recyclerView2, 1));
        click(main, R.id.layout_delete);
        Ui.clickInDialog(R.id.txt_ok);
        assertEquals("1500mm", slot(0));
        assertEquals("Empty", slot(1));

        // layout_allCheck marks every slot, so this delete empties slot 0 too.
        click(main, R.id.layout_allCheck);
        click(main, R.id.layout_delete);
        Ui.clickInDialog(R.id.txt_ok);
        assertEquals("Empty", slot(0));
    }
}
