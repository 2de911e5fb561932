/*
 * Drives SaveRecordActivity under Robolectric. Tapping the first chip of the name list and of the
 * remark list fills the first name field and the remark field. Saving returns the typed names and
 * remarks in the result intent. The names are also stored at once, so a second launch lists them.
 * The second half uses that stored list to check deletion through the delete dialog, and the order
 * in which cancel and save have to come.
 */
package com.tormeVel.easymeasure.main;

import static com.tormeVel.easymeasure.Ui.click;
import static com.tormeVel.easymeasure.Ui.row;
import static com.tormeVel.easymeasure.Ui.setText;
import static com.tormeVel.easymeasure.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tormeVel.easymeasure.DataBase.UserSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.bean.NameBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Save names and remarks: MeasureFragment's save button opens it and reads the result. */
@RunWith(RobolectricTestRunner.class)
public class SaveRecordActivityTest {
    @Test
    public void chipsFillTheFieldsAndSavedNamesComeFirstUntilDeleted() {
        SaveRecordActivity activity = Robolectric.buildActivity(SaveRecordActivity.class).setup().get();
        String door = activity.getString(R.string.room_door_height);
        click(row(activity, R.id.recyclerView_2, 0));
        click(row(activity, R.id.recyclerView_3, 0));
        // With nothing stored yet, the first name chip gives the door height string from resources
        // and the first remark chip gives "Customer".
        assertEquals(door, text(activity, R.id.txt_name1));
        assertEquals("Customer", text(activity, R.id.txt_remark));
        setText(activity, R.id.txt_name2, "Kitchen");
        setText(activity, R.id.txt_remark, "Customer,tiles");
        click(activity, R.id.save);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(SaveRecordActivity.ONLYSAVE, result.getStringExtra("way"));
        // The result carries four name slots here; the two fields left empty come back as "". The
        // remark text is split at the comma into two entries.
        assertEquals(Arrays.asList(door, "Kitchen", "", ""), result.getStringArrayListExtra("name"));
        assertEquals(Arrays.asList("Customer", "tiles"), result.getStringArrayListExtra("remark"));

        // The next visit shows the stored names newest first; deleting one is stored at once.
        activity = Robolectric.buildActivity(SaveRecordActivity.class).setup().get();
        // Kitchen was stored after the door height, so a newest-first list puts it in row 0.
        assertEquals("Kitchen", text(row(activity, R.id.recyclerView_2, 0), R.id.txt_item_title));
        click(activity, R.id.txt_delete);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // After the dialog's first item is picked, save only shows the text27 toast and keeps the
        // screen open; the screen finishes only once txt_cancel has been tapped.
        click(activity, R.id.save);
        assertEquals(activity.getString(R.string.text27), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        click(row(activity, R.id.recyclerView_2, 0));
        assertEquals(View.VISIBLE, row(activity, R.id.recyclerView_2, 0).findViewById(R.id.item_0).getVisibility());
        click(activity, R.id.txt_de);
        // Marking row 0 and tapping txt_de removes Kitchen from the stored nameList straight away,
        // before anything is saved, leaving only the door height.
        List<NameBean> stored = UserSettingsHelper.getNameListParam(activity, "application", "nameList", "");
        assertEquals(1, stored.size());
        assertEquals(door, stored.get(0).getName());
        click(activity, R.id.txt_cancel);
        click(activity, R.id.save);
        assertTrue(activity.isFinishing());
    }
}
