/*
 * Checks MeasureHistory against two readings written straight through MeasureHistorySettingHelper,
 * the second added later and stamped a minute later. The list in recyclerView_2 must hold both,
 * with the later one in row 0 showing its record, unit and time, and img_back must finish the
 * activity.
 */
package com.tormeVel.easymeasure.main;

import static com.tormeVel.easymeasure.Ui.click;
import static com.tormeVel.easymeasure.Ui.row;
import static com.tormeVel.easymeasure.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormeVel.easymeasure.DataBase.MeasureHistorySettingHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.bean.MeasurehistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Measurement history: the readings MeasureFragment stored, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MeasureHistoryTest {
    @Test
    public void storedReadingsAreListedNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        // Readings are stored as text with their unit; since the second bean is both added later
        // and timed later, newest first puts it in row 0 whichever of the two the order follows.
        MeasureHistorySettingHelper.addOrUpdateRecord(context, new MeasurehistoryBean().setRecord("1.234").setUnit("m").setTime("2024-03-05 10:00:00"));
        MeasureHistorySettingHelper.addOrUpdateRecord(context, new MeasurehistoryBean().setRecord("56.7").setUnit("cm").setTime("2024-03-05 10:01:00"));

        MeasureHistory activity = Robolectric.buildActivity(MeasureHistory.class).setup().get();
        // A count of 2 shows addOrUpdateRecord kept each bean as its own entry instead of merging
        // them.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView_2)).getAdapter().getItemCount());
        View newest = row(activity, R.id.recyclerView_2, 0);
        assertEquals("56.7", text(newest, R.id.txt_record));
        assertEquals("cm", text(newest, R.id.txt_unit));
        assertEquals("2024-03-05 10:01:00", text(newest, R.id.txt_time));
        assertEquals("1.234", text(row(activity, R.id.recyclerView_2, 1), R.id.txt_record));
        click(activity, R.id.img_back);
        assertTrue(activity.isFinishing());
    }
}
