/*
 * Stores settings as rows of (app, key, value) text in the UserSettings table of UserSetting.db,
 * with app grouping keys under names such as the System and Scale constants. String readers query
 * one row per key and fall back to the caller's defaults. Writers look each key up first, then
 * update the matching rows or insert a new one. Lists and objects are kept as JSON text through
 * fastjson. Static overloads create a new helper per call, so every call opens and closes the
 * database itself, and the language, MIT and scale-count helpers at the end are built on getParam
 * and setParam.
 */
package com.tormeVel.easymeasure.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.bean.NameBean;
import com.tormeVel.easymeasure.bean.RemarkBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSettingsHelper extends SaveRecordDbBase {

    /**
     * Group names stored in the app column; AppSystem holds the display language and last MIT
     * entries, AppScale the scale count.
     */
    public final static String AppApplication = "application";
    public final static String AppDevice = "device";
    public final static String AppSystem = "System";
    public final static String AppScale = "Scale";

    public final static String KeyLastMITName = "LastMITName";
    public final static String KeyLastMITAddress = "LastMITAddress";
    public final static String KeyScaleCount = "ScaleCount";

    /**
     * Maps the code stored under DisplayLanguage to an enum value. Each enum value appears once,
     * so the reverse lookup in lookupLanguage(ELanguage) finds a single key.
     */
    public final static HashMap<String, ELanguage> LanguageMap = new HashMap<String, ELanguage>() {{
        put("default", ELanguage.Default);
        put("en", ELanguage.English);
        put("zh-rCN", ELanguage.SimplifiedChinese);
    }};

    /**
     * Serves both as the read default and as the code written for a language missing from
     * LanguageMap; it maps back to ELanguage.Default.
     */
    private final static String DefValueDisplayLanguage = "default";
    private final static String KeyDisplayLanguage = "DisplayLanguage";


    public UserSettingsHelper(Context context) {
        super(context, "UserSetting.db");
    }

    public static Map<String,String> getApplicationParams(Context context, String applicationName) {
        UserSettingsHelper helper = new UserSettingsHelper(context);
        return helper.selectParamsByApplication(applicationName);
    }

    /**
     * The selection also requires value = "1", so only keys stored as exactly "1" are returned,
     * and every map value is "1". An app with no such rows gives an empty map.
     */
    private Map<String,String> selectParamsByApplication(String applicationName) {
        String selection = "app = ? AND "
                + "value = ? ";
        String[] selectionArgs = new String[] { applicationName, "1" };
        Map<String, String> map = new HashMap<String, String>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor =
                db.query("UserSettings",
                        null,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null
                );
        if(cursor.moveToFirst()) {
            do{
                String key = cursor.getString(cursor.getColumnIndex("key"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                map.put(key, value );
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return map;
    }

    public static String getApplicationKeyValue(Context context, String applicationName, String key) {
        UserSettingsHelper helper = new UserSettingsHelper(context);
        return helper.selectParamsByKey(applicationName, key);
    }

    /**
     * Returns the value of the last matching row, or an empty string, not null, when nothing
     * matches.
     */
    private String selectParamsByKey(String applicationName, String key) {
        String selection = "app = ? AND "
                + "key = ? ";
        String[] selectionArgs = new String[] { applicationName, key };
        String result = new String();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor =
                db.query("UserSettings",
                        null,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null
                );
        if(cursor.moveToFirst()) {
            do{
                result = cursor.getString(cursor.getColumnIndex("value"));
            } while(cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return result;
    }

    public String getParam(@NonNull String application, @NonNull String key, String defValue) {
        return getParam(application, new String[]{key}, new String[]{defValue})[0];
    }

    /**
     * Returns one value per key, in key order. Each slot starts as its default, or "" when
     * defValues is null or shorter than keys, and a matching row's value replaces it. For example,
     * keys {"A","B"} with defValues {"x"} start as {"x",""}; if only B is stored as "5", the
     * result is {"x","5"}. A null keys array returns null. An exception is printed, and the array
     * is returned as filled so far, with the remaining keys keeping their defaults.
     */
    public String[] getParam(@NonNull String application, @NonNull String[] keys, String[] defValues) {
        if (keys == null) return null;
        String[] values = new String[keys.length];
        for (int i = 0; i < values.length; i++) {
            if (defValues != null && i < defValues.length) {
                values[i] = defValues[i];
            } else {
                values[i] = "";
            }
        }

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            for (int i = 0; i < keys.length; i++) {
                String selection = "app = ? AND "
                        + "key = ?";
                String[] selectionArgs = new String[]{application, keys[i]};
                Cursor cursor =
                        db.query("UserSettings",
                                null,
                                selection,
                                selectionArgs,
                                null,
                                null,
                                null
                        );
                // The count check ensures moveToFirst lands on a row; if several rows share app
                // and key, only one is read.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    values[i] = cursor.getString(cursor.getColumnIndex("value"));
                }
                cursor.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    public static List<NameBean> getNameListParam(@NonNull Context context,
                                                  @NonNull String application,
                                                  @NonNull String key, String defValue) {
        UserSettingsHelper helper = new UserSettingsHelper(context);
        return helper.getNameListParam(application, key, defValue);
    }

    public List<NameBean> getNameListParam(@NonNull String application,
                                           @NonNull String key, String defValue) {
        return getNameListParam(application, new String[]{key}, new String[]{defValue});
    }

    /**
     * Starts from an empty list. Each key that has a row replaces the list with that row's value
     * parsed as a JSON array of NameBean, so with several keys the last key found decides the
     * result. With no matching row, or after a printed exception, the list reached so far is
     * returned.
     */
    public List<NameBean> getNameListParam(@NonNull String application,
                                         @NonNull String[] keys, String[] defValues) {
        if (keys == null) return null;
        List<NameBean> values = new ArrayList<>();

        String[] strings = new String[keys.length];
        for (int i = 0; i < strings.length; i++) {
            if (defValues != null && i < defValues.length) {
                strings[i] = defValues[i];
            } else {
                strings[i] = "";
            }
        }
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            for (int i = 0; i < keys.length; i++) {
                String selection = "app = ? AND "
                        + "key = ?";
                String[] selectionArgs = new String[]{application, keys[i]};
                Cursor cursor =
                        db.query("UserSettings",
                                null,
                                selection,
                                selectionArgs,
                                null,
                                null,
                                null
                        );
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    values = JSON.parseArray(cursor.getString(cursor.getColumnIndex("value")), NameBean.class);
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    public static List<RemarkBean> getRemarkListParam(@NonNull Context context,
                                                  @NonNull String application,
                                                  @NonNull String key, String defValue) {
        UserSettingsHelper helper = new UserSettingsHelper(context);
        return helper.getRemarkListParam(application, key, defValue);
    }

    public List<RemarkBean> getRemarkListParam(@NonNull String application,
                                           @NonNull String key, String defValue) {
        return getRemarkListParam(application, new String[]{key}, new String[]{defValue});
    }

    /**
     * Same lookup as getNameListParam, but parses the stored JSON array into RemarkBean objects.
     */
    public List<RemarkBean> getRemarkListParam(@NonNull String application,
                                           @NonNull String[] keys, String[] defValues) {
        if (keys == null) return null;
        List<RemarkBean> values = new ArrayList<>();

        String[] strings = new String[keys.length];
        for (int i = 0; i < strings.length; i++) {
            if (defValues != null && i < defValues.length) {
                strings[i] = defValues[i];
            } else {
                strings[i] = "";
            }
        }
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            for (int i = 0; i < keys.length; i++) {
                String selection = "app = ? AND "
                        + "key = ?";
                String[] selectionArgs = new String[]{application, keys[i]};
                Cursor cursor =
                        db.query("UserSettings",
                                null,
                                selection,
                                selectionArgs,
                                null,
                                null,
                                null
                        );
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    values = JSON.parseArray(cursor.getString(cursor.getColumnIndex("value")), RemarkBean.class);
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }


    public static List<String> getListParam(@NonNull Context context,
                                                  @NonNull String application,
                                                  @NonNull String key, String defValue) {
        UserSettingsHelper helper = new UserSettingsHelper(context);
        return helper.getListParam(application, key, defValue);
    }

    public List<String> getListParam(@NonNull String application,
                                           @NonNull String key, String defValue) {
        return getListParam(application, new String[]{key}, new String[]{defValue});
    }

    /**
     * Same lookup as getNameListParam, but parses the stored JSON array into strings.
     */
    public List<String> getListParam(@NonNull String application,
                                           @NonNull String[] keys, String[] defValues) {
        if (keys == null) return null;
        List<String> values = new ArrayList<>();

        String[] strings = new String[keys.length];
        for (int i = 0; i < strings.length; i++) {
            if (defValues != null && i < defValues.length) {
                strings[i] = defValues[i];
            } else {
                strings[i] = "";
            }
        }
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            for (int i = 0; i < keys.length; i++) {
                String selection = "app = ? AND "
                        + "key = ?";
                String[] selectionArgs = new String[]{application, keys[i]};
                Cursor cursor =
                        db.query("UserSettings",
                                null,
                                selection,
                                selectionArgs,
                                null,
                                null,
                                null
                        );
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    values = JSON.parseArray(cursor.getString(cursor.getColumnIndex("value")), String.class);
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }


    public static String getParam(@NonNull Context context,
                                  @NonNull String application,
                                  @NonNull String key, String defValue) {
        UserSettingsHelper helper = new UserSettingsHelper(context);
        return helper.getParam(application, key, defValue);
    }

    public static String[] getParam(@NonNull Context context,
                                    @NonNull String application,
                                    @NonNull String[] keys, String[] defValues) {
        UserSettingsHelper helper = new UserSettingsHelper(context);
        return helper.getParam(application, keys, defValues);
    }

    /**
     * Uses the map's values as defaults and returns a new map from each key to its stored value or
     * its default. This relies on keySet() and values() of the same HashMap listing entries in the
     * same order, so that keys[i] pairs with values[i].
     */
    public static HashMap<String, String> getParam(@NonNull Context context,
                                                   @NonNull String application,
                                                   @NonNull HashMap<String, String> settings) {
        String[] keys = new String[settings.size()];
        String[] values = new String[keys.length];
        settings.keySet().toArray(keys);
        settings.values().toArray(values);
        values = getParam(context, application, keys, values);

        HashMap<String, String> result = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            result.put(keys[i], values[i]);
        }
        return result;
    }

    /**
     * Passing null as the default makes a missing key come back as null. Both that and a stored
     * empty string return defValue; any other text is parsed as JSON into clz, the form the
     * generic setParam writes.
     */
    public static<T> T getParam(@NonNull Context context,
                                @NonNull String application,
                                @NonNull String key, @NonNull Class<T> clz, T defValue) {
        String text = getParam(context, application, key, null);
        if (TextUtils.isEmpty(text)) {
            return defValue;
        }
        return JSON.parseObject(text, clz);
    }

    /**
     * True only when the array form reports exactly one key written.
     */
    public boolean setParam(@NonNull String application, @NonNull String key, String value) {
        return setParam(application, new String[]{key}, new String[]{value}) == 1;
    }

    /**
     * Writes values[i] under keys[i], so values must be at least as long as keys. For a key
     * already present, every matching row's value is overwritten; otherwise a new (app, key,
     * value) row is inserted. Each key counts once toward the result, even when the update hits
     * several rows. Insert returns -1 on failure, so only ids of 0 or more count.
     */
    public int setParam(@NonNull String application, @NonNull String[] keys, @NonNull String[] values) {
        int num = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            String value = values[i];
            String selection = "app = ? AND "
                    + "key = ?";
            String[] selectionArgs = new String[]{application, key};
            Cursor cursor =
                    db.query("UserSettings",
                            null,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            null
                    );
            // This query only chooses between update and insert; its rows are never read.
            if (cursor.getCount() > 0) {
                ContentValues cv = new ContentValues();
                cv.put("value", value);
                int  id = db.update("UserSettings"
                        , cv
                        , selection
                        , selectionArgs);
                if (id > 0) num++;
            } else {
                ContentValues cv = new ContentValues();
                cv.put("app", application);
                cv.put("key", key);
                cv.put("value", value);
                long id = db.insert("UserSettings"
                        , null
                        , cv);
                if (id >= 0) num++;
            }
            cursor.close();
        }
        db.close();
        return num;
    }

    public static boolean setParam(@NonNull Context context,
                                   @NonNull String application,
                                   @NonNull String key, String value) {
        UserSettingsHelper helper = new UserSettingsHelper(context);
        return helper.setParam(application, key, value);
    }

    public static int setParam(@NonNull Context context,
                               @NonNull String application,
                               @NonNull String[] keys, String[] values) {
        UserSettingsHelper helper = new UserSettingsHelper(context);
        return helper.setParam(application, keys, values);
    }

    public static int setParam(@NonNull Context context,
                               @NonNull String application,
                               @NonNull HashMap<String, String> settings) {
        String[] keys = new String[settings.size()];
        String[] values = new String[keys.length];
        settings.keySet().toArray(keys);
        settings.values().toArray(values);
        return setParam(context, application, keys, values);
    }

    /**
     * Stores value as the JSON text from JSON.toJSONString. The call below passes a String, so it
     * resolves to the non-generic String overload rather than back to this method. A caller
     * passing a String directly also reaches that overload, and its text is stored as given.
     */
    public static<T> boolean setParam(@NonNull Context context,
                                      @NonNull String application,
                                      @NonNull String key, T value) {
        return setParam(context, application, key, JSON.toJSONString(value));
    }

    public enum ELanguage {
        Default,
        English,
        SimplifiedChinese,
    }

    /**
     * Any code not in LanguageMap gives ELanguage.Default.
     */
    private static ELanguage lookupLanguage(String key) {
        if (LanguageMap.containsKey(key)) {
            return LanguageMap.get(key);
        } else {
            return ELanguage.Default;
        }
    }

    /**
     * Scans LanguageMap's entries for the one holding value. A value not in the map, such as null,
     * yields "default".
     */
    private static String lookupLanguage(ELanguage value) {
        if (LanguageMap.containsValue(value)) {
            for (Map.Entry<String, ELanguage> entry : LanguageMap.entrySet()) {
                if (entry.getValue() == value) {
                    return entry.getKey().toString();
                }
            }
        }
        return DefValueDisplayLanguage;
    }

    /**
     * Reads the code under System/DisplayLanguage, with "default" as the fallback. For example, a
     * stored "zh-rCN" gives SimplifiedChinese, and a missing or unrecognised code gives Default.
     */
    public static ELanguage getDisplayLanguage(Context context) {
        String language = getParam(context, AppSystem, KeyDisplayLanguage, DefValueDisplayLanguage);
        return lookupLanguage(language);
    }

    public static boolean setDisplayLanguage(Context context, ELanguage language) {
        return setParam(context, AppSystem, KeyDisplayLanguage, lookupLanguage(language));
    }

    /**
     * Returns a two-element array {name, address}; because the defaults are null, a missing entry
     * comes back as "".
     */
    public static String[] getLastMITInfo(Context context) {
        return getParam(context, AppSystem, new String[] {KeyLastMITName, KeyLastMITAddress}, null);
    }

    /**
     * True only when both the name and the address were written.
     */
    public static boolean setLastMITInfo(Context context, String name, String address) {
        return setParam(context, AppSystem, new String[] {KeyLastMITName, KeyLastMITAddress}, new String[] {name, address}) == 2;
    }

    /**
     * Falls back to 1 when nothing is stored or the number is zero or negative: "0" and "-3" both
     * give 1, while "4" gives 4. Text that is not an integer makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public static int getScaleCount(Context context) {
        String count = getParam(context, AppScale, KeyScaleCount, null);
        int num = !TextUtils.isEmpty(count) ? Integer.parseInt(count) : 1;
        if(num <= 0){
            num = 1;
        }
        return num;
    }

    /**
     * Stores count as decimal text with no range check, so 0 or a negative count is saved as
     * given, but getScaleCount reads it back as 1.
     */
    public static boolean setScaleCount(Context context, int count) {
        return setParam(context, AppScale, KeyScaleCount, Integer.toString(count));
    }
}
