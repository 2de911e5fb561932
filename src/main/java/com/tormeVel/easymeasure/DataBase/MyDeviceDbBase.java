/*
 * SQLite helper at schema version 2 that creates the settings table and the device table in the
 * MyDeviceList.db file. Upgrading from version 1 adds only the settings table. The history helper
 * creates its own settings table, so each database file keeps a separate copy of user settings.
 */
package com.tormeVel.easymeasure.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDeviceDbBase extends SQLiteOpenHelper {
    public static final String MyDeviceDbName = "MyDeviceList.db";
    protected Context _context;

    public MyDeviceDbBase(Context context, String name){
        // SQLiteOpenHelper compares VERSION with the version stored in the file to decide whether
        // onCreate or onUpgrade runs.
        super(context,  name,null, VERSION);
        this._context = context;
    }

    private static final int VERSION_V1 = 1;//版本1
    private static final int VERSION_V2 = 2;//版本2
    private static final int VERSION = VERSION_V2;//配置当前编译版本号

    //要创建的表结构 ,如果升级可以在这里修改然后配置版本 然后在 onUpgrade 进行升级
    private static final String[] CreateTables = {
            MonolithIoTDbSchema.UserSettingsTable.CreateTableString,
            MonolithIoTDbSchema.MyDeviceDataTable.CreateTableString
    };

    /**
     * 创建所有的表
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS in each statement makes running it again over an existing table harmless.
        for(String sql : CreateTables){
            db.execSQL(sql);
        }
    }

    /**
     * 更新数据库，如果当前编译时的版本大于之前的版本就会进入这里进行更新
     * @param db
     * @param oldVersion 旧版本号
     * @param newVersion 新版本号
     */

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //如果旧版本号是 VERSION_V1 就执行更新逻辑
        if(oldVersion == VERSION_V1){
            //原来版本中没有 UserSettings 表，直接新加表
            db.execSQL(MonolithIoTDbSchema.UserSettingsTable.CreateTableString);
        }
    }
}
