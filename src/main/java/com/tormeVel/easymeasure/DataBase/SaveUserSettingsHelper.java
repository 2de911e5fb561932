/*
 * Keeps per-app string settings in UserSettings and saved measurement packages in SavePackageData,
 * both in the measurement database. Multi-key reads first fill each slot with its default, then
 * run one query per key and overwrite the slots that were found. Writes check each key, then
 * update or insert, and count the successes. The generic overloads store any object as fastjson
 * text and parse it back with a Class. The record methods follow the same add, update, count,
 * read, select and delete pattern over package columns.
 */
package com.tormeVel.easymeasure.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.bean.NewRecordBean;
import com.tormeVel.easymeasure.bean.SavePackageBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SaveUserSettingsHelper extends SaveRecordDbBase {
    public SaveUserSettingsHelper(Context context) {
        // Uses the measurement database, which holds the UserSettings table created by
        // SaveRecordDbBase.
        super(context, MeasureDbName);
    }

    /**
     * 获取系统参数
     * @param app 应用名称
     * @param key 键名
     * @param defaultValue 默认值
     * @return 键对应的值
     */
    public String getParam(@NonNull String app, @NonNull String key, String defaultValue) {
        // Wraps the key and its default in one-element arrays and takes element 0 of the result.
        return getParam(app, new String[]{key}, new String[]{defaultValue})[0];
    }

    /**
     * 获取系统参数
     * @param app 应用名称
     * @param keys 键名数组
     * @param defaultValues 默认值数组
     * @return 键对应的值数组
     */
    public String[] getParam(@NonNull String app, @NonNull String[] keys, String[] defaultValues){
        if (keys == null) return null;
        String[] strs = new String[keys.length];
        // Pre-fills the defaults by position. Keys [a,b,c] with defaults ["1"] start as
        // ["1","",""], and null defaultValues gives "" for every key.
        for (int i = 0; i < strs.length; i++){
            if (defaultValues != null && i < defaultValues.length){
                strs[i] = defaultValues[i];
            } else {
                strs[i] = "";
            }
        }
        SQLiteDatabase db = this.getReadableDatabase();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            // Each key gets its own query. The schema does not make (app, key) unique, so when
            // several rows match, the first row the cursor returns supplies the value.
            Cursor cursor = db.query("UserSettings", null, "app = ? AND key = ?", new String[]{app, key},
                    null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // A stored value replaces the default even when that stored value is null.
                strs[i] = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();
        }
        db.close();

        return strs;
    }
    /**
     * 获取系统参数
     * @param app 应用名称
     * @param key 键名
     * @param defaultValue 默认值
     * @return 键对应的值
     */
    public static String getParam(@NonNull Context context, @NonNull String app, @NonNull String key, String defaultValue) {
        SaveUserSettingsHelper helper = new SaveUserSettingsHelper(context);
        return helper.getParam(app, key, defaultValue);
    }

    /**
     * 获取系统参数
     * @param app 应用名称
     * @param keys 键名数组
     * @param defaultValues 默认值数组
     * @return 键对应的值数组
     */
    public static String[] getParam(@NonNull Context context, @NonNull String app, @NonNull String[] keys, String[] defaultValues){
        SaveUserSettingsHelper helper = new SaveUserSettingsHelper(context);
        return helper.getParam(app, keys, defaultValues);
    }

    /**
     * 获取系统参数
     * @param app 应用名称
     * @param maps 多组参数
     * @return 键值对应的多组参数
     */
    public static HashMap<String, String> getParam(@NonNull Context context, @NonNull String app, @NonNull HashMap<String, String> maps){
        // keys[i] is paired with defaultValues[i] by copying both from the same map, and the
        // result map is rebuilt from keys and the returned values by index.
        String[] keys = new String[maps.size()];
        String[] defaultValues = new String[keys.length];
        maps.keySet().toArray(keys);
        maps.values().toArray(defaultValues);
        String[] strs = getParam(context, app, keys, defaultValues);
        HashMap<String, String> result = new HashMap<>();
        for (int i = 0; i < keys.length; i++){
            result.put(keys[i], strs[i]);
        }

        return result;
    }

    public static <T> T getParam(@NonNull Context context, @NonNull String app, @NonNull String key, @NonNull Class<T> type, T defaultValue){
        // A null default makes a missing key come back as null, and TextUtils.isEmpty treats that
        // and a stored empty string alike, so either case returns defaultValue. Any other text is
        // parsed as JSON into type.
        String strJson = getParam(context, app, key, null);
        return TextUtils.isEmpty(strJson) ? defaultValue : JSON.parseObject(strJson, type);
    }

    /**
     * 设置系统参数
     * @param app 软件名称
     * @param key 键名
     * @param value 键值
     * @return true表示修改成功，false表示修改失败
     */
    public boolean setParam(@NonNull String app, @NonNull String key, String value) {
        // Returns true only when exactly one key was written, whether by update or by insert.
        return this.setParam(app, new String[]{key}, new String[]{value}) == 1;
    }

    /**
     * 设置系统参数
     * @param app 软件名称
     * @param keys 键名
     * @param values 键值
     * @return >0表示修改的数量，0表示修改失败
     */
    public int setParam(@NonNull String app, @NonNull String[] keys, @NonNull String[] values) {
        SQLiteDatabase db = this.getWritableDatabase();
        int totalCounts = 0;
        // values is read by the same index as keys, so it must be at least as long as keys.
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            String value = values[i];
            Cursor cursor = db.query("UserSettings", null, "app = ? AND key = ?", new String[]{app, key},
                    null, null, null);
            // An existing (app, key) row is updated in place; otherwise a new row is inserted with
            // all three columns.
            if (cursor.getCount() > 0) {
                ContentValues cv = new ContentValues();
                cv.put("value", value);
                int result = db.update("UserSettings", cv, "app = ? AND key = ?", new String[]{app, key});
                // An update counts when it changes at least one row, and an insert counts unless
                // it returns -1. So the total ranges from 0 to keys.length.
                if (result > 0) {
                    totalCounts++;
                }
            } else {
                ContentValues cv = new ContentValues();
                cv.put("app", app);
                cv.put("key", key);
                cv.put("value", value);
                long result = db.insert("UserSettings", null, cv);
                if (result >= 0) {
                    totalCounts++;
                }
            }
            cursor.close();
        }
        db.close();

        return totalCounts;
    }
    /**
     * 设置系统参数
     * @param app 软件名称
     * @param key 键名
     * @param value 键值
     * @return true表示修改成功，false表示修改失败
     */
    public static boolean setParam(@NonNull Context context, @NonNull String app, @NonNull String key, String value) {
        SaveUserSettingsHelper helper = new SaveUserSettingsHelper(context);
        return helper.setParam(app, key, value);
    }

    /**
     * 设置系统参数
     * @param app 软件名称
     * @param keys 键名
     * @param values 键值
     * @return 修改的数量，0表示修改失败
     */
    public static int setParam(@NonNull Context context, @NonNull String app, @NonNull String[] keys, String[] values) {
        SaveUserSettingsHelper helper = new SaveUserSettingsHelper(context);
        return helper.setParam(app, keys, values);
    }

    /**
     * 设置系统参数
     * @param app 软件名称
     * @param maps 多组参数
     * @return 修改的数量，0表示修改失败
     */
    public static int setParam(@NonNull Context context, @NonNull String app, @NonNull HashMap<String, String> maps) {
        // Keys and values are copied from the same map so that index i pairs them, then go through
        // the array overload.
        String[] keys = new String[maps.size()];
        String[] values = new String[keys.length];
        maps.keySet().toArray(keys);
        maps.values().toArray(values);
        return setParam(context, app, keys, values);
    }

    public static <T> boolean setParam(@NonNull Context context, @NonNull String app, @NonNull String key, T value){
        // The value is stored as fastjson text, which the generic getParam overload parses back
        // with the given Class.
        String strJson = JSON.toJSONString(value);
        return setParam(context, app, key, strJson);
    }

    /**
     * 新增一条记录
     */
    public long addRecord(SavePackageBean savePackageBean){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The name list goes into the titleList column, and the reads put it back through
        // setNameList.
        cv.put("titleList", JSON.toJSONString(savePackageBean.getNameList()));
        cv.put("remarkList", JSON.toJSONString(savePackageBean.getRemarkList()));
        cv.put("newRecordList", JSON.toJSONString(savePackageBean.getNewRecordBeanList()));
        cv.put("picName", savePackageBean.getPicName());
        cv.put("Status", savePackageBean.getCommitted() ? 1 : 0);
        // Both times are stored as epoch milliseconds and must be non-null, since getTime is
        // called on them.
        cv.put("CreateTime", savePackageBean.getCreateTime().getTime());
        cv.put("CommitTime", savePackageBean.getCommitTime().getTime());
        long result = db.insert("SavePackageData", null, cv);
        db.close();

        return result;
    }

    /**
     * 更新一条记录
     */
    public boolean updateRecord(SavePackageBean savePackageBean){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("titleList", JSON.toJSONString(savePackageBean.getNameList()));
        cv.put("remarkList", JSON.toJSONString(savePackageBean.getRemarkList()));
        cv.put("newRecordList", JSON.toJSONString(savePackageBean.getNewRecordBeanList()));
        cv.put("picName", savePackageBean.getPicName());
        cv.put("Status", savePackageBean.getCommitted() ? 1 : 0);
        cv.put("CreateTime", savePackageBean.getCreateTime().getTime());
        cv.put("CommitTime", savePackageBean.getCommitTime().getTime());
        // The row is matched by id, so it returns false when no row has that id.
        int result = db.update("SavePackageData", cv, "id = ?", new String[]{savePackageBean.getId().toString()});
        db.close();

        return result > 0;
    }

    /**
     * 新增或更新一条记录
     */
    public static boolean addOrUpdateRecord(Context context, SavePackageBean savePackageBean){
        SaveUserSettingsHelper helper = new SaveUserSettingsHelper(context);
        // An id of 0 means not yet saved. A successful insert writes the new row id back, so the
        // next call updates that row.
        if (savePackageBean.getId() == 0L) {
            long result = helper.addRecord(savePackageBean);
            if (result > 0L){
                savePackageBean.setId(result);
                return true;
            } else {
                return false;
            }
        }
        return helper.updateRecord(savePackageBean);
    }

    /**
     * 查找满足条件的记录总数
     */
    public int getRecordsCount(String where, String[] args) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT COUNT(*) FROM SavePackageData";
        // where is appended as raw SQL, and its placeholders must line up with args; null counts
        // all package rows.
        if(null != where) sql += " WHERE " + where;
        Cursor cursor = db.rawQuery(sql, args);
        int count = 0;
        if(cursor.moveToFirst()){
            count = cursor.getInt(0);// 获得分页查询的行数
        }
        cursor.close();
        db.close();

        return count;
    }

    /**
     * 查找某段时间内满足条件的记录总数
     * @param startTime 开始时间，null为无时间限制
     * @param endTime 结束时间，null为无时间限制
     * @return 扫描数量
     */
    public static int getRecordsCount(Context context, Date startTime, Date endTime) {
        SaveUserSettingsHelper helper = new SaveUserSettingsHelper(context);
        String where = null;
        List<String> args = new ArrayList<>();
        // The bounds are inclusive on CommitTime. With both set, the clause is "CommitTime >= ?
        // AND CommitTime <= ?" with args in that order, and with neither, where and args stay
        // null.
        if (startTime != null){
            where = "";
            where += "CommitTime >= ?";
            args.add("" + startTime.getTime());
        }
        if (endTime != null){
            if (where == null)
                where = "";
            else
                where += " AND ";
            where += "CommitTime <= ?";
            args.add("" + endTime.getTime());
        }
        String[] strs = null;
        if (args.size() > 0) {
            strs = new String[args.size()];
            args.toArray(strs);
        }
        return helper.getRecordsCount(where, strs);
    }

    /**
     * 按某个字段值读取相关记录
     * @param where 指定列名，比如 "id = ?"
     * @param args 指定列名的字段值
     */
    public List<SavePackageBean> readRecords(String where, String[] args, String limit){
        List<SavePackageBean> result = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come back newest first by id, and a null limit returns every row.
        Cursor cursor = db.query("SavePackageData", null, where, args, null, null,"id DESC", limit);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SavePackageBean info = new SavePackageBean();
                info.setId(cursor.getLong(cursor.getColumnIndex("id")));
                info.setNameList(JSON.parseArray(cursor.getString(cursor.getColumnIndex("titleList")), String.class));
                info.setRemarkList(JSON.parseArray(cursor.getString(cursor.getColumnIndex("remarkList")),String.class));
                info.setNewRecordBeanList(JSON.parseArray(cursor.getString(cursor.getColumnIndex("newRecordList")),NewRecordBean.class));
                info.setPicName(cursor.getString(cursor.getColumnIndex("picName")));
                info.setCommitted(cursor.getInt(cursor.getColumnIndex("Status")) != 0);
                info.setCreateTime(new Date(cursor.getLong(cursor.getColumnIndex("CreateTime"))));
                info.setCommitTime(new Date(cursor.getLong(cursor.getColumnIndex("CommitTime"))));
                result.add(info);
            }
        }
        cursor.close();
        db.close();

        return result;
    }

    /**
     * 读取条件记录
     * @param maxTime 最大时间，读取小于至原始时间的记录
     * @param offset 偏移量
     * @param limit 读取条数
     */
    public static List<SavePackageBean> readRecords(Context context, Date maxTime, int offset, int limit) {
        SaveUserSettingsHelper helper = new SaveUserSettingsHelper(context);
        String where = null;
        List<String> args = new ArrayList<>();
        if (maxTime != null){
            where = "";
            where += "CommitTime <= ?";
            args.add("" + maxTime.getTime());
        }
        String szLimit = null;
        // offset counts only when limit is positive: offset 20 with limit 10 gives "20,10", and
        // offset 0 gives "10".
        if (limit > 0){
            if (offset > 0){
                szLimit = offset + "," + limit;
            } else {
                szLimit = "" + limit;
            }
        }
        String[] strs = null;
        if (args.size() > 0) {
            strs = new String[args.size()];
            args.toArray(strs);
        }
        return helper.readRecords(where, strs, szLimit);
    }

    /**
     * 按record id查找一条记录
     * @param id record id
     * @return 找到的记录，如未找到返回空的记录实例
     */
    public SavePackageBean selectRecord(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Created before the query, so an unknown id returns this fresh object rather than null.
        SavePackageBean info = new SavePackageBean();
        String sql = "SELECT * FROM SavePackageData";
        sql += " WHERE id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        if(cursor.moveToFirst()){
            info.setId(cursor.getLong(cursor.getColumnIndex("id")));
            info.setNameList(JSON.parseArray(cursor.getString(cursor.getColumnIndex("titleList")),String.class));
            info.setRemarkList(JSON.parseArray(cursor.getString(cursor.getColumnIndex("remarkList")),String.class));
            info.setNewRecordBeanList(JSON.parseArray(cursor.getString(cursor.getColumnIndex("newRecordList")),NewRecordBean.class));
            info.setPicName(cursor.getString(cursor.getColumnIndex("picName")));
            info.setCommitted(cursor.getInt(cursor.getColumnIndex("Status")) != 0);
            info.setCreateTime(new Date(cursor.getLong(cursor.getColumnIndex("CreateTime"))));
            info.setCommitTime(new Date(cursor.getLong(cursor.getColumnIndex("CommitTime"))));
        }
        cursor.close();
        db.close();

        return info;
    }

    /**
     * 按record id查找一条记录
     * @param id record id
     * @return 找到记录，如未找到返回空的记录实例
     */
    public static SavePackageBean selectRecord(Context context, long id) {
        return new SaveUserSettingsHelper(context).selectRecord(id);
    }

    /**
     * 删除一条记录
     * @param id 要删除的记录的id
     * @return 删除条数
     */
    public static int deleteRecord(Context context, long id) {
        return new SaveUserSettingsHelper(context).deleteRecord(id);
    }
    public int deleteRecord(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of package rows removed; 0 means no row had that id.
        int result = db.delete("SavePackageData", "id = ?", new String[]{String.valueOf(id)});
        db.close();

        return result;
    }
}
