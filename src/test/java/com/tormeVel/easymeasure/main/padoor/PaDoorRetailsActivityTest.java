/*
 * Checks the door-record details screen opened with a record "id". Stored customer and row fields
 * are shown, and each field edit goes through a value dialog that refuses empty input and writes
 * the record back at once. Deleting a row's picture clears its name in the database, and a
 * recycled row holder drops a length it showed before. Records are saved with PaDoorSettingsHelper
 * and read back with selectRecord to see what the screen wrote.
 */
package com.tormeVel.easymeasure.main.padoor;

import static com.tormeVel.easymeasure.Ui.click;
import static com.tormeVel.easymeasure.Ui.clickInDialog;
import static com.tormeVel.easymeasure.Ui.idle;
import static com.tormeVel.easymeasure.Ui.inDialog;
import static com.tormeVel.easymeasure.Ui.row;
import static com.tormeVel.easymeasure.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tormeVel.easymeasure.DataBase.PaDoorSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.utils.Picture_util;
import com.tormeVel.easymeasure.utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Door record details: LatelyFragment opens a saved door record by its "id". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaDoorRetailsActivityTest {
    /**
     * Types input into the open dialog's field with the given id and presses that dialog's OK
     * button.
     */
    private void confirm(int field, String input) {
        ((EditText) inDialog(field)).setText(input);
        clickInDialog(R.id.txt_ok);
    }

    @Test
    public void editedFieldsAreShownAndSaved() {
        Context context = RuntimeEnvironment.getApplication();
        PaDoorInfoDto door = new PaDoorInfoDto();
        door.getCustomInfoDto().setName("Ann");
        door.getCustomInfoDto().setPhone("5550100");
        door.getCustomInfoDto().setAddress("Elm 12");
        DataInfoDto row = new DataInfoDto();
        row.setMeasurePosition("Front");
        row.setLength("2.1");
        row.setPicName("door.jpg");
        // The picture file is written under the saved-picture folder with the same name as the
        // row's picName, so the row has a file to show and later to delete.
        new Picture_util().saveFile(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888),
                Utilities.combinePath(Picture_util.getSavedPicturePath(context), "door.jpg"));
        door.getDataInfoDtos().add(row);
        door.setCommitTime();
        // addOrUpdateRecord gives the door its id, which the intent below then carries as a long
        // extra.
        PaDoorSettingsHelper.addOrUpdateRecord(context, door);

        PaDoorRetailsActivity activity = Robolectric.buildActivity(PaDoorRetailsActivity.class,
                new Intent().putExtra("id", (long) door.getId())).setup().get();
        assertEquals("Ann", text(activity, R.id.txt_name));
        assertEquals("2.1", text(row(activity, R.id.recyclerView_2, 0), R.id.ed_len));

        click(activity, R.id.txt_phone);
        // An empty value is refused with the in_info toast; the next confirm types into the dialog
        // again, this time with a valid number.
        confirm(R.id.ed_data, "");
        assertEquals(activity.getString(R.string.in_info), ShadowToast.getTextOfLatestToast());
        confirm(R.id.ed_data, "5550199");
        assertEquals("5550199", text(activity, R.id.txt_phone));
        // Row fields are edited through the same dialog, opened by tapping the row's high field.
        click(row(activity, R.id.recyclerView_2, 0).findViewById(R.id.high));
        confirm(R.id.ed_data, "0.9");
        assertEquals("0.9", text(row(activity, R.id.recyclerView_2, 0), R.id.high));

        // Reads the record back from the database with no save step on the screen, showing that
        // each confirmed edit was stored: the new phone and height, the untouched length and the
        // committed flag.
        PaDoorInfoDto stored = PaDoorSettingsHelper.selectRecord(context, door.getId());
        assertEquals("5550199", stored.getCustomInfoDto().getPhone());
        assertEquals("0.9", stored.getDataInfoDtos().get(0).getHigh());
        assertEquals("2.1", stored.getDataInfoDtos().get(0).getLength());
        assertTrue(stored.getCommitted());

        // A deleted picture is stored at once.
        click(row(activity, R.id.recyclerView_2, 0).findViewById(R.id.img_pic));
        // Picks the second entry of the picture's option list; idle runs the posted work so the
        // follow-up confirm dialog exists before OK is pressed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        clickInDialog(R.id.txt_ok);
        // The emptied picName is already in the database right after OK.
        assertEquals("", PaDoorSettingsHelper.selectRecord(context, door.getId()).getDataInfoDtos().get(0).getPicName());
    }

    @Test
    public void aRowWithoutLengthShowsNoneInAHolderThatShowedOne() {
        // Two rows: the first with a length, the second with an empty one.
        PaDoorInfoDto door = new PaDoorInfoDto();
        for (String length : new String[]{"2.1", ""}) {
            DataInfoDto row = new DataInfoDto();
            row.setLength(length);
            door.getDataInfoDtos().add(row);
        }
        door.setCommitTime();
        PaDoorSettingsHelper.addOrUpdateRecord(RuntimeEnvironment.getApplication(), door);
        PaDoorRetailsActivity activity = Robolectric.buildActivity(PaDoorRetailsActivity.class,
                new Intent().putExtra("id", (long) door.getId())).setup().get();

        RecyclerView list = activity.findViewById(R.id.recyclerView_2);
        PaDoorDetailsAdapter adapter = (PaDoorDetailsAdapter) list.getAdapter();
        // A single holder is bound to row 0 and then to row 1, as RecyclerView does when it
        // recycles a view; binding the empty length must clear the "2.1" left from the first bind.
        PaDoorDetailsAdapter.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("", text(holder.itemView, R.id.ed_len));
    }
}
