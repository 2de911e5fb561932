/*
 * Checks the customer form for a door measurement: saving is refused with a toast while the phone
 * is missing, and tapping address chips appends their words to the address field. A complete save
 * finishes with RESULT_OK and stores the customer as JSON in SharedPreferences under CUSTOM_INFO.
 * Opened again with isHaveInfo true, the form shows that customer and puts the saved address's
 * words ahead of the other chips.
 */
package com.tormeVel.easymeasure.main.padoor;

import static com.tormeVel.easymeasure.Ui.click;
import static com.tormeVel.easymeasure.Ui.row;
import static com.tormeVel.easymeasure.Ui.setText;
import static com.tormeVel.easymeasure.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Door customer: MeasureFragment opens it with isHaveInfo telling whether a customer is shown. */
@RunWith(RobolectricTestRunner.class)
public class PaDoorSaveActivityTest {
    /**
     * Builds and starts the screen with the isHaveInfo flag set as given.
     */
    private PaDoorSaveActivity launch(boolean haveInfo) {
        return Robolectric.buildActivity(PaDoorSaveActivity.class,
                new Intent().putExtra("isHaveInfo", haveInfo)).setup().get();
    }

    @Test
    public void customerIsRefusedUntilCompleteThenSavedWithItsAddressChips() {
        PaDoorSaveActivity activity = launch(false);
        setText(activity, R.id.ed_userName, "Ann");
        click(activity, R.id.save);
        // With only a name, the screen asks for the phone and stays open.
        assertEquals(activity.getString(R.string.input_mobile), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        setText(activity, R.id.ed_phone, "5550100");
        click(row(activity, R.id.recyclerView_1, 0));
        click(row(activity, R.id.recyclerView_1, 1));
        // Each tapped chip's text joins the field in tap order, separated by a space.
        assertEquals("Eastside Westside", text(activity, R.id.ed_address));
        setText(activity, R.id.ed_address, "Elm 12");
        click(activity, R.id.save);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The preferences file and its key share the name CUSTOM_INFO; the value is the customer's
        // JSON.
        String stored = activity.getSharedPreferences(PaDoorSaveActivity.CUSTOM_INFO, 0).getString(PaDoorSaveActivity.CUSTOM_INFO, "");
        assertEquals("Elm 12", JSON.parseObject(stored, CustomerInfoDto.class).getAddress());

        activity = launch(true);
        assertEquals("Ann", text(activity, R.id.ed_userName));
        assertEquals("5550100", text(activity, R.id.ed_phone));
        // The saved address comes back split into its words, last word first, ahead of the chip
        // that was first before.
        assertEquals("12", text(row(activity, R.id.recyclerView_1, 0), R.id.txt_address_item));
        assertEquals("Elm", text(row(activity, R.id.recyclerView_1, 1), R.id.txt_address_item));
        assertEquals("Eastside", text(row(activity, R.id.recyclerView_1, 2), R.id.txt_address_item));
    }
}
