/*
 * Drives a picture-editing flow for an activity: a chooser dialog offers replace, delete or edit.
 * Replace opens a second dialog that launches the camera or an image picker, and edit writes the
 * current bitmap to a temp JPEG and launches a crop activity. Each launch uses
 * startActivityForResult with one of the public request codes, so the calling activity handles the
 * returned picture. The temp files are shared instance state, and delete only notifies the
 * registered OnDeleteListener.
 */
package com.tormeVel.easymeasure.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.tormeVel.easymeasure.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Holds the temp files for taking, picking and cropping a picture; initPhotoFile must run before
 * initCropFile and before any dialog action, since both rely on _tempPhotoFile.
 */
public class EditPictureUtils {
    /**
     * Request codes passed to startActivityForResult; the caller's onActivityResult matches on
     * them to tell a camera, crop or picker result apart.
     */
    public static final int REQUEST_TAKE_PHOTE = 1007;
    public static final int REQUEST_CROP_IMAGE = 1008;
    public static final int REQUEST_SELECT_IMAGE = 1009;
    private static final int REQUEST_USER_START = 1000;
    private static final String TempPhotoFileName = "Photo.jpg";
    private static final String TempCropFileName = "Crop.jpg";
    public static String authority = "com.tormeVel.easymeasure.fileprovider";
    private File root = Environment.getExternalStorageDirectory();
    /**
     * Both temp files sit in this directory, which takePhoto, selectImage and cropImage create on
     * demand through Utilities.makeDirs.
     */
    private final File path = new File(root, Utilities.EasyMeasureTempDirectory);
    private File _tempPhotoFile;
    private File _tempCropFile;
    private EditPictureUtils.OnDeleteListener onDeleteListener;//删除接口

    public File initPhotoFile() {
        _tempPhotoFile=new File(path, TempPhotoFileName);
        return _tempPhotoFile;
    }

    public File initCropFile() {
        // From API 24 the crop output reuses the photo file, so cropping overwrites the JPEG it
        // reads; below 24 a separate Crop.jpg holds the result.
        if (Build.VERSION.SDK_INT >= 24)
            _tempCropFile = _tempPhotoFile;
        else
            _tempCropFile = new File(path, TempCropFileName);
        return _tempCropFile;
    }

    public void showChooseDialog(Activity activity, Bitmap mBitmap) {
        String[] items = new String[]{activity.getString(R.string.genghuan),
                activity.getString(R.string.delete),
                activity.getString(R.string.edit)};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.label_select_picture);
        // The index i is the item position: 0 is R.string.genghuan, 1 is delete and 2 is edit.
        // Delete and edit both need a non-null bitmap; otherwise a toast asks the user to choose a
        // picture first.
        builder.setItems(items, (dialogInterface, i) -> {
            switch (i) {
                case 1:
                    //删除
                    if (mBitmap != null) {
                        // Delete only notifies the listener; no file is removed here, and with no
                        // listener set the tap does nothing.
                        if (onDeleteListener != null)
                            onDeleteListener.onDeleted();
                    } else {
                        ToastUtils.showLong(activity, activity.getString(R.string.choose_picture));
                    }
                    break;
                case 2:
                    //修改
                    if (mBitmap != null) {
                        cropImage(activity, mBitmap);
                    } else {
                        ToastUtils.showLong(activity, activity.getString(R.string.choose_picture));
                    }
                    break;
                case 0:
                    //更换
                    showSelectBkDialog(activity);
                    break;
            }
        });
        builder.show();
    }

    public OnDeleteListener getOnDeleteListener() {
        return onDeleteListener;
    }

    public EditPictureUtils setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
        return this;
    }

    public void showSelectBkDialog(Activity activity) {
        String[] items = new String[]{
                activity.getString(R.string.label_take_photo),
                activity.getString(R.string.label_select_picture),
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.label_select_picture);
        builder.setItems(items, (dialogInterface, i) -> {
            switch (i) {
                case 0:
                    takePhoto(activity);
                    break;
                case 1:
                    selectImage(activity);
                    break;
            }
        });
        builder.show();
    }

    //拍照
    private void takePhoto(Activity activity) {
        // When Utilities.requestCameraPermissions returns false, the camera is not launched at
        // all.
        if (!Utilities.requestCameraPermissions(activity))
            return;

        // Any old photo is deleted so that the file exists afterwards only if the camera writes
        // it. A failed makeDirs stops with a toast, but other exceptions here are only printed and
        // the launch still proceeds.
        try {
            if (!Utilities.makeDirs(_tempPhotoFile.getParentFile())) {
                Utilities.showToast(activity, R.string.error_can_not_access_storage);
                return;
            }
            if (_tempPhotoFile.exists()) {
                _tempPhotoFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri uri = Utilities.getUri(activity, _tempPhotoFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 the receiving app is granted read and write access to the URI passed as
        // EXTRA_OUTPUT.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTE);
    }

    private void selectImage(Activity activity) {
        try {
            if (!Utilities.makeDirs(_tempPhotoFile.getParentFile())) {
                Utilities.showToast(activity, R.string.error_can_not_access_storage);
                return;
            }
            if (_tempPhotoFile.exists()) {
                _tempPhotoFile.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // No output file is given, so the picked image comes back in the returned Intent under
        // REQUEST_SELECT_IMAGE, even though the photo file was cleared beforehand.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("crop", true);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }

    public void cropImage(Activity activity, Bitmap mBitmap) {
        try {
            if (!Utilities.makeDirs(_tempPhotoFile.getParentFile())) {
                Utilities.showToast(activity, R.string.error_can_not_access_storage);
                return;
            }

            if (_tempPhotoFile.exists()) {
                _tempPhotoFile.delete();
            }

            // On API 24+ _tempCropFile is the same file as _tempPhotoFile, so this second check
            // finds it already gone.
            if (_tempCropFile.exists()) {
                _tempCropFile.delete();
            }

            // The bitmap is saved as JPEG at quality 100 so the crop app has a file to read; if
            // writing fails, no crop is started.
            try (FileOutputStream fileOutputStream = new FileOutputStream(_tempPhotoFile)) {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);// 保存为本地文件
                fileOutputStream.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showToast(activity, R.string.error_can_not_access_storage);
            return;
        }

        // These are the source URI and the crop output URI; on API 24+ both name the same file,
        // Photo.jpg in the temp directory.
        Uri outputUri = Utilities.getUri(activity, _tempPhotoFile);
        Uri cropUri = Utilities.getUri(activity, _tempCropFile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // The crop activity reads the saved JPEG from outputUri and is given cropUri as its
        // output, reporting back under REQUEST_CROP_IMAGE.
        intent.setDataAndType(outputUri, "image/*");
        intent.putExtra("scale", true);
        intent.putExtra("crop", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Callback fired when the user taps delete in the chooser dialog while a bitmap is present.
     */
    public interface OnDeleteListener {
        void onDeleted();
    }
}
