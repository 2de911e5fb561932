/*
 * Stores door measurement records in the PaDoorMeasureData table of the measurement database.
 * Customer info and the data list are kept as fastjson text, the committed flag as 0 or 1, and
 * both times as epoch milliseconds. Each static method builds a fresh helper from a Context and
 * delegates to an instance method, which opens the database, runs one statement and closes it.
 * addOrUpdateRecord picks insert or update by whether the id is 0. The time-range and paging
 * wrappers turn Date bounds into CommitTime placeholders and a LIMIT string before the generic
 * count and read queries run.
 */
package com.tormeVel.easymeasure.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.main.padoor.CustomerInfoDto;
import com.tormeVel.easymeasure.main.padoor.DataInfoDto;
import com.tormeVel.easymeasure.main.padoor.PaDoorInfoDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaDoorSettingsHelper extends SaveRecordDbBase {
    public PaDoorSettingsHelper(Context context) {
        // Opens the MeasureDbName file, so this table sits beside the tables that
        // SaveUserSettingsHelper uses, and the schema comes from SaveRecordDbBase.
        super(context, MeasureDbName);
    }

    /**
     * 新增一条记录
     */
    public long addRecord(PaDoorInfoDto savePackageBean){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Both JSON columns are parsed back with CustomerInfoDto and DataInfoDto in readRecords
        // and selectRecord, so the write format here and the read classes there must change
        // together.
        cv.put("customInfo", JSON.toJSONString(savePackageBean.getCustomInfoDto()));
        cv.put("dataInfo", JSON.toJSONString(savePackageBean.getDataInfoDtos()));
        // The flag is stored as 1 or 0, and the reads treat any non-zero value as committed.
        cv.put("Status", savePackageBean.getCommitted() ? 1 : 0);
        // Times are stored as milliseconds since the epoch, so both Date fields must be non-null
        // or getTime throws.
        cv.put("CreateTime", savePackageBean.getCreateTime().getTime());
        cv.put("CommitTime", savePackageBean.getCommitTime().getTime());
        // insert returns the new row id, or -1 on failure; addOrUpdateRecord relies on that sign.
        long result = db.insert("PaDoorMeasureData", null, cv);
        db.close();

        return result;
    }

    /**
     * 更新一条记录
     */
    public boolean updateRecord(PaDoorInfoDto savePackageBean){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("customInfo", JSON.toJSONString(savePackageBean.getCustomInfoDto()));
        cv.put("dataInfo", JSON.toJSONString(savePackageBean.getDataInfoDtos()));
        cv.put("Status", savePackageBean.getCommitted() ? 1 : 0);
        cv.put("CreateTime", savePackageBean.getCreateTime().getTime());
        cv.put("CommitTime", savePackageBean.getCommitTime().getTime());
        // The row is matched by id, so if no row has that id, result is 0 and the method returns
        // false without inserting anything.
        int result = db.update("PaDoorMeasureData", cv, "id = ?", new String[]{savePackageBean.getId().toString()});
        db.close();

        return result > 0;
    }

    /**
     * 新增或更新一条记录
     */
    public static boolean addOrUpdateRecord(Context context, PaDoorInfoDto savePackageBean){
        PaDoorSettingsHelper helper = new PaDoorSettingsHelper(context);
        // An id of 0 marks a record that was never saved. On success the new row id is written
        // back, so a second call updates instead of inserting again: the first save returns 5, the
        // id becomes 5, and the next call goes to updateRecord.
        if (savePackageBean.getId() == 0L) {
            long result = helper.addRecord(savePackageBean);
            // A -1 from a failed insert returns false and leaves the id at 0.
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
        String sql = "SELECT COUNT(*) FROM PaDoorMeasureData";
        // where is appended as raw SQL, so its ? placeholders must match args in count and order;
        // a null where counts every row.
        if(null != where) sql += " WHERE " + where;
        Cursor cursor = db.rawQuery(sql, args);
        int count = 0;
        // COUNT(*) yields one row; if the cursor is empty anyway, count stays 0.
        if(cursor.moveToFirst()){
            // 获得分页查询的行数
            count = cursor.getInt(0);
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
        PaDoorSettingsHelper helper = new PaDoorSettingsHelper(context);
        String where = null;
        List<String> args = new ArrayList<>();
        // Both bounds give "CommitTime >= ? AND CommitTime <= ?" with args [start ms, end ms].
        // Only an end bound gives "CommitTime <= ?", and neither gives a null where with null
        // args, which counts all rows. Both bounds are inclusive.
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
        // args go down as null rather than an empty array when no bound was set.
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
    public List<PaDoorInfoDto> readRecords(String where, String[] args, String limit){
        List<PaDoorInfoDto> result = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come back newest first by id; null columns selects every column, and a null limit
        // returns all rows.
        Cursor cursor = db.query("PaDoorMeasureData", null, where, args, null, null,"id DESC", limit);
        if (cursor.getCount() > 0) {
            // The cursor starts before the first row, so moveToNext visits each row once,
            // including the first.
            while (cursor.moveToNext()) {
                PaDoorInfoDto info = new PaDoorInfoDto();
                info.setId(cursor.getLong(cursor.getColumnIndex("id")));
                info.setCustomInfoDto(JSON.parseObject(cursor.getString(cursor.getColumnIndex("customInfo")), CustomerInfoDto.class));
                info.setDataInfoDtos(JSON.parseArray(cursor.getString(cursor.getColumnIndex("dataInfo")), DataInfoDto.class));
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
    public static List<PaDoorInfoDto> readRecords(Context context, Date maxTime, int offset, int limit) {
        PaDoorSettingsHelper helper = new PaDoorSettingsHelper(context);
        String where = null;
        List<String> args = new ArrayList<>();
        // Only an inclusive upper bound on CommitTime is applied, and there is no lower bound.
        if (maxTime != null){
            where = "";
            where += "CommitTime <= ?";
            args.add("" + maxTime.getTime());
        }
        String szLimit = null;
        // A limit of 0 or less means no LIMIT, and offset is then ignored. For example, offset 20
        // with limit 10 gives "20,10", which SQLite reads as skip 20 and return 10; offset 0 gives
        // just "10".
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
    public PaDoorInfoDto selectRecord(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The instance is created before the query, so a missing id returns a fresh object with no
        // fields set here, never null.
        PaDoorInfoDto info = new PaDoorInfoDto();
        String sql = "SELECT * FROM PaDoorMeasureData";
        sql += " WHERE id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        if(cursor.moveToFirst()){
            info.setId(cursor.getLong(cursor.getColumnIndex("id")));
            info.setCustomInfoDto(JSON.parseObject(cursor.getString(cursor.getColumnIndex("customInfo")),CustomerInfoDto.class));
            info.setDataInfoDtos(JSON.parseArray(cursor.getString(cursor.getColumnIndex("dataInfo")),DataInfoDto.class));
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
    public static PaDoorInfoDto selectRecord(Context context, long id) {
        return new PaDoorSettingsHelper(context).selectRecord(id);
    }

    /**
     * 删除一条记录
     * @param id 要删除的记录的id
     * @return 删除条数
     */
    public static int deleteRecord(Context context, long id) {
        return new PaDoorSettingsHelper(context).deleteRecord(id);
    }
    public int deleteRecord(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when the id does not exist.
        int result = db.delete("PaDoorMeasureData", "id = ?", new String[]{String.valueOf(id)});
        db.close();

        return result;
    }
}
