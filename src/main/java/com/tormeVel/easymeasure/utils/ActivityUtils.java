/*
 * Static helpers that each build an explicit Intent for a target Activity class, optionally attach
 * extras from a Bundle or one Parcelable, and start it either plainly or for a result; toAndFinish
 * chains a plain start with finishing a given activity.
 */
package com.tormeVel.easymeasure.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public class ActivityUtils {

    public static <T extends Activity> void to(Context context, Class<T> activity) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }

    /**
     * The result comes back to context's onActivityResult tagged with requestCode, so the caller
     * must pick a code it does not use for anything else.
     */
    public static <T extends Activity> void forResult(Activity context, Class<T> activity, int requestCode, Bundle bundle){
        Intent intent = new Intent(context, activity);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    public static <T extends Activity> void forResult(Activity context, Class<T> activity, int requestCode){
        Intent intent = new Intent(context, activity);
        context.startActivityForResult(intent, requestCode);
    }

    public static <T extends Activity> void to(Context context, Class<T> activity, String key, Parcelable value) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static <T extends Activity> void to(Context context, Class<T> activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The start is requested before killAct finishes, and killAct need not be the same object as
     * context.
     */
    public static <T extends Activity> void toAndFinish(Context context, Class<T> toAct, Activity killAct) {
        to(context, toAct);
        killAct.finish();
    }
}
