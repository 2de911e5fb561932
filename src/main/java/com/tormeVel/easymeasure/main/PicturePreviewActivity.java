/*
 * Shows a single background picture and lets the user replace, crop, rotate or delete it,
 * persisting after each change whether a picture is present. The working bitmap lives in
 * _bmBackground, while the ImageView may show a rotated copy of it. Camera, crop and gallery
 * results come back through onActivityResult, which decodes the image, resets the rotation and
 * saves it via Picture_util. Every path ends in SaveSharedPreferences, so the stored flag follows
 * the latest state. The back button reports RESULT_OK with an empty intent.
 */
package com.tormeVel.easymeasure.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.main.dialog.DeleteDialog;
import com.tormeVel.easymeasure.utils.EditPictureUtils;
import com.tormeVel.easymeasure.utils.Picture_util;
import com.tormeVel.easymeasure.utils.Utilities;

import java.io.File;
import java.io.InputStream;

public class PicturePreviewActivity extends AppCompatActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_picture_preview)
    ImageView imgPicturePreview;

    /**
     * Base picture that rotation and deletion act on; null means no picture. Rotation never
     * overwrites it, so each turn starts from this unrotated image.
     */
    Bitmap _bmBackground;
    /**
     * Files the camera and crop requests write into; onActivityResult reads them back, so they
     * must be set in onCreate before any request is launched.
     */
    File _tempPhotoFile;
    File _tempCropFile;

    Picture_util picture_util = new Picture_util();
    EditPictureUtils editPictureUtils = new EditPictureUtils();
    /**
     * Used both as the SharedPreferences file name and as the boolean key inside it.
     */
    public static final String PICTURE_PREVIEW = "picturePreview";

    /**
     * Cumulative clockwise rotation applied to _bmBackground, cycling 90, 180, 270, 0; back to 0
     * when a new picture (photo, crop, gallery) replaces _bmBackground.
     */
    private int degree = 0; //旋转角度

    /**
     * Whether a picture was last saved to the temp file; it takes saveTempFile's result, so a
     * failed save leaves it false.
     */
    boolean picture_visible = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        ButterKnife.bind(this);

        // A caller passing "picture" = true asks to reopen the temp picture saved on an earlier
        // visit; otherwise the screen starts empty.
        Boolean isPictureVisible = getIntent().getBooleanExtra("picture", false); //接收信息
        if (isPictureVisible) {
            Bitmap bm = picture_util.getTempPicture(this);
            imgPicturePreview.setImageBitmap(bm);
            _bmBackground = bm;
            picture_visible = true;
            SaveSharedPreferences(true);
        }

        _tempPhotoFile = editPictureUtils.initPhotoFile();
        _tempCropFile = editPictureUtils.initCropFile();

    }

    @OnClick({R.id.img_back, R.id.img_picture_preview,
            R.id.layout_genghuan, R.id.layout_delete, R.id.layout_edit,
            R.id.layout_roll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                Intent intent = new Intent();
                // With no bitmap the flag is forced to false, so a stale true is never reported
                // back.
                if (_bmBackground != null) {
                    SaveSharedPreferences(picture_visible);
                } else {
                    SaveSharedPreferences(false);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_genghuan:
                editPictureUtils.showSelectBkDialog(this);
                break;
            case R.id.layout_delete:
                if (_bmBackground != null) {
                    showDeleteDialog();
                }
                break;
            case R.id.layout_edit:
                if (_bmBackground != null) {
                    // The crop uses the image as displayed, including any rotation, not the
                    // unrotated _bmBackground.
                    BitmapDrawable drawable = (BitmapDrawable) imgPicturePreview.getDrawable();
                    editPictureUtils.cropImage(this, drawable.getBitmap());
                }
                break;
            case R.id.layout_roll:
                if (_bmBackground != null) {
                    // Rotates the stored original by the running total angle. Taps give 90, 180,
                    // 270, then 0, and the fourth tap restores the original orientation. The
                    // filtered copy is shown and saved, but _bmBackground stays unrotated.
                    Matrix matrix = new Matrix();
                    matrix.setRotate(getBitmapDegree());
                    int width = _bmBackground.getWidth();
                    int height = _bmBackground.getHeight();
                    Bitmap resizeBmp = Bitmap.createBitmap(_bmBackground, 0, 0, width, height, matrix, true);

                    imgPicturePreview.setImageBitmap(resizeBmp);
                    // The rotated copy replaces the temp file, so a later reopen through the
                    // "picture" extra shows the turned image.
                    picture_visible = picture_util.saveTempFile(this, resizeBmp);
                    SaveSharedPreferences(picture_visible);
                }
                break;
        }
    }

    /**
     * 只能顺时针旋转
     */
    private int getBitmapDegree() {
        // Example: degree 270 becomes 360, which is folded to 0 in both the field and the return
        // value, so the angle stays within 0 to 270.
        degree += 90;
        int indexLoop = degree;
        if (indexLoop == 360) {
            indexLoop = 0;
            degree = 0;
        }
        return indexLoop;
    }

    private void SaveSharedPreferences(boolean visible) {
        // commit() writes synchronously, so the flag is on disk before finish() runs after the
        // back button.
        SharedPreferences.Editor editor = getSharedPreferences(PICTURE_PREVIEW, MODE_PRIVATE).edit();
        editor.putBoolean(PICTURE_PREVIEW, visible);
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri;
        switch (requestCode) {
            case EditPictureUtils.REQUEST_TAKE_PHOTE: // 拍照
                // 回调成功
                if (resultCode == RESULT_OK) {
                    // Reads back the full-size photo the camera wrote into _tempPhotoFile; if
                    // decoding yields null, the dereference throws, the catch logs it, and the
                    // previous picture stays.
                    uri = Utilities.getUri(this, _tempPhotoFile);
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        // Scales the longer side to 800 px while keeping the aspect ratio. A
                        // 4000x3000 photo gives 0.2 and becomes 800x600; a 400x300 image gives 2.0
                        // and is enlarged to 800x600.
                        float scaleWidth = 800.0f / (float) Math.max(width, height);
                        matrix.preScale(scaleWidth, scaleWidth);
                        _bmBackground = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
                        // A new base picture starts unrotated, so the rotation count restarts at
                        // zero.
                        degree = 0;

                        imgPicturePreview.setImageBitmap(_bmBackground);
                        picture_visible = picture_util.saveTempFile(this, _bmBackground);
                        SaveSharedPreferences(picture_visible);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case EditPictureUtils.REQUEST_CROP_IMAGE: { // 裁剪
                // 回调成功
                if (resultCode == RESULT_OK) {
                    uri = Utilities.getUri(this, _tempCropFile);
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        // The cropped image is used at its decoded size, without the 800 px
                        // scaling applied to camera and gallery images.
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        _bmBackground = bitmap;
                        degree = 0;
                        imgPicturePreview.setImageBitmap(_bmBackground);
                        picture_visible = picture_util.saveTempFile(this, _bmBackground);
                        SaveSharedPreferences(picture_visible);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            }

            case EditPictureUtils.REQUEST_SELECT_IMAGE: // 相册选图
                if (resultCode == RESULT_OK) {
                    // Gallery images arrive as a content Uri in the result intent rather than in a
                    // prepared temp file.
                    Uri img = data.getData();
                    try {
                        if (img != null) {
                            Bitmap bitmap;
                            try (InputStream in = getContentResolver().openInputStream(img)) {
                                bitmap = BitmapFactory.decodeStream(in);
                            }
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            Matrix matrix = new Matrix();
                            float scaleWidth = 800.0f / (float) Math.max(width, height);
                            matrix.preScale(scaleWidth, scaleWidth);
                            _bmBackground = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
                            degree = 0;
                            imgPicturePreview.setImageBitmap(_bmBackground);
                            picture_visible = picture_util.saveTempFile(this, _bmBackground);
                        }
                        // Runs even when no Uri came back, and then rewrites the previous flag
                        // unchanged.
                        SaveSharedPreferences(picture_visible);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }

    }

    /**
     * 显示删除dialog
     */
    private void showDeleteDialog() {
        // The listener is set after show(); the dialog calls it only when the user confirms or
        // cancels.
        final DeleteDialog deleteDialog = new DeleteDialog();
        deleteDialog.setTitle(getString(R.string.delete_picture));
        deleteDialog.show(getSupportFragmentManager(), "dialog");

        deleteDialog.setOnDeleteResultListener(new DeleteDialog.OnDeleteResultListener() {
            @Override
            public void onConfirmed() {
                imgPicturePreview.setImageResource(R.drawable.picture_priview);
                // Recycling frees the pixel memory at once. Nulling the field afterwards makes the
                // delete, edit and rotate buttons ignore clicks on the recycled bitmap.
                _bmBackground.recycle();
                _bmBackground = null;
                picture_visible = false;
                deleteDialog.dismiss();
                SaveSharedPreferences(picture_visible);
            }

            @Override
            public void onCanceled() {
                deleteDialog.dismiss();
            }
        });
    }
}
