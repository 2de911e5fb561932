package com.tormeVel.easymeasure.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Paths, file Uris, toasts and runtime permissions shared by the screens.
 */
public class Utilities {
    /**
     * Folder under the external storage root for the camera and crop temp files.
     */
    public static String EasyMeasureTempDirectory = "EasyMeasure/Temp";
    private static final int REQUEST_PERMISSIONS = 1001;
    private static final int REQUEST_CAMERA = 1002;

    public static String combinePath(String path, String name) {
        return new File(path, name).getPath();
    }

    /**
     * From API 24 a file:// Uri may not leave the app, so the file goes out through the
     * FileProvider named in the manifest.
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24)
            return FileProvider.getUriForFile(context, EditPictureUtils.authority, file);
        return Uri.fromFile(file);
    }

    /**
     * True when the folder exists afterwards.
     */
    public static boolean makeDirs(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void copyFile(File src, File dest) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
        }
    }

    public static void showToast(Activity activity, int resId) {
        showToast(activity, activity.getString(resId), false);
    }

    public static void showToast(Activity activity, int resId, boolean longTime) {
        showToast(activity, activity.getString(resId), longTime);
    }

    public static void showToast(Activity activity, String text, boolean longTime) {
        Toast.makeText(activity, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when all permissions are already held; otherwise asks for the missing ones and
     * returns false, the answer coming to the activity's onRequestPermissionsResult.
     */
    public static boolean requestPermissions(Activity activity, String[] permissions) {
        return requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
    }

    public static boolean requestCameraPermissions(Activity activity) {
        return requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    /**
     * From API 31 scanning needs the Bluetooth scan and connect permissions, before that the fine
     * location one.
     */
    public static boolean requestBleScan(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= 31)
            return requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT}, requestCode);
        return requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
    }

    private static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty())
            return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * Told of a long task's messages and of its progress.
     */
    public interface ProgressListener {
        void onMessage(Object task, String msg);

        void onProgress(Object task, double progress);
    }
}
