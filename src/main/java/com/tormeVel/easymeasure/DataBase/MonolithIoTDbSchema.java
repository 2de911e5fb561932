/*
 * Holds the table names, column names and CREATE TABLE statements for the app's SQLite tables.
 * Each table is a nested class with its Name, its CreateTableString and an inner class of column
 * names. The statements are built by concatenating these constants, so renaming a column constant
 * changes both the SQL and every query written against it. Every table has an autoincrementing
 * integer id primary key and is created with IF NOT EXISTS.
 */
package com.tormeVel.easymeasure.DataBase;

public class MonolithIoTDbSchema {
    //用户设置
    public static final class UserSettingsTable{
        public static final String Name = "UserSettings";
        /**
         * Gives "CREATE TABLE IF NOT EXISTS UserSettings(id INTEGER PRIMARY KEY AUTOINCREMENT,
         * app, key, value)". Columns without a type have no affinity in SQLite and keep values in
         * the type they were stored with.
         */
        public static final String CreateTableString = "CREATE TABLE IF NOT EXISTS " + Name
                + "(" + Cols.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Cols.App + ", "
                + Cols.Key + ", "
                + Cols.Value +")";
        /**
         * The app column groups keys, so the same key name can hold separate values under
         * different app names.
         */
        public static final class Cols{
            public static final String ID = "id";

            //应用程序命名空间
            public static final String App = "app";
            //保存数据的键名
            public static final String Key = "key";
            //具体保存的数据
            public static final String Value = "value";
        }
    }

    //我的设备
    public static final class MyDeviceDataTable {
        public static final String Name = "MyDeviceData";//表名
        /**
         * Gives "MyDeviceData(id ..., deviceName, deviceAddress)". The device helper finds rows by
         * deviceAddress, but nothing here makes that column unique, so one row per address holds
         * only while inserts go through the helper's check-then-write path.
         */
        public static final String CreateTableString = "CREATE TABLE IF NOT EXISTS " + Name
                + "(" + Entity.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Entity.deviceName + ", "
                + Entity.deviceAddress + ")";

        /**
         * Column names that the device helper uses both to write ContentValues and to read cursor
         * columns.
         */
        public static final class Entity {
            /**
             * 本地id, 自增类型
             */
            public static final String ID = "id";//主键


            public static final String deviceName = "deviceName";
            public static final String deviceAddress = "deviceAddress";

        }
    }


    /**
     * 测量历史记录
     */
    public static final class MeasureHistoryDataTable {
        public static final String Name = "MeasureHistoryData";//表名
        /**
         * CreateTime is the only typed column besides id. With INTEGER affinity, a numeric string
         * stored there is converted to an integer, and the history helper still reads it back with
         * getString.
         */
        public static final String CreateTableString = "CREATE TABLE IF NOT EXISTS " + Name
                + "(" + Entity.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Entity.record + ", "
                + Entity.unit + ", "
                + Entity.CreateTime + " INTEGER)";

        /**
         * The history helper reads and writes rows through these names, so a renamed constant must
         * still match the column in existing database files.
         */
        public static final class Entity {
            /**
             * 本地id, 自增类型
             */
            public static final String ID = "id";//主键

            /**
             * record and unit have no declared type and store whatever the bean's getters supply.
             */
            public static final String record = "record";
            public static final String unit = "unit";
            //创建时间
            public static final String CreateTime = "CreateTime";
        }
    }

    /**
     * 模板
     */
    public static final class TemplateDataTable {
        public static final String Name = "TemplateData";//表名
        /**
         * Adds authorId and templateNumber as INTEGER columns, while the author name, title and
         * picture columns stay untyped.
         */
        public static final String CreateTableString = "CREATE TABLE IF NOT EXISTS " + Name
                + "("
                + Entity.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Entity.authorId + " INTEGER, "
                + Entity.authorName + ", "
                + Entity.templateNumber + " INTEGER, " //模板编号
                + Entity.templateTitle + ", "   //模板名字
                + Entity.templatePicture + ", "  //模板图片
                + Entity.CreateTime + " INTEGER, "
                + Entity.CommitTime + " INTEGER)";

        /**
         * CreateTime and CommitTime are declared INTEGER in the statement above.
         */
        public static final class Entity {
            /**
             * 本地id, 自增类型
             */
            public static final String ID = "id";//主键
            public static final String authorId = "authorId"; //作者的ID
            public static final String authorName = "authorName";
            public static final String templateNumber = "templateNumber"; //模板编号
            public static final String templateTitle = "templateTitle";   //模板名字
            public static final String templatePicture = "templatePicture";  //模板图片名字
            public static final String CreateTime = "CreateTime";
            public static final String CommitTime = "CommitTime";//成功提交时间
        }
    }


    public static final class PaDoorDataTable {
        /**
         * The table name differs from the class name, so SQL must use Name and not the class name.
         */
        public static final String Name = "PaDoorMeasureData";//表名
        /**
         * Status, CreateTime and CommitTime are INTEGER, and customInfo and dataInfo are untyped.
         */
        public static final String CreateTableString = "CREATE TABLE IF NOT EXISTS " + Name
                + "(" + Entity.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Entity.customInfo + ", "
                + Entity.dataInfo + ", "
                + Entity.Status + " INTEGER, "
                + Entity.CreateTime + " INTEGER, "
                + Entity.CommitTime + " INTEGER)";

        public static final class Entity {
            /**
             * 本地id, 自增类型
             */
            public static final String ID = "id";//主键

            public static final String customInfo = "customInfo";
            public static final String dataInfo = "dataInfo";
            /**
             * Status is declared INTEGER in the CREATE statement.
             */
            public static final String Status = "Status";//状态
            //创建时间
            public static final String CreateTime = "CreateTime";
            public static final String CommitTime = "CommitTime";//成功提交时间
        }
    }


    /**
     * 保存的数据包
     */
    public static final class SavePackageDataTable {
        public static final String Name = "SavePackageData";//表名
        /**
         * The list and picName columns are untyped, while Status and both times are INTEGER.
         */
        public static final String CreateTableString = "CREATE TABLE IF NOT EXISTS " + Name
                + "(" + Entity.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Entity.titleList + ", "
                + Entity.remarkList + ", "
                + Entity.newRecordList + ", "
                + Entity.picName + ", "
                + Entity.Status + " INTEGER, "
                + Entity.CreateTime + " INTEGER, "
                + Entity.CommitTime + " INTEGER)";

        public static final class Entity {
            /**
             * 本地id, 自增类型
             */
            public static final String ID = "id";//主键

            /**
             * Stored as a single column value per row, so any list has to be packed into one value
             * before saving.
             */
            public static final String titleList = "titleList";
            public static final String remarkList = "remarkList";
            public static final String newRecordList = "newRecordList";
            public static final String picName = "picName";
            public static final String Status = "Status";//状态
            //创建时间
            public static final String CreateTime = "CreateTime";
            public static final String CommitTime = "CommitTime";//成功提交时间
        }
    }

}
