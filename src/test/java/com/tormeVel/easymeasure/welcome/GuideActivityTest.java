/*
 * Checks the launcher's first-run guide: four picture pages, chosen by the device language, each
 * hidden by a tap, then a terms page that loads a language-specific document. Agreeing needs the
 * check box ticked; then MainActivity starts and the guide finishes. Every later launch goes
 * straight to MainActivity without showing the guide, and the tick survives an activity recreate.
 */
package com.tormeVel.easymeasure.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.Ui;
import com.tormeVel.easymeasure.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The app's launch: the launcher is the first-run guide, which leads to the main screen once agreed. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private GuideActivity launch() {
        // Uses the package's launch intent, so the test also checks that the launcher entry is
        // GuideActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    private static int picture(View page) {
        // Returns the drawable resource id a page's background was made from, which tells the
        // English and Chinese pictures apart.
        return shadowOf(page.getBackground()).getCreatedFromResId();
    }

    private void pagesThenTerms(int[] pictures, String terms) {
        GuideActivity guide = launch();
        View[] pages = {guide.guideOne, guide.guideTwo, guide.guideThree, guide.guideFour, guide.guideFive};
        // Only the first four pages are tapped; each tap must hide its page, and the next pass
        // checks that the following page is shown.
        for (int i = 0; i < 4; i++) {
            assertTrue(pages[i].isShown());
            assertEquals(pictures[i], picture(pages[i]));
            Ui.click(pages[i]);
            assertFalse(pages[i].isShown());
        }
        assertTrue(guide.guideFive.isShown());
        // The terms web view must have loaded the given address last.
        assertEquals(terms, shadowOf(guide.webInfo).getLastLoadedUrl());
    }

    @Test
    public void fourPagesThenTheTermsInTheUsersLanguage() {
        pagesThenTerms(new int[]{R.drawable.guide_english_1, R.drawable.guide_english_2, R.drawable.guide_english_3,
                R.drawable.guide_english_4}, "http://www.vendor.example/app/privacy-terms.html");
    }

    @Test
    @Config(qualifiers = "zh")
    public void chinesePagesAndTerms() {
        pagesThenTerms(new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4},
                "http://www.vendor.example/app/privacy-terms-cn.html");
    }

    @Test
    public void agreeNeedsTheCheckBoxThenLaterLaunchesSkipTheGuide() {
        GuideActivity guide = launch();
        for (View page : new View[]{guide.guideOne, guide.guideTwo, guide.guideThree, guide.guideFour})
            Ui.click(page);
        // Two taps leave the box unticked.
        Ui.click(guide.checkbox1);
        Ui.click(guide.checkbox1);
        Ui.click(guide, R.id.btn_agree);
        assertEquals(guide.getString(R.string.is_agree), ShadowToast.getTextOfLatestToast());
        // Without the tick the guide shows the is_agree toast, starts nothing and stays open.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());

        Ui.click(guide.checkbox1);
        Ui.click(guide, R.id.btn_agree);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A new launch in the same test sees the agreement made above: it starts MainActivity and
        // finishes at once, and its guide layout is never set, so guide_one is not found.
        GuideActivity later = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
        assertNull(later.findViewById(R.id.guide_one));
    }

    @Test
    public void aBoxCheckedBeforeARotationStillAgrees() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Ui.click(controller.get().checkbox1);
        // recreate destroys and rebuilds the activity as on a rotation; the rebuilt box is still
        // ticked, and agreeing goes through.
        GuideActivity guide = controller.recreate().get();
        assertTrue(guide.checkbox1.isChecked());
        Ui.click(guide, R.id.btn_agree);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
