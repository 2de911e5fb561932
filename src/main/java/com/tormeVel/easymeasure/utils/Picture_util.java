package com.tormeVel.easymeasure.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * Record and template pictures: the saved-pictures folder, the one temporary preview picture the
 * picture screens hand to each other, and pictures with the record text drawn under them to share.
 */
public class Picture_util {
    private static final String SavedPicturesDirectory = "SavedPictures";
    private static final String ExportDirectory = "Export";
    private static final String TempPictureName = "PicturePreview.jpg";

    /**
     * The folder record pictures are saved in by name, made if missing.
     */
    public static String getSavedPicturePath(Context context) {
        File dir = new File(context.getFilesDir(), SavedPicturesDirectory);
        Utilities.makeDirs(dir);
        return dir.getPath();
    }

    public static String buildRandomPictureName() {
        return UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /**
     * Null when the file is missing or not a picture.
     */
    public Bitmap getPicture(Context context, String filePath) {
        if (!new File(filePath).isFile())
            return null;
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Writes the bitmap as a JPEG, making its folder if needed; false when it could not be written.
     */
    public boolean saveFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        if (!Utilities.makeDirs(file.getParentFile()))
            return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean saveTempFile(Context context, Bitmap bitmap) {
        return saveFile(bitmap, getTempPath(context));
    }

    public Bitmap getTempPicture(Context context) {
        return getPicture(context, getTempPath(context));
    }

    private String getTempPath(Context context) {
        return Utilities.combinePath(context.getCacheDir().getPath(), TempPictureName);
    }

    /**
     * Saves the picture under the cache folder and returns the content Uri other apps may read it
     * by.
     */
    public Uri saveExport(Context context, Bitmap bitmap, String name) {
        File file = new File(new File(context.getCacheDir(), ExportDirectory), name);
        saveFile(bitmap, file.getPath());
        return Utilities.getUri(context, file);
    }

    /**
     * The picture on a white sheet with the text under it, one row per line of text; the text alone
     * when there is no picture.
     */
    public Bitmap drawTextToBottom(Context context, Bitmap bitmap, String text, int color, int textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        String[] lines = text.split("\r?\n");
        int margin = textSize / 2;
        int lineHeight = (int) Math.ceil(paint.getFontSpacing());
        int textWidth = 0;
        for (String line : lines)
            textWidth = Math.max(textWidth, (int) Math.ceil(paint.measureText(line)));
        int top = bitmap == null ? 0 : bitmap.getHeight();
        int width = Math.max(bitmap == null ? 0 : bitmap.getWidth(), textWidth + 2 * margin);
        int height = top + lines.length * lineHeight + 2 * margin;

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        if (bitmap != null)
            canvas.drawBitmap(bitmap, 0, 0, null);
        float y = top + margin - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, margin, y, paint);
            y += lineHeight;
        }
        return result;
    }
}
