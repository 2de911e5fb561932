/*
 * Keeps saved devices in the MyDeviceData table and uses deviceAddress as the lookup key:
 * addOrUpdateRecord checks whether a row with that address exists, then updates it or inserts a
 * new one. Each instance method opens the database, runs one statement and closes it, so the check
 * and the write in addOrUpdateRecord use separate handles. Reads return MyDeviceDto objects,
 * listed newest first or fetched one at a time by numeric id.
 */
package com.tormeVel.easymeasure.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormeVel.easymeasure.main.myDevice.MyDeviceDto;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceSettingsHelper extends MyDeviceDbBase {
    public MyDeviceSettingsHelper(Context context) {
        super(context, MyDeviceDbName);
    }

    /**
     * Inserts without checking the address, so calling this directly for an address already stored
     * adds a second row. It returns the new id, or -1 on failure.
     */
    public long addRecord(MyDeviceDto deviceData) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(MonolithIoTDbSchema.MyDeviceDataTable.Entity.deviceName, deviceData.getDeviceName());
        values.put(MonolithIoTDbSchema.MyDeviceDataTable.Entity.deviceAddress, deviceData.getDeviceAddress());

        long id = db.insert(MonolithIoTDbSchema.MyDeviceDataTable.Name, null, values);
        db.close();
        return id;
    }

    public boolean updateRecord(MyDeviceDto deviceData) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(MonolithIoTDbSchema.MyDeviceDataTable.Entity.deviceName, deviceData.getDeviceName());
        values.put(MonolithIoTDbSchema.MyDeviceDataTable.Entity.deviceAddress, deviceData.getDeviceAddress());

        // Matches on address, so every row with that address gets the new name. The address is
        // rewritten with the same value, and the result is true when at least one row changed.
        int state = db.update(MonolithIoTDbSchema.MyDeviceDataTable.Name, values, MonolithIoTDbSchema.MyDeviceDataTable.Entity.deviceAddress + " = ?", new String[]{deviceData.getDeviceAddress()});
        db.close();
        return state > 0;
    }


    //按设备地址存在则更新，否则新增
    public static void addOrUpdateRecord(Context context,MyDeviceDto deviceData){
        MyDeviceSettingsHelper helper = new MyDeviceSettingsHelper(context);
        // selectRecord has already closed its database by the time the update or insert opens its
        // own.
        if (helper.selectRecord(deviceData)) {
            helper.updateRecord(deviceData);
        } else {
            helper.addRecord(deviceData);
        }
    }

    //查询是否存在相应的记录
    public boolean selectRecord(MyDeviceDto deviceData){
        // The address is bound through the ? placeholder, not concatenated into the SQL, and
        // moveToFirst is true when at least one matching row exists.
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(  "SELECT * FROM " + MonolithIoTDbSchema.MyDeviceDataTable.Name
                + " WHERE "+ MonolithIoTDbSchema.MyDeviceDataTable.Entity.deviceAddress + " = ?" ,new String[]{deviceData.getDeviceAddress()} );
        if(cursor.moveToFirst()){
            cursor.close();
            database.close();
            return true ;
        }
        cursor.close();
        database.close();
        return false ;
    }

    //查询相应的记录
    public List<MyDeviceDto> readRecords(){
        List<MyDeviceDto> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Ids autoincrement, so id descending lists the most recently added devices first; an
        // empty table gives an empty list.
        Cursor cursor = db.query(MonolithIoTDbSchema.MyDeviceDataTable.Name, null, null, null, null, null, MonolithIoTDbSchema.MyDeviceDataTable.Entity.ID + " DESC", null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MyDeviceDto pa = new MyDeviceDto();
                pa.setId(cursor.getLong(cursor.getColumnIndex(MonolithIoTDbSchema.MyDeviceDataTable.Entity.ID)));
                pa.setDeviceName(cursor.getString(cursor.getColumnIndex(MonolithIoTDbSchema.MyDeviceDataTable.Entity.deviceName)));
                pa.setDeviceAddress(cursor.getString(cursor.getColumnIndex(MonolithIoTDbSchema.MyDeviceDataTable.Entity.deviceAddress)));
                list.add(pa);
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    public static List<MyDeviceDto> readRecords(Context context){
        MyDeviceSettingsHelper helper = new MyDeviceSettingsHelper(context);
        return helper.readRecords();
    }


    //查询相应的记录
    public MyDeviceDto getDeviceDtails(long deviceId){
        SQLiteDatabase database = getWritableDatabase();
        // The object is created before the query so both branches return it. When no row has that
        // id, the caller gets a MyDeviceDto with default field values instead of null.
        MyDeviceDto deviceDetails = new MyDeviceDto();
        Cursor cursor = database.rawQuery(  "SELECT * FROM " + MonolithIoTDbSchema.MyDeviceDataTable.Name
                + " WHERE "+ MonolithIoTDbSchema.MyDeviceDataTable.Entity.ID + " = ?" ,new String[]{String.valueOf(deviceId)} );
        // id is the primary key, so at most one row can match and only the first is read.
        if(cursor.moveToFirst()){
            deviceDetails.setId(cursor.getLong(cursor.getColumnIndex(MonolithIoTDbSchema.MyDeviceDataTable.Entity.ID)));
            deviceDetails.setDeviceName(cursor.getString(cursor.getColumnIndex(MonolithIoTDbSchema.MyDeviceDataTable.Entity.deviceName)));
            deviceDetails.setDeviceAddress(cursor.getString(cursor.getColumnIndex(MonolithIoTDbSchema.MyDeviceDataTable.Entity.deviceAddress)));
            cursor.close();
            database.close();
            return deviceDetails ;
        }
        cursor.close();
        database.close();
        return deviceDetails ;
    }

    /**
     * Builds a throwaway helper for each call; the instance method closes the database before
     * returning.
     */
    public static MyDeviceDto getDeviceDtails(Context context,long deviceId){
        MyDeviceSettingsHelper helper = new MyDeviceSettingsHelper(context);
        return helper.getDeviceDtails(deviceId);
    }
}
