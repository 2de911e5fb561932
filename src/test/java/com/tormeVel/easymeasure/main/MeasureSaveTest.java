/*
 * Covers the Measure tab's save, share, template and door jobs. setUp signs in through
 * MeasureFragmentTest.signIn, saves the last meter, writes a 40x30 temp picture and sets the
 * PICTURE_PREVIEW flag so records carry a picture. It then opens MainActivity through a controller
 * and waits for 1234 mm. Screens the tab starts are built by answer from the started intent,
 * filled in, and their result passed back to MainActivity. Uploads are checked in the server's
 * measures, templates and pictures maps, and uploaded waits for the success toast so no upload is
 * still running when the next test starts.
 */
package com.tormeVel.easymeasure.main;

import static com.tormeVel.easymeasure.Ui.click;
import static com.tormeVel.easymeasure.Ui.clickInDialog;
import static com.tormeVel.easymeasure.Ui.row;
import static com.tormeVel.easymeasure.Ui.setText;
import static com.tormeVel.easymeasure.Ui.text;
import static com.tormeVel.easymeasure.Ui.until;
import static com.tormeVel.easymeasure.main.MeasureFragmentTest.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeVel.easymeasure.DataBase.PaDoorSettingsHelper;
import com.tormeVel.easymeasure.DataBase.SaveUserSettingsHelper;
import com.tormeVel.easymeasure.DataBase.TemplateSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.Ui;
import com.tormeVel.easymeasure.bean.SavePackageBean;
import com.tormeVel.easymeasure.bluetooth_connect.BleDeviceSelector;
import com.tormeVel.easymeasure.bluetooth_connect.BluetoothSetting;
import com.tormeVel.easymeasure.main.padoor.DataInfoDto;
import com.tormeVel.easymeasure.main.padoor.PaDoorInfoDto;
import com.tormeVel.easymeasure.main.padoor.PaDoorSaveActivity;
import com.tormeVel.easymeasure.main.template.TemplateLibraryActivity;
import com.tormeVel.easymeasure.main.template.bean.TemplateSaveBean;
import com.tormeVel.easymeasure.stubs.LaserMeterStandIn;
import com.tormeVel.easymeasure.stubs.VendorServer;
import com.tormeVel.easymeasure.utils.EditPictureUtils;
import com.tormeVel.easymeasure.utils.Picture_util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** The Measure tab's save, share, template and door jobs, inside MainActivity, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MeasureSaveTest {
    VendorServer server;
    LaserMeterStandIn meter;
    /**
     * Kept so tearDown, and the restart in the template test, can drive MainActivity through its
     * lifecycle.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;
    View tab;
    /**
     * Taken just after the activity is set up, so a stored create time at or above it belongs to
     * this run.
     */
    long launched;

    @Before
    public void setUp() throws Exception {
        Ui.forgetFileProviderFolders();
        server = VendorServer.start();
        meter = new LaserMeterStandIn("LM-100", "AA:BB:CC:DD:EE:FF");
        // Signed in, the last meter as BleDeviceSelector saves it and a picture in the preview as
        // PicturePreviewActivity leaves it.
        MeasureFragmentTest.signIn(server);
        put(BleDeviceSelector.BLUETOOTH_SETTINGS, new BluetoothSetting().set_last1stDeviceName("LM-100")
                .set_last1stDeviceAddress("AA:BB:CC:DD:EE:FF").toJSON());
        Context app = RuntimeEnvironment.getApplication();
        // This 40x30 bitmap is the picture that a saved record and a saved template both upload as
        // their first image.
        new Picture_util().saveTempFile(app, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        app.getSharedPreferences(PicturePreviewActivity.PICTURE_PREVIEW, 0).edit()
                .putBoolean(PicturePreviewActivity.PICTURE_PREVIEW, true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        launched = System.currentTimeMillis();
        // Fragment 0 is taken to be the Measure tab; every view lookup below starts from its root
        // view.
        tab = main.getSupportFragmentManager().getFragments().get(0).getView();
        until(() -> "1234 mm".equals(text(tab, R.id.txt_displayData)));
    }

    @After
    public void tearDown() {
        // Destroying through the controller runs the activity's full shutdown before the meter and
        // server are closed.
        controller.pause().stop().destroy();
        meter.close();
        server.stop();
    }


    /**
     * shown reads the field the reading should land in; the wait ends when it holds the bare
     * number, e.g. "2500" in slot 0 or a door field.
     */
    private void measure(int mm, Supplier<String> shown) throws InterruptedException {
        meter.setDistance(mm);
        meter.pressMeasureKey();
        until(() -> shown.get().equals(String.valueOf(mm)));
    }

    private String door(int field) {
        // Reads one field of row 0 in the door list rel_paDoor.
        return text(row(tab.findViewById(R.id.rel_paDoor), 0), field);
    }

    private String slot(int position) {
        // Only txt_inRecord is read here, so a filled slot reads as the bare number, e.g. "2500",
        // not "2500mm" as in MeasureFragmentTest.slot.
        return text(row(tab.findViewById(R.id.recyclerView_2), position), R.id.txt_inRecord);
    }

    private int slots() {
        return ((RecyclerView) tab.findViewById(R.id.recyclerView_2)).getAdapter().getItemCount();
    }

    /** Runs the screen the tab started last and hands its result back through MainActivity. */
    private <T extends Activity> void answer(Class<T> type, Consumer<T> filler) {
        // getNextStartedActivity removes the intent it returns, so each answer call must follow
        // exactly one start by the tab.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), open.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, open).setup().get();
        filler.accept(screen);
        // The screen's result code and intent go back with the original intent, which Robolectric
        // matches to the request MainActivity made.
        shadowOf(main).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Ui.idle();
    }

    private void saveRecord(int button) {
        // imgSave starts SaveRecordActivity; the name goes in txt_name1, the remark in txt_remark,
        // and button picks plain save or save and share.
        click(tab.findViewById(R.id.imgSave));
        answer(SaveRecordActivity.class, save -> {
            setText(save, R.id.txt_name1, "Kitchen");
            setText(save, R.id.txt_remark, "tiles");
            click(save, button);
        });
    }

    /** The template menu, then the item; item 0 of the menu asks common (0) or door (1). */
    private void templateMenu(int item, int kind) {
        click(tab.findViewById(R.id.layout_template));
        // Besides item 0, the tests use item 1 to open TemplateLibraryActivity and item 2 to save
        // the current slots as a template; kind is only read when item is 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        if (item == 0)
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(kind);
        Ui.idle();
    }

    private void newSlotCount(String count) {
        templateMenu(0, 0);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ed_num)).setText(count);
        clickInDialog(R.id.btn_ok);
    }

    /** The server's answer has reached the tab, so no upload is left running into the next test. */
    private void uploaded() throws InterruptedException {
        // Only the send_success text ends the wait, so a failed upload keeps this from returning.
        until(() -> main.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void share(int format) {
        // format is layout_txt, layout_jpg or layout_csv in the share dialog, and saveAndShare
        // confirms the choice.
        clickInDialog(format);
        clickInDialog(R.id.saveAndShare);
    }

    @Test
    public void savedRecordIsStoredAndUploadedWithItsPicture() throws Exception {
        measure(2500, () -> slot(0));
        saveRecord(R.id.save);

        // The record's first image id must be a key in the server's pictures map, which ties the
        // upload to the temp picture.
        uploaded();
        JSONObject record = server.measures.get(0);
        assertTrue(server.pictures.containsKey(record.getJSONArray("images").getString(0)));
        // The uploaded title reads "Kitchen " with one trailing space, while the stored name list
        // holds four entries with only the first filled.
        assertEquals("Kitchen ", record.getString("title"));
        assertEquals(2500, record.getJSONArray("fields").getJSONObject(0).getIntValue("value"));
        // The first stored record is the one saved above, as nothing else is saved in this test.
        SavePackageBean stored = SaveUserSettingsHelper.readRecords(main, null, 0, 0).get(0);
        assertEquals(Arrays.asList("Kitchen", "", "", ""), stored.getNameList());
        assertEquals(Collections.singletonList("tiles"), stored.getRemarkList());
        assertEquals("2500", stored.getNewRecordBeanList().get(0).getRecord());
        assertTrue(stored.getCreateTime().getTime() >= launched);
        // picName must name an existing file under the saved-picture folder, so saving wrote the
        // picture there.
        assertTrue(new File(Picture_util.getSavedPicturePath(main), stored.getPicName()).isFile());
    }

    @Test
    public void saveAndShareAsTextAsPictureNotYetAsCsv() throws Exception {
        measure(2500, () -> slot(0));
        saveRecord(R.id.save_and_share);
        share(R.id.layout_txt);
        // The tab starts a chooser; the share intent itself is its EXTRA_INTENT, whose text holds
        // the name, the reading as ":2500mm" and the remark.
        Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Kitchen") && text.contains(":2500mm") && text.contains("tiles"));
        // Save and share uploads as well, so the success toast is awaited here too.
        uploaded();
        assertEquals("Kitchen ", server.measures.get(0).getString("title"));

        // img_share shares again without a new save; the JPG is read back through its content Uri,
        // and a height above 30 shows it is more than the bare 40x30 picture.
        click(tab.findViewById(R.id.img_share));
        share(R.id.layout_jpg);
        shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap sheet = BitmapFactory.decodeStream(main.getContentResolver().openInputStream(picture));
        assertTrue(sheet.getHeight() > 30);

        click(tab.findViewById(R.id.img_share));
        share(R.id.layout_csv);
        // Choosing CSV shares nothing and only shows the Coming_soon toast.
        assertEquals(main.getString(R.string.Coming_soon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templatesNewCountSaveAndChooseFromTheLibrary() throws Exception {
        newSlotCount("4");
        assertEquals(4, slots());
        // After a restart the count dialog must not show again.
        controller.pause().stop().restart().start().resume(); // back from another screen
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Item 2 saves the current 4 slots under the title typed in ed_title.
        templateMenu(2, 0);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ed_title)).setText("Window");
        clickInDialog(R.id.btn_ok);
        // Both the local store and the server's templateInfo must carry title Window and 4 slots,
        // and the upload's first image must be in pictures.
        TemplateSaveBean stored = TemplateSettingsHelper.readRecords(main).get(0);
        assertEquals("Window", stored.getTemplateTitle());
        assertEquals(4, stored.getTemplateNumber());
        uploaded();
        JSONObject uploaded = server.templates.get(0).getJSONObject("templateInfo");
        assertEquals("Window", uploaded.getString("title"));
        assertEquals(4, uploaded.getJSONArray("fields").size());
        assertTrue(server.pictures.containsKey(uploaded.getJSONArray("images").getString(0)));

        newSlotCount("6");
        assertEquals(6, slots());
        click(row(tab.findViewById(R.id.recyclerView_2), 5)); // the cursor on the last slot
        // Item 1 opens TemplateLibraryActivity, where Window is row 1; picking it and confirming
        // with txt_ok brings the slot count from 6 back to 4.
        templateMenu(1, 0);
        answer(TemplateLibraryActivity.class, library -> {
            assertEquals("Window", text(row(library, R.id.recyclerView, 1), R.id.txt_template_title));
            click(row(library, R.id.recyclerView, 1));
            clickInDialog(R.id.txt_ok);
        });
        assertEquals(4, slots());
        // Although the cursor was on slot 5 before, the next reading lands in slot 0 of the loaded
        // template.
        measure(700, () -> slot(0));
    }

    @Test
    public void doorRowsMarkedInAnyOrderAreTheOnesDeleted() throws Exception {
        // Item 0 with kind 1 starts a door template with one row; two clicks on constraint_add
        // make rows 0 to 2.
        templateMenu(0, 1);
        click(tab.findViewById(R.id.constraint_add));
        click(tab.findViewById(R.id.constraint_add));
        RecyclerView rows = tab.findViewById(R.id.rel_paDoor);
        // Focusing row 1's ed_len sends the next reading, 1111, into that field.
        click(row(rows, 1).findViewById(R.id.ed_len));
        measure(1111, () -> text(row(rows, 1), R.id.ed_len));

        // In manager mode a click on a row's ed_len marks the row; rows 2 and 0 are marked out of
        // order, and after the delete only the 1111 row is left, now at position 0.
        click(tab.findViewById(R.id.layout_manager));
        click(row(rows, 2).findViewById(R.id.ed_len));
        click(row(rows, 0).findViewById(R.id.ed_len));
        click(tab.findViewById(R.id.layout_delete));
        clickInDialog(R.id.txt_ok);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("1111", text(row(rows, 0), R.id.ed_len));
    }

    @Test
    public void doorReadingsFillTheFocusedRowAndTheDoorRecordIsSaved() throws Exception {
        templateMenu(0, 1);
        // With row 0's length focused, each reading fills a field and focus moves on: length 2100,
        // width 900, then high 2050.
        click(row(tab.findViewById(R.id.rel_paDoor), 0).findViewById(R.id.ed_len));
        measure(2100, () -> door(R.id.ed_len));
        measure(900, () -> door(R.id.ed_wid));
        measure(2050, () -> door(R.id.high));

        // the row's picture from the gallery, then Edit: the crop's answer becomes the row's picture
        click(row(tab.findViewById(R.id.rel_paDoor), 0).findViewById(R.id.img_pic));
        // Item 0 of the picture menu, then item 1 of the list that follows, start the pick
        // answered below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File picked = new File(main.getCacheDir(), "door.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick is answered with a file Uri to the 40x30 PNG written into the cache folder.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        click(row(tab.findViewById(R.id.rel_paDoor), 0).findViewById(R.id.img_pic));
        // Item 2 of the row's picture menu starts the crop intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        try (OutputStream out = new FileOutputStream(new EditPictureUtils().initPhotoFile())) { // the file the crop writes on API 24+
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop answers with no data; the tab reads the 20x10 file written to initPhotoFile, so
        // the saved picture must end up 20 wide, not 40.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);

        // linear_user_info starts PaDoorSaveActivity; its name, phone and address come back in
        // txt_UserInfo joined by single spaces.
        click(tab.findViewById(R.id.linear_user_info));
        answer(PaDoorSaveActivity.class, customer -> {
            setText(customer, R.id.ed_userName, "Bob");
            setText(customer, R.id.ed_phone, "13900000000");
            setText(customer, R.id.ed_address, "North street");
            click(customer, R.id.save);
        });
        assertEquals("Bob 13900000000 North street", text(tab, R.id.txt_UserInfo));
        // On a door template imgSave stores the door record at once, with no other screen to
        // answer.
        click(tab.findViewById(R.id.imgSave));

        PaDoorInfoDto door = PaDoorSettingsHelper.readRecords(main, null, 0, 0).get(0);
        assertEquals("Bob", door.getCustomInfoDto().getName());
        DataInfoDto sizes = door.getDataInfoDtos().get(0);
        assertEquals(Arrays.asList("2100", "900", "2050"), Arrays.asList(sizes.getLength(), sizes.getWidth(), sizes.getHigh()));
        // Width 20 shows the row keeps the cropped picture rather than the 40-wide one picked from
        // the gallery.
        assertEquals(20, BitmapFactory.decodeFile(new File(Picture_util.getSavedPicturePath(main), sizes.getPicName()).getPath()).getWidth());
    }
}
