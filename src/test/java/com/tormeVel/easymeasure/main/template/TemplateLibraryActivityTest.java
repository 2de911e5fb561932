/*
 * Checks the template library grid for one author: it lists a built-in default first and then that
 * author's stored templates by title, and filters them from the search box. A pick returns the
 * template through a SharedPreferences key on RESULT_OK, and manage mode deletes only the ticked
 * templates after a confirm dialog. Templates are stored with TemplateSettingsHelper under
 * authorId 7, the same id the screen is launched with, and are read back with readRecords after
 * the delete.
 */
package com.tormeVel.easymeasure.main.template;

import static com.tormeVel.easymeasure.Ui.click;
import static com.tormeVel.easymeasure.Ui.clickInDialog;
import static com.tormeVel.easymeasure.Ui.row;
import static com.tormeVel.easymeasure.Ui.setText;
import static com.tormeVel.easymeasure.Ui.text;
import static com.tormeVel.easymeasure.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormeVel.easymeasure.DataBase.TemplateSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.main.template.bean.TemplateSaveBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Template library: MeasureFragment opens it with the user's authorId and reads the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class TemplateLibraryActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stores one template by the author whose id the launch uses; slots is saved as the template
     * number, which the chosen bean must carry back.
     */
    private void store(String title, int slots) {
        TemplateSaveBean bean = new TemplateSaveBean();
        bean.setAuthorId(7);
        bean.setAuthorName("Ann");
        bean.setTemplateTitle(title);
        bean.setTemplateNumber(slots);
        bean.setTemplatePicture("");
        TemplateSettingsHelper.addOrUpdateRecord(context, bean);
    }

    private TemplateLibraryActivity launch() {
        return Robolectric.buildActivity(TemplateLibraryActivity.class,
                new Intent().putExtra("authorId", 7)).setup().get();
    }

    // Titles sort by letter whatever their case; only the rows ticked since the last cancel go.
    @Test
    public void searchedTemplateIsChosenAndMarkedOnesAreDeleted() throws Exception {
        store("Kitchen", 4);
        store("Hall", 3);
        store("Zone", 5);

        TemplateLibraryActivity activity = launch();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Row 0 is the built-in default, so the stored titles start at row 1: Hall, Kitchen, Zone.
        assertEquals(activity.getString(R.string.dft), text(row(grid, 0), R.id.txt_template_title));
        assertEquals("Hall", text(row(grid, 1), R.id.txt_template_title));
        assertEquals("Zone", text(row(grid, 3), R.id.txt_template_title));
        assertEquals("Ann", text(row(grid, 1), R.id.txt_template_author));
        // The lower-case "hal" still finds Hall.
        setText(activity, R.id.ed_select, "hal");
        // The filter does not apply at once, so the test waits until only one row is left.
        until(() -> grid.getAdapter().getItemCount() == 1);
        click(row(grid, 0));
        clickInDialog(R.id.txt_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result holds no template itself, only a key; the template's JSON sits in the
        // preferences file of that name under that same key.
        String key = shadowOf(activity).getResultIntent().getStringExtra("template");
        TemplateSaveBean chosen = TemplateSaveBean.fromJSON(activity.getSharedPreferences(key, 0).getString(key, ""));
        assertEquals("Hall", chosen.getTemplateTitle());
        assertEquals(3, chosen.getTemplateNumber());

        activity = launch();
        RecyclerView library = activity.findViewById(R.id.recyclerView);
        click(activity, R.id.layout_manager);
        // Zone is ticked and then the cancel drops the tick, so it must not be deleted later.
        click(row(library, 3));
        click(activity, R.id.layout_cancle);
        click(activity, R.id.layout_manager);
        // Tapping the default row marks nothing; only Hall at row 1 gets the delete mark.
        click(row(library, 0));
        click(row(library, 1));
        assertEquals(View.GONE, row(library, 0).findViewById(R.id.img_template_delete).getVisibility());
        assertEquals(View.VISIBLE, row(library, 1).findViewById(R.id.img_template_delete).getVisibility());
        assertEquals(View.GONE, row(library, 3).findViewById(R.id.img_template_delete).getVisibility());
        click(activity, R.id.layout_delete);
        clickInDialog(R.id.txt_ok);
        List<String> left = new ArrayList<>();
        for (TemplateSaveBean bean : TemplateSettingsHelper.readRecords(context))
            left.add(bean.getTemplateTitle());
        // readRecords gives the two that are left as Zone then Kitchen, the reverse of the order
        // in which they were stored.
        assertEquals("[Zone, Kitchen]", left.toString());
        // The grid keeps the default row next to the two templates left.
        assertEquals(3, library.getAdapter().getItemCount());
    }
}
