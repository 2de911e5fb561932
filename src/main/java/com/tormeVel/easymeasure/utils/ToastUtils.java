package com.tormeVel.easymeasure.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Long toasts from a text or a string resource id; callers off the main thread post to it first.
 */
public class ToastUtils {

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
