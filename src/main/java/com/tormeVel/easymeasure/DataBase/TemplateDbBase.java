/*
 * Same pattern as SaveRecordDbBase, for a template database at version 2. onCreate creates
 * UserSettings and TemplateData on a fresh file, and onUpgrade from version 1 adds only
 * UserSettings.
 */
package com.tormeVel.easymeasure.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TemplateDbBase extends SQLiteOpenHelper {
    public static final String TemplateDbName = "Template.db";

    private final static int VERSION_V1 = 1;
    private final static int VERSION_V2 = 2;
    /**
     * Raising this runs onUpgrade on existing files, so each new table needs an entry in
     * CreateTables and a case below.
     */
    private final static int VERSION = VERSION_V2;
    private final static String [] CreateTables = new String[]{
            "CREATE TABLE IF NOT EXISTS UserSettings(id INTEGER PRIMARY KEY AUTOINCREMENT, app, key, value)",
            "CREATE TABLE IF NOT EXISTS TemplateData(id INTEGER PRIMARY KEY AUTOINCREMENT, authorId INTEGER, authorName, templateNumber INTEGER, templateTitle, templatePicture, CreateTime INTEGER, CommitTime INTEGER)"
    };
    protected Context _context;
    public TemplateDbBase(Context context, String dbName) {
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
        switch(tmpVersion){
            // V1->V2
            case VERSION_V1:{
                db.execSQL("CREATE TABLE IF NOT EXISTS UserSettings(id INTEGER PRIMARY KEY AUTOINCREMENT, app, key, value)");
            }
            default:{
                break;
            }
        }
    }
}
