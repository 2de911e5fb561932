/*
 * Tests RecordDetailsActivity on one record built here: a 40x30 picture saved as room.jpg in the
 * saved-picture folder and a committed SavePackageBean with two names, one remark and one reading.
 * The activity opens the record by its long id. The title, the remark and the reading are edited
 * through the input dialog driven by confirm, each edit checked on screen and in the store. Text
 * and JPEG sharing are checked through the chooser, and deleting the picture must leave the stored
 * picName empty.
 */
package com.tormeVel.easymeasure.main;

import static com.tormeVel.easymeasure.Ui.click;
import static com.tormeVel.easymeasure.Ui.clickInDialog;
import static com.tormeVel.easymeasure.Ui.forgetFileProviderFolders;
import static com.tormeVel.easymeasure.Ui.idle;
import static com.tormeVel.easymeasure.Ui.inDialog;
import static com.tormeVel.easymeasure.Ui.row;
import static com.tormeVel.easymeasure.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.tormeVel.easymeasure.DataBase.SaveUserSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.bean.NewRecordBean;
import com.tormeVel.easymeasure.bean.SavePackageBean;
import com.tormeVel.easymeasure.utils.Picture_util;
import com.tormeVel.easymeasure.utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

/** Record details: LatelyFragment opens a saved record by its "id". */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailsActivityTest {
    /**
     * Title, remark and reading edits all use this dialog: the text goes in ed_info and btn_ok
     * confirms it.
     */
    private void confirm(String input) {
        ((EditText) inDialog(R.id.ed_info)).setText(input);
        clickInDialog(R.id.btn_ok);
    }

    @Test
    public void renamedRemarkedAndEditedRecordIsStoredSharedAndLosesItsPicture() {
        Context context = RuntimeEnvironment.getApplication();
        forgetFileProviderFolders();
        new Picture_util().saveFile(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888),
                Utilities.combinePath(Picture_util.getSavedPicturePath(context), "room.jpg"));
        // The names "Kitchen" and "" give the title "Kitchen "; as the asserts show, each
        // non-empty name is followed by one space.
        SavePackageBean record = new SavePackageBean().setNameList(Arrays.asList("Kitchen", ""))
                .setRemarkList(Collections.singletonList("tiles")).setPicName("room.jpg").setCommitted(true).setCommitTime()
                .setNewRecordBeanList(Collections.singletonList(new NewRecordBean().setTitle("L").setRecord("1.234").setUnit("m")));
        SaveUserSettingsHelper.addOrUpdateRecord(context, record);

        RecordDetailsActivity activity = Robolectric.buildActivity(RecordDetailsActivity.class,
                new Intent().putExtra("id", (long) record.getId())).setup().get();
        assertEquals("Kitchen ", text(activity, R.id.txt_title));
        assertEquals("1.234", text(row(activity, R.id.recyclerView_2, 0), R.id.txt_data));

        click(activity, R.id.txt_title);
        // The comma splits the input into names, so "Hall,North" is stored as Hall and North.
        confirm("Hall,North");
        click(activity, R.id.linear_remark);
        confirm("dry");
        // Editing a reading's row changes its value only; the unit m is kept, as the store check
        // below shows.
        click(row(activity, R.id.recyclerView_2, 0));
        confirm("2.5");
        assertEquals("2.5", text(row(activity, R.id.recyclerView_2, 0), R.id.txt_data));
        SavePackageBean stored = SaveUserSettingsHelper.selectRecord(context, record.getId());
        assertEquals(Arrays.asList("Hall", "North"), stored.getNameList());
        assertEquals(Collections.singletonList("dry"), stored.getRemarkList());
        assertEquals("2.5", stored.getNewRecordBeanList().get(0).getRecord());
        assertEquals("m", stored.getNewRecordBeanList().get(0).getUnit());

        click(activity, R.id.img_share);
        clickInDialog(R.id.layout_txt);
        clickInDialog(R.id.saveAndShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text joins the names after "Name:", each reading as title:value plus unit, and the
        // remark after "Remark:", all with CRLF, then a blank line and the closing line.
        assertEquals("Name:Hall North \r\nL:2.5m\r\nRemark:dry \r\n\r\nPowered by EasyMeasure", shared);
        click(activity, R.id.img_share);
        clickInDialog(R.id.layout_jpg);
        clickInDialog(R.id.saveAndShare);
        chooser = shadowOf(activity).getNextStartedActivity();
        // For JPEG the chooser's inner intent has type image/jpeg.
        assertEquals("image/jpeg", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // the stored picture: Picture -> Delete asks, then the record keeps no picture
        click(activity, R.id.img_picture);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        clickInDialog(R.id.txt_ok);
        // After the delete the stored picName is an empty string, not null.
        assertEquals("", SaveUserSettingsHelper.selectRecord(context, record.getId()).getPicName());
    }
}
