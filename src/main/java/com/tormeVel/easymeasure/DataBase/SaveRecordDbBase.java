/*
 * Shared SQLiteOpenHelper base that holds the schema for the helper classes; each subclass chooses
 * the file name. onCreate runs every CREATE statement on a fresh file at version 3. onUpgrade adds
 * the tables that came after an older version, falling through its cases so each later step also
 * runs.
 */
package com.tormeVel.easymeasure.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class SaveRecordDbBase extends SQLiteOpenHelper {
    /**
     * Both helpers shown pass MeasureDbName, so they share one file and one schema version.
     */
    public static final String MeasureDbName = "Measure.db";
    public static final String UserDbName = "UserSetting.db";

    private final static int VERSION_V1 = 1;
    private final static int VERSION_V2 = 2;
    private final static int VERSION_V3 = 3;
    /**
     * Raising this runs onUpgrade on existing files, so a new table needs both an entry in
     * CreateTables and a case in onUpgrade.
     */
    private final static int VERSION = VERSION_V3;
    /**
     * IF NOT EXISTS makes each statement harmless if the table is already present. Columns
     * declared without a type accept any stored value.
     */
    private final static String [] CreateTables = new String[]{
            "CREATE TABLE IF NOT EXISTS UserSettings(id INTEGER PRIMARY KEY AUTOINCREMENT, app, key, value)",
            "CREATE TABLE IF NOT EXISTS SavePackageData(id INTEGER PRIMARY KEY AUTOINCREMENT, titleList, remarkList, newRecordList, picName, Status INTEGER, CreateTime INTEGER, CommitTime INTEGER)",
            "CREATE TABLE IF NOT EXISTS PaDoorMeasureData(id INTEGER PRIMARY KEY AUTOINCREMENT, customInfo, dataInfo, Status INTEGER, CreateTime INTEGER, CommitTime INTEGER)"
    };
    protected Context _context;
    public SaveRecordDbBase(Context context, String dbName) {
        super(context, dbName, null, VERSION);

        _context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建所有表
        for (String script : CreateTables){
            db.execSQL(script);
        }
    }

    /**
     * 数据库迁移处理
     *
     * @param oldVersion 迁移前数据库版本版本
     * @param newVersion 迁移后数据库版本版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int tmpVersion = oldVersion;
        // The cases have no break, so an old version of 1 creates UserSettings and then
        // PaDoorMeasureData, while 2 creates only PaDoorMeasureData. tmpVersion is not read after
        // the switch.
        switch(tmpVersion){
            // V1->V2
            case VERSION_V1:{
                db.execSQL("CREATE TABLE IF NOT EXISTS UserSettings(id INTEGER PRIMARY KEY AUTOINCREMENT, app, key, value)");
                tmpVersion = VERSION_V2;
            }
            // V2->V3
            case VERSION_V2:{
                db.execSQL("CREATE TABLE IF NOT EXISTS PaDoorMeasureData(id INTEGER PRIMARY KEY AUTOINCREMENT, customInfo, dataInfo, Status INTEGER, CreateTime INTEGER, CommitTime INTEGER)");
            }
            default:{
                break;
            }
        }
    }
}
