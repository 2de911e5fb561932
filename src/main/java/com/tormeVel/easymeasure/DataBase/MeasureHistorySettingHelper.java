/*
 * Adds, updates and lists measurement history rows in the MeasureHistoryData table, mapping each
 * row to and from a MeasurehistoryBean. Each instance method opens the database, runs one
 * operation and closes it again, so calls never share an open handle. The static addOrUpdateRecord
 * chooses from the bean's id: 0 means a new row, and the generated id is written back to the bean
 * so the next save of that bean updates instead of inserting.
 */
package com.tormeVel.easymeasure.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormeVel.easymeasure.bean.MeasurehistoryBean;

import java.util.ArrayList;
import java.util.List;

public class MeasureHistorySettingHelper extends MeasureHistoryDbBase {
    public MeasureHistorySettingHelper(Context context) {
        super(context, MeasureHistoryDbName);
    }

    public long addRecord(MeasurehistoryBean measureData) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(MonolithIoTDbSchema.MeasureHistoryDataTable.Entity.record, measureData.getRecord());
        values.put(MonolithIoTDbSchema.MeasureHistoryDataTable.Entity.unit, measureData.getUnit());
        values.put(MonolithIoTDbSchema.MeasureHistoryDataTable.Entity.CreateTime, measureData.getTime()
        );

        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        long id = db.insert(MonolithIoTDbSchema.MeasureHistoryDataTable.Name, null, values);
        db.close();
        return id;
    }

    public boolean updateRecord(MeasurehistoryBean measureData) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(MonolithIoTDbSchema.MeasureHistoryDataTable.Entity.record, measureData.getRecord());
        values.put(MonolithIoTDbSchema.MeasureHistoryDataTable.Entity.unit, measureData.getUnit());
        values.put(MonolithIoTDbSchema.MeasureHistoryDataTable.Entity.CreateTime, measureData.getTime()
        );

        // Rows are matched by primary key, and state counts the rows changed, so an id with no row
        // gives 0 and the method returns false.
        int state = db.update(MonolithIoTDbSchema.MeasureHistoryDataTable.Name, values, MonolithIoTDbSchema.MeasureHistoryDataTable.Entity.ID + " = ?", new String[]{measureData.getId().toString()});
        db.close();
        return state > 0;
    }


    public List<MeasurehistoryBean> selectRecord(){
        SQLiteDatabase db = getWritableDatabase();
        List<MeasurehistoryBean> list = new ArrayList<>();

        // Ids autoincrement, so sorting by id descending lists the newest records first.
        Cursor cursor = db.query(MonolithIoTDbSchema.MeasureHistoryDataTable.Name, null, null, null, null, null, MonolithIoTDbSchema.MeasureHistoryDataTable.Entity.ID + " DESC", null);
        // An empty table gives an empty list, never null.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MeasurehistoryBean pa = new MeasurehistoryBean();
                // Column indexes are looked up by name on every row, so the mapping does not
                // depend on column order.
                pa.setId(cursor.getLong(cursor.getColumnIndex(MonolithIoTDbSchema.MeasureHistoryDataTable.Entity.ID)));

                pa.setRecord(cursor.getString(cursor.getColumnIndex(MonolithIoTDbSchema.MeasureHistoryDataTable.Entity.record)));

                pa.setUnit(cursor.getString(cursor.getColumnIndex(MonolithIoTDbSchema.MeasureHistoryDataTable.Entity.unit))
                );

                pa.setTime(cursor.getString(cursor.getColumnIndex(MonolithIoTDbSchema.MeasureHistoryDataTable.Entity.CreateTime))
                );
                list.add(pa);
            }
        }
        cursor.close();
        db.close();
        return list;
    }


    public static boolean addOrUpdateRecord(Context context, MeasurehistoryBean measureData) {
        MeasureHistorySettingHelper helper = new MeasureHistorySettingHelper(context);
        // An id of 0 marks a bean that has never been saved; any other value is treated as an
        // existing row to update.
        if (measureData.getId() == 0) {
            long id = helper.addRecord(measureData);
            // A failed insert returns -1, so the method returns false and leaves the bean's id at
            // 0.
            if (id > 0) {
                // Writing the new id back means saving the same bean again goes to updateRecord.
                measureData.setId(id);
                return true;
            }
            return false;
        }
        return helper.updateRecord(measureData);
    }

    /**
     * Builds a throwaway helper for each call; selectRecord closes the database before returning.
     */
    public static List<MeasurehistoryBean> selectRecord(Context context){
        MeasureHistorySettingHelper helper = new MeasureHistorySettingHelper(context);
        return helper.selectRecord();
    }

}
