/*
 * Tests PicturePreviewActivity with native graphics, so bitmaps keep their real pixel sizes. Each
 * test opens it with picture=false and chooses a 400x200 PNG through the gallery path in
 * chooseFromGallery. It then checks the shown bitmap, the temp picture Picture_util holds after a
 * rotation and the PICTURE_PREVIEW flag. Deleting must bring back the placeholder drawable and
 * clear the flag, and leaving must still give RESULT_OK.
 */
package com.tormeVel.easymeasure.main;

import static com.tormeVel.easymeasure.Ui.click;
import static com.tormeVel.easymeasure.Ui.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.utils.Picture_util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Record picture: MeasureFragment opens it with "picture" telling whether one is loaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturePreviewActivityTest {
    @Test
    public void galleryPictureIsScaledRotatedAndDeleted() {
        PicturePreviewActivity activity = Robolectric.buildActivity(PicturePreviewActivity.class,
                new Intent().putExtra("picture", false)).setup().get();
        ImageView preview = activity.findViewById(R.id.img_picture_preview);

        chooseFromGallery(activity, "content://gallery/1");
        // The 400x200 pick is shown 800 wide, twice its source width.
        assertEquals(800, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        assertTrue(pictureFlag(activity));

        // One rotation turns the shown 800x400 bitmap a quarter, so the stored temp picture is 400
        // wide and 800 high.
        click(activity, R.id.layout_roll);
        Bitmap saved = new Picture_util().getTempPicture(activity);
        assertEquals(400, saved.getWidth());
        assertEquals(800, saved.getHeight());

        click(activity, R.id.layout_delete);
        clickInDialog(R.id.txt_ok);
        // After the confirmed delete the preview's drawable is the picture_priview resource again.
        assertEquals(R.drawable.picture_priview, shadowOf(preview.getDrawable()).getCreatedFromResId());
        assertFalse(pictureFlag(activity));
        click(activity, R.id.img_back);
        // RESULT_OK is returned even after the picture was deleted.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aNewPictureTurnsAQuarterOnItsFirstRotation() {
        PicturePreviewActivity activity = Robolectric.buildActivity(PicturePreviewActivity.class,
                new Intent().putExtra("picture", false)).setup().get();
        chooseFromGallery(activity, "content://gallery/1");
        // The first pick is rotated once before the second pick replaces it.
        click(activity, R.id.layout_roll);
        chooseFromGallery(activity, "content://gallery/2");
        click(activity, R.id.layout_roll);
        // The second pick, rotated once, is 800 high: a quarter turn, not the half turn that would
        // leave it 400 high if the earlier rotation carried over.
        assertEquals(800, new Picture_util().getTempPicture(activity).getHeight());
    }

    /** Choose: the gallery hands back a 400x200 picture. */
    private void chooseFromGallery(Activity activity, String address) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse(address);
        // The PNG bytes are registered on the activity's content resolver for this Uri, which the
        // activity opens when the pick result arrives.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        click(activity, R.id.layout_genghuan);
        // Item 1 of the dialog behind layout_genghuan is the gallery, as the ACTION_GET_CONTENT
        // intent it starts shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private boolean pictureFlag(Activity activity) {
        // The flag lives in a preferences file and under a key both named PICTURE_PREVIEW, and
        // reads false when unset.
        return activity.getSharedPreferences(PicturePreviewActivity.PICTURE_PREVIEW, 0)
                .getBoolean(PicturePreviewActivity.PICTURE_PREVIEW, false);
    }
}
