/*
 * Opens the slot editor with the extras the Measure tab sends, then edits all three fields. The
 * title comes from a suggestion row and is then retyped, the value from a preset row and then
 * retyped, and the unit from a popup list. Finishing returns the slot's id with the new values and
 * remembers the title in the titleList setting.
 */
package com.tormeVel.easymeasure.main;

import static com.tormeVel.easymeasure.Ui.click;
import static com.tormeVel.easymeasure.Ui.inTopWindow;
import static com.tormeVel.easymeasure.Ui.row;
import static com.tormeVel.easymeasure.Ui.setText;
import static com.tormeVel.easymeasure.Ui.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.ListView;
import android.widget.TextView;

import com.tormeVel.easymeasure.DataBase.UserSettingsHelper;
import com.tormeVel.easymeasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Edit a slot: MeasureFragment opens it with the slot's id, title, value and unit. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    @Test
    public void editedSlotGoesBackAndItsTitleIsRemembered() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("ID", 2).putExtra("record_title", "Hall").putExtra("record_data", "1.5").putExtra("record_unit", "m");
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        assertEquals("Hall", text(activity, R.id.ed_title));
        assertEquals("m", text(activity, R.id.txt_unit));

        // Row 1 of the title suggestions fills the title with the door_width text.
        click(row(activity, R.id.recyclerView_title, 1));
        assertEquals(activity.getString(R.string.door_width), text(activity, R.id.ed_title));
        setText(activity, R.id.ed_title, "Porch");
        // The first value preset fills the field and switches it to number input.
        click(row(activity, R.id.recyclerView_data, 0));
        assertEquals(activity.getString(R.string.one_hundred_and_ninety), text(activity, R.id.ed_data));
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((TextView) activity.findViewById(R.id.ed_data)).getInputType());
        setText(activity, R.id.ed_data, "2750");
        click(activity, R.id.txt_unit);
        // The unit popup is the top window, and its ListView has 6 units.
        ListView units = inTopWindow(ListView.class);
        assertEquals(6, units.getCount());
        // Index 4 of the list is ft.
        units.performItemClick(units.getChildAt(4), 4, 4);
        assertEquals("ft", text(activity, R.id.txt_unit));

        // Finishing returns RESULT_OK with the slot's id and the array {title, value, unit}.
        click(activity, R.id.finish);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("ID", -1));
        assertArrayEquals(new String[]{"Porch", "2750", "ft"}, result.getStringArrayExtra("data"));
        // The new title is put at the head of the remembered titles.
        assertEquals("Porch", UserSettingsHelper.getListParam(activity, "application", "titleList", "").get(0));
    }
}
