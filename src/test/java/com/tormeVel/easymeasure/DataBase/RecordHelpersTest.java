/*
 * Exercises the two record stores behind the Lately list against Robolectric's SQLite: measure
 * packages through SaveUserSettingsHelper and door records through PaDoorSettingsHelper. Each test
 * saves beans with addOrUpdateRecord, then checks them with readRecords, selectRecord and
 * getRecordsCount, and removes them with deleteRecord. The assertions show several rules: a saved
 * bean carries its new row id, and saving a bean that has an id replaces that row. Lists come
 * newest commit time first, and a missing id yields an empty bean, not null. The counts assume
 * each test starts with empty databases.
 */
package com.tormeVel.easymeasure.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tormeVel.easymeasure.bean.NewRecordBean;
import com.tormeVel.easymeasure.bean.SavePackageBean;
import com.tormeVel.easymeasure.main.padoor.DataInfoDto;
import com.tormeVel.easymeasure.main.padoor.PaDoorInfoDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The saved records of the Lately list: measure packages and door records in Measure.db. */
@RunWith(RobolectricTestRunner.class)
public class RecordHelpersTest {
    /**
     * The helpers take a Context and open their database files through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a committed package whose name list has a second, empty entry, so the round trip must
     * keep empty strings; commitTime alone sets its place in the list.
     */
    private SavePackageBean pack(String name, long commitTime) {
        return new SavePackageBean().setNameList(Arrays.asList(name, ""))
                .setRemarkList(Collections.singletonList("r-" + name))
                .setNewRecordBeanList(Collections.singletonList(new NewRecordBean().setTitle("L").setRecord("1.234").setUnit("m")))
                .setPicName("").setCommitted(true).setCommitTime(new Date(commitTime));
    }

    // MeasureFragment saves, RecordDetailsActivity reopens and saves again, LatelyFragment lists and deletes.
    @Test
    public void savedPackageIsListedEditedAndDeleted() {
        SavePackageBean first = pack("Kitchen", 1000L);
        // The save returns true on success and fills in the bean's id, which later calls use to
        // find this row.
        assertTrue(SaveUserSettingsHelper.addOrUpdateRecord(context, first));
        SavePackageBean second = pack("Hall", 2000L);
        SaveUserSettingsHelper.addOrUpdateRecord(context, second);

        // An upper bound of now with offset 0 and limit 0 returns both rows, so a limit of 0
        // applies no limit.
        List<SavePackageBean> list = SaveUserSettingsHelper.readRecords(context, new Date(), 0, 0);
        // Newest commit time first: Hall at 2000 comes before Kitchen at 1000.
        assertEquals(Arrays.asList(second.getId(), first.getId()), Arrays.asList(list.get(0).getId(), list.get(1).getId()));

        // A fresh bean read from the database, so the checks below prove the name and reading
        // lists survive storage.
        SavePackageBean edited = SaveUserSettingsHelper.selectRecord(context, first.getId());
        assertEquals(Arrays.asList("Kitchen", ""), edited.getNameList());
        assertEquals("1.234", edited.getNewRecordBeanList().get(0).getRecord());
        // The edited bean keeps the first package's id, so saving it replaces that row; the count
        // stays at 2.
        edited.setRemarkList(Collections.singletonList("edited")).setCommitTime();
        assertTrue(SaveUserSettingsHelper.addOrUpdateRecord(context, edited));
        assertEquals(2, SaveUserSettingsHelper.getRecordsCount(context, null, null));
        assertEquals("edited", SaveUserSettingsHelper.selectRecord(context, first.getId()).getRemarkList().get(0));

        // deleteRecord returns the number of rows removed: 1 the first time, 0 once the id is
        // gone.
        assertEquals(1, SaveUserSettingsHelper.deleteRecord(context, first.getId()));
        assertEquals(0, SaveUserSettingsHelper.deleteRecord(context, first.getId()));
        // A missing id gives back a bean with id 0 rather than null.
        assertEquals(0L, (long) SaveUserSettingsHelper.selectRecord(context, first.getId()).getId());
        assertEquals(1, SaveUserSettingsHelper.readRecords(context, new Date(), 0, 0).size());
    }

    @Test
    public void readAndCountKeepToCommitTimeBoundsWithOffsetAndLimit() {
        // Four packages committed at 1000, 2000, 3000 and 4000 ms.
        for (long t = 1000L; t <= 4000L; t += 1000L) {
            SaveUserSettingsHelper.addOrUpdateRecord(context, pack("n" + t, t));
        }
        // The bound 3000 is inclusive, so 3000, 2000 and 1000 qualify, newest first; offset 1 and
        // limit 1 pick the single row at 2000.
        List<SavePackageBean> page = SaveUserSettingsHelper.readRecords(context, new Date(3000L), 1, 1);
        assertEquals(1, page.size());
        assertEquals(2000L, page.get(0).getCommitTime().getTime());
        assertEquals(3, SaveUserSettingsHelper.readRecords(context, new Date(3000L), 0, 0).size());
        // Both bounds are inclusive: 2000 and 3000 give 2.
        assertEquals(2, SaveUserSettingsHelper.getRecordsCount(context, new Date(2000L), new Date(3000L)));
        // A null upper bound leaves the range open: 2000, 3000 and 4000 give 3.
        assertEquals(3, SaveUserSettingsHelper.getRecordsCount(context, new Date(2000L), null));
    }

    // MeasureFragment saves a door record, PaDoorRetailsActivity edits it, LatelyFragment lists and deletes it.
    @Test
    public void savedDoorRecordIsListedEditedAndDeleted() {
        // One door record with a customer name and a single measurement row.
        PaDoorInfoDto door = new PaDoorInfoDto();
        door.getCustomInfoDto().setName("Li");
        DataInfoDto data = new DataInfoDto();
        data.setLength("2.100");
        door.getDataInfoDtos().add(data);
        door.setCommitted(true);
        door.setCommitTime();
        assertTrue(PaDoorSettingsHelper.addOrUpdateRecord(context, door));
        // Committed a minute ahead of now, so readRecords bounded by now leaves it out, while
        // getRecordsCount with null bounds still counts it.
        PaDoorInfoDto later = new PaDoorInfoDto();
        later.setCommitTime(new Date(System.currentTimeMillis() + 60000L));
        PaDoorSettingsHelper.addOrUpdateRecord(context, later);

        List<PaDoorInfoDto> list = PaDoorSettingsHelper.readRecords(context, new Date(), 0, 0);
        assertEquals(1, list.size());
        assertEquals("2.100", list.get(0).getDataInfoDtos().get(0).getLength());

        PaDoorInfoDto edited = PaDoorSettingsHelper.selectRecord(context, door.getId());
        edited.getCustomInfoDto().setPhone("123");
        assertTrue(PaDoorSettingsHelper.addOrUpdateRecord(context, edited));
        // getTitle1 joins name and phone with a space.
        assertEquals("Li 123", PaDoorSettingsHelper.selectRecord(context, door.getId()).getTitle1());
        assertEquals(2, PaDoorSettingsHelper.getRecordsCount(context, null, null));

        assertEquals(1, PaDoorSettingsHelper.deleteRecord(context, door.getId()));
        // After deletion, selectRecord still returns a bean, but with committed false.
        assertFalse(PaDoorSettingsHelper.selectRecord(context, door.getId()).getCommitted());
    }
}
