package com.tormeVel.easymeasure.main.padoor;

import static com.tormeVel.easymeasure.Ui.click;
import static com.tormeVel.easymeasure.Ui.inDialog;
import static com.tormeVel.easymeasure.Ui.row;
import static com.tormeVel.easymeasure.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.tormeVel.easymeasure.DataBase.PaDoorSettingsHelper;
import com.tormeVel.easymeasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Door record details: LatelyFragment opens a saved door record by its "id". */
@RunWith(RobolectricTestRunner.class)
public class PaDoorRetailsActivityTest {
    private void confirm(int field, String input) {
        ((EditText) inDialog(field)).setText(input);
        click(inDialog(R.id.txt_ok));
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
        door.getDataInfoDtos().add(row);
        door.setCommitTime();
        PaDoorSettingsHelper.addOrUpdateRecord(context, door);

        PaDoorRetailsActivity activity = Robolectric.buildActivity(PaDoorRetailsActivity.class,
                new Intent().putExtra("id", (long) door.getId())).setup().get();
        assertEquals("Ann", text(activity, R.id.txt_name));
        assertEquals("2.1", text(row(activity, R.id.recyclerView_2, 0), R.id.ed_len));

        click(activity, R.id.txt_phone);
        confirm(R.id.ed_data, "");
        assertEquals(activity.getString(R.string.in_info), ShadowToast.getTextOfLatestToast());
        confirm(R.id.ed_data, "5550199");
        assertEquals("5550199", text(activity, R.id.txt_phone));
        click(row(activity, R.id.recyclerView_2, 0).findViewById(R.id.high));
        confirm(R.id.ed_data, "0.9");
        assertEquals("0.9", text(row(activity, R.id.recyclerView_2, 0), R.id.high));

        PaDoorInfoDto stored = PaDoorSettingsHelper.selectRecord(context, door.getId());
        assertEquals("5550199", stored.getCustomInfoDto().getPhone());
        assertEquals("0.9", stored.getDataInfoDtos().get(0).getHigh());
        assertEquals("2.1", stored.getDataInfoDtos().get(0).getLength());
        assertTrue(stored.getCommitted());
    }
}
