/*
 * Checks the smaller stores: templates, the reading history, known meters and the chip lists kept
 * under (app, key) pairs. It also checks that database files from older schema versions are
 * upgraded in place without losing rows. Each helper is driven only through its static methods
 * with the Robolectric application context. The stored data is checked by reading it back. The
 * upgrade test writes the old files before any helper opens them, so the helpers find an older
 * user_version and migrate.
 */
package com.tormeVel.easymeasure.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormeVel.easymeasure.bean.MeasurehistoryBean;
import com.tormeVel.easymeasure.bean.NameBean;
import com.tormeVel.easymeasure.bean.RemarkBean;
import com.tormeVel.easymeasure.bean.SavePackageBean;
import com.tormeVel.easymeasure.main.myDevice.MyDeviceDto;
import com.tormeVel.easymeasure.main.padoor.PaDoorInfoDto;
import com.tormeVel.easymeasure.main.template.bean.TemplateSaveBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // MeasureFragment saves a template (id reset to 0 each time), TemplateLibraryActivity lists and deletes.
    @Test
    public void savedTemplatesAreListedNewestFirstAndDeleted() {
        // The same bean is saved twice and two rows result, so the first save leaves the bean in a
        // state that makes the second insert again.
        TemplateSaveBean bean = new TemplateSaveBean();
        bean.setTemplateTitle("Room");
        bean.setTemplateNumber(3);
        TemplateSettingsHelper.addOrUpdateRecord(context, bean);
        bean.setTemplateTitle("Door");
        TemplateSettingsHelper.addOrUpdateRecord(context, bean);

        // Newest first: the later save, Door, comes before Room.
        List<TemplateSaveBean> list = TemplateSettingsHelper.readRecords(context);
        assertEquals(Arrays.asList("Door", "Room"), Arrays.asList(list.get(0).getTemplateTitle(), list.get(1).getTemplateTitle()));
        // A bean read from the list carries its row id, so saving it updates that row, as the
        // number 5 read back shows.
        TemplateSaveBean room = list.get(1);
        room.setTemplateNumber(5);
        TemplateSettingsHelper.addOrUpdateRecord(context, room);
        assertEquals(5, TemplateSettingsHelper.getTemplateDtails(context, room.getId()).getTemplateNumber());

        // Deleting Door removes one row and leaves only Room.
        assertEquals(1, TemplateSettingsHelper.deleteRecord(context, list.get(0).getId()));
        List<TemplateSaveBean> left = TemplateSettingsHelper.readRecords(context);
        assertEquals(1, left.size());
        assertEquals(room.getId(), left.get(0).getId());
    }

    // MeasureFragment stores each reading; the history strip and MeasureHistory list them newest first.
    @Test
    public void measureHistoryKeepsEachReadingNewestFirst() {
        // The time is stored as text and comes back exactly as given.
        MeasurehistoryBean reading = new MeasurehistoryBean().setRecord("1.500").setUnit("m").setTime("2024-05-06 07:08:09");
        assertTrue(MeasureHistorySettingHelper.addOrUpdateRecord(context, reading));
        // Resetting the id to 0 makes the second save a new row instead of a replacement, giving
        // two readings.
        reading.setId(0L).setRecord("2.000");
        MeasureHistorySettingHelper.addOrUpdateRecord(context, reading);

        // Newest first, so 2.000 leads and the older reading, with its time, follows.
        List<MeasurehistoryBean> list = MeasureHistorySettingHelper.selectRecord(context);
        assertEquals(2, list.size());
        assertEquals("2.000", list.get(0).getRecord());
        assertEquals("2024-05-06 07:08:09", list.get(1).getTime());
    }

    // MeasureFragment records each connected meter; DeviceDetailsActivity reads it back by id.
    @Test
    public void connectedDeviceIsStoredOncePerAddress() {
        // Meters are keyed by address. The second save reuses the address and only renames, while
        // the third brings a new address; the list therefore holds 2 entries, not 3.
        MyDeviceDto device = new MyDeviceDto();
        device.setDeviceName("Meter");
        device.setDeviceAddress("AA:BB:CC:DD:EE:FF");
        MyDeviceSettingsHelper.addOrUpdateRecord(context, device);
        device.setDeviceName("Meter 2");
        MyDeviceSettingsHelper.addOrUpdateRecord(context, device);
        device.setDeviceAddress("11:22:33:44:55:66");
        MyDeviceSettingsHelper.addOrUpdateRecord(context, device);

        List<MyDeviceDto> list = MyDeviceSettingsHelper.readRecords(context);
        assertEquals(2, list.size());
        // Index 1 is the first meter because the list is newest first; it carries the name from
        // the second save.
        MyDeviceDto first = MyDeviceSettingsHelper.getDeviceDtails(context, list.get(1).getId());
        assertEquals("Meter 2", first.getDeviceName());
        assertEquals("AA:BB:CC:DD:EE:FF", first.getDeviceAddress());
        // An unknown id gives an empty device with a null address rather than null.
        assertNull(MyDeviceSettingsHelper.getDeviceDtails(context, 99).getDeviceAddress());
    }

    // SaveRecordActivity keeps its name and remark chips, PaDoorSaveActivity its address fragments.
    @Test
    public void chipListsAreStoredUnderTheirKeys() {
        // A key never written yields an empty list.
        assertEquals(0, UserSettingsHelper.getNameListParam(context, "application", "nameList", "").size());
        NameBean name = new NameBean();
        name.setName("Kitchen");
        UserSettingsHelper.setParam(context, "application", "nameList", Collections.singletonList(name));
        RemarkBean remark = new RemarkBean();
        remark.setRemark("left wall");
        UserSettingsHelper.setParam(context, "application", "remarkList", Collections.singletonList(remark));
        UserSettingsHelper.setParam(context, "application", "addressList", Arrays.asList("B", "A"));
        // Writing the same key again replaces its value instead of adding to it.
        UserSettingsHelper.setParam(context, "application", "addressList", Arrays.asList("C", "B", "A"));

        assertEquals("Kitchen", UserSettingsHelper.getNameListParam(context, "application", "nameList", "").get(0).getName());
        assertEquals("left wall", UserSettingsHelper.getRemarkListParam(context, "application", "remarkList", "").get(0).getRemark());
        assertEquals(Arrays.asList("C", "B", "A"), UserSettingsHelper.getListParam(context, "application", "addressList", ""));
        // The app name is part of the key, so the same key under "System" finds nothing.
        assertEquals(0, UserSettingsHelper.getListParam(context, "System", "addressList", "").size());
    }

    /**
     * Creates a database file at the path a helper will open, runs the given old schema and stamps
     * the given version, so the helper's open sees an older version and upgrades.
     */
    private SQLiteDatabase oldDb(String name, int version, String... schema) {
        File file = context.getDatabasePath(name);
        // The databases folder may not exist yet in a fresh test environment.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : schema) db.execSQL(sql);
        // SQLiteOpenHelper compares this user_version with its own to decide whether to upgrade.
        db.setVersion(version);
        return db;
    }

    @Test
    public void olderDatabasesAreUpgradedKeepingTheirData() {
        // The package table as the older schemas had it.
        String packages = "CREATE TABLE SavePackageData(id INTEGER PRIMARY KEY AUTOINCREMENT, titleList, remarkList, newRecordList, picName, Status INTEGER, CreateTime INTEGER, CommitTime INTEGER)";
        // The measure database at version 1, holding one package named Old.
        SQLiteDatabase v1 = oldDb(SaveRecordDbBase.MeasureDbName, 1, packages);
        v1.execSQL("INSERT INTO SavePackageData(titleList, remarkList, newRecordList, picName, Status, CreateTime, CommitTime) VALUES ('[\"Old\"]', '[]', '[]', '', 1, 1, 1)");
        v1.close();
        // The user database at version 2, with the package table and a settings row.
        SQLiteDatabase v2 = oldDb(SaveRecordDbBase.UserDbName, 2, packages,
                "CREATE TABLE UserSettings(id INTEGER PRIMARY KEY AUTOINCREMENT, app, key, value)");
        v2.execSQL("INSERT INTO UserSettings(app, key, value) VALUES ('application', 'addressList', '[\"Old street\"]')");
        v2.close();

        PaDoorInfoDto door = new PaDoorInfoDto();
        door.setCommitTime(new Date(2));
        // Saving a door record succeeds only if its table now exists in the upgraded file.
        assertTrue(PaDoorSettingsHelper.addOrUpdateRecord(context, door));
        // The package written under version 1 is still readable after the upgrade.
        List<SavePackageBean> packs = SaveUserSettingsHelper.readRecords(context, new Date(), 0, 0);
        assertEquals("Old", packs.get(0).getNameList().get(0));

        // The settings row from version 2 survives as well.
        assertEquals(Collections.singletonList("Old street"), UserSettingsHelper.getListParam(context, "application", "addressList", ""));
        SQLiteDatabase upgraded = new UserSettingsHelper(context).getReadableDatabase();
        Cursor cursor = upgraded.rawQuery("SELECT COUNT(*) FROM PaDoorMeasureData", null);
        // COUNT(*) always returns one row, so reaching it proves the door table was added; a
        // missing table would make the query fail.
        assertTrue(cursor.moveToFirst());
        cursor.close();
        // The user database now carries version 3.
        assertEquals(3, upgraded.getVersion());
        upgraded.close();
    }
}
