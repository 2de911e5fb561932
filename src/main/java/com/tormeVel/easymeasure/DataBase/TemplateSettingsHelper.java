/*
 * Keeps template records (author id and name, template number, title and picture) in the
 * TemplateData table of the database named Template.db, which the base class opens. Each instance
 * method gets a database, runs one insert, update, query or delete, and closes the database before
 * returning. The static overloads build a fresh helper from a Context and delegate to it. Rows are
 * matched by their id column, and addOrUpdateRecord picks insert or update by first asking
 * selectRecord whether that id exists.
 */
package com.tormeVel.easymeasure.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormeVel.easymeasure.main.template.bean.TemplateSaveBean;

import java.util.ArrayList;
import java.util.List;

public class TemplateSettingsHelper extends TemplateDbBase {

    public TemplateSettingsHelper(Context context) {
        super(context, "Template.db");
    }

    /**
     * The id column is left out of the values, so the bean's own id is not written. Returns what
     * SQLiteDatabase.insert gives: the new row id, or -1 when the insert fails.
     */
    public long addRecord(TemplateSaveBean saveBean){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("authorId", saveBean.getAuthorId());
        values.put("authorName", saveBean.getAuthorName());
        values.put("templateNumber", saveBean.getTemplateNumber());
        values.put("templateTitle", saveBean.getTemplateTitle());
        values.put("templatePicture", saveBean.getTemplatePicture());

        long id = db.insert("TemplateData"
                , null
                , values );
        db.close();
        return id;
    }

    /**
     * Overwrites the five data fields of the row whose id equals the bean's id; getId() must not
     * be null, since toString() is called on it. Returns true when at least one row changed and
     * false when no row has that id.
     */
    public boolean updateRecord(TemplateSaveBean saveBean){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("authorId", saveBean.getAuthorId());
        values.put("authorName", saveBean.getAuthorName());
        values.put("templateNumber", saveBean.getTemplateNumber());
        values.put("templateTitle", saveBean.getTemplateTitle());
        values.put("templatePicture", saveBean.getTemplatePicture());

        String condition = "id = ?";
        String[] args = new String[] {saveBean.getId().toString()};
        int  id = db.update("TemplateData"
                , values
                , condition
                , args);
        db.close();
        return id > 0;
    }

    /**
     * The existence check and the write each open and close the database on their own. The write's
     * result is discarded, so this method gives the caller no sign of whether the insert or update
     * succeeded.
     */
    public static void addOrUpdateRecord(Context context, TemplateSaveBean saveBean){
        TemplateSettingsHelper helper = new TemplateSettingsHelper(context);
        if (helper.selectRecord(saveBean)) {
            helper.updateRecord(saveBean);
        } else {
            helper.addRecord(saveBean);
        }
    }

    /**
     * Only existence matters, so the cursor is closed without reading any column. The bean's id
     * must be non-null.
     */
    public boolean selectRecord(TemplateSaveBean saveBean){
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "SELECT * FROM TemplateData"
                + " WHERE id = ?";
        String[] args = new String[] {saveBean.getId().toString()};

        Cursor cursor = db.rawQuery( sql, args);

        if (cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return true;
        }

        cursor.close();
        db.close();
        return false;
    }

    /**
     * Returns every row as a new bean, ordered by id descending so the highest id comes first. An
     * empty table yields an empty list, never null.
     */
    public List<TemplateSaveBean> readRecords(){
        List<TemplateSaveBean> resultList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TemplateData"
                , null
                , null
                , null
                , null
                , null
                , "id DESC"
                , null);

        if(cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                TemplateSaveBean saveBean = new TemplateSaveBean();

                // Columns are looked up by name, so every named column must exist in TemplateData
                // for these reads to work.
                saveBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
                saveBean.setAuthorId(cursor.getInt(cursor.getColumnIndex("authorId")));
                saveBean.setAuthorName(cursor.getString(cursor.getColumnIndex("authorName")));
                saveBean.setTemplateNumber(cursor.getInt(cursor.getColumnIndex("templateNumber")));
                saveBean.setTemplateTitle(cursor.getString(cursor.getColumnIndex("templateTitle")));
                saveBean.setTemplatePicture(cursor.getString(cursor.getColumnIndex("templatePicture")));

                resultList.add(saveBean);
            }
        }

        cursor.close();
        db.close();
        return resultList;
    }

    public static List<TemplateSaveBean> readRecords(Context context){
        TemplateSettingsHelper helper = new TemplateSettingsHelper(context);
        return helper.readRecords();
    }

    /**
     * When no row matches, the freshly constructed bean comes back with nothing set. The result is
     * therefore never null, and callers must check its fields to tell a miss from a hit.
     */
    public TemplateSaveBean getTemplateDtails(long id){
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "SELECT * FROM TemplateData"
                + " WHERE id = ?";
        String[] args = new String[] {String.valueOf(id)};
        TemplateSaveBean templateSaveBean = new TemplateSaveBean();

        Cursor cursor = db.rawQuery( sql, args);

        if(cursor.moveToFirst()){
            templateSaveBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
            templateSaveBean.setAuthorId(cursor.getInt(cursor.getColumnIndex("authorId")));
            templateSaveBean.setAuthorName(cursor.getString(cursor.getColumnIndex("authorName")));
            templateSaveBean.setTemplateNumber(cursor.getInt(cursor.getColumnIndex("templateNumber")));
            templateSaveBean.setTemplateTitle(cursor.getString(cursor.getColumnIndex("templateTitle")));
            templateSaveBean.setTemplatePicture(cursor.getString(cursor.getColumnIndex("templatePicture")));
            cursor.close();
            db.close();
            return templateSaveBean;
        }

        cursor.close();
        db.close();
        return templateSaveBean;
    }

    public static TemplateSaveBean getTemplateDtails(Context context, long id){
        TemplateSettingsHelper helper = new TemplateSettingsHelper(context);
        return helper.getTemplateDtails(id);
    }

    public static int deleteRecord(Context context, long id) {
        TemplateSettingsHelper helper = new TemplateSettingsHelper(context);
        return helper.deleteRecord(id);
    }

    /**
     * Returns the number of rows deleted, which is 0 when no row has this id; rowId holds that
     * count, not a row id.
     */
    public int deleteRecord(long id){
        SQLiteDatabase db = this.getWritableDatabase();
        String condition = "id = ?";
        String[] args = new String[] {String.valueOf(id)};
        int rowId = db.delete("TemplateData"
            , condition
            , args);
        db.close();
        return rowId;
    }
}
