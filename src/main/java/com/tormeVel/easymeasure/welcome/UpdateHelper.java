package com.tormeVel.easymeasure.welcome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.utils.XYESHttpUtil;

/**
 * Reads the update configuration from the vendor's server and tells the user when it names a
 * newer version than the installed one.
 */
public class UpdateHelper {

    public static final String UPDATE_CONF_URL = XYESHttpUtil.SERVER + "/app/update.json";

    /**
     * Runs on a worker thread; the configuration read is kept as JSON in the preferences named
     * key (under the same key), and a versionCode above the app's own is announced with its
     * versionName. A failed read is only logged.
     */
    public void getUpdateConf(Activity activity, String key) {
        Handler mainHandler = new Handler(activity.getMainLooper());
        new Thread(() -> {
            try {
                UpdateConfDto conf = UpdateConfDto.fromJSON(XYESHttpUtil.request("GET", UPDATE_CONF_URL, null, null, null));
                activity.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, conf.toJSON()).commit();
                int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                if (conf.getVersionCode() > versionCode) {
                    mainHandler.post(() -> {
                        if (!activity.isFinishing())
                            new AlertDialog.Builder(activity)
                                    .setTitle(R.string.new_version)
                                    .setMessage(activity.getString(R.string.new_version_info, conf.getVersionName()))
                                    .setPositiveButton(R.string.lbl2_ok, null)
                                    .show();
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
