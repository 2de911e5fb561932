/*
 * Runs the main screen from launch against a stub server. At start it checks for updates and
 * checks the saved session; launch waits for both to finish. From there the tests cover the three
 * tabs, the double Back to leave, the My tab signed in and signed out, and the Lately list that
 * merges packages and door records. The server's versionCode decides whether an update dialog
 * appears. A saved token decides whether the profile is cached or the login screen opens. Records
 * are written before launch, so Lately shows them when it is first shown.
 */
package com.tormeVel.easymeasure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.DataBase.PaDoorSettingsHelper;
import com.tormeVel.easymeasure.DataBase.SaveUserSettingsHelper;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.Ui;
import com.tormeVel.easymeasure.bean.SavePackageBean;
import com.tormeVel.easymeasure.main.login.Api.LoginApiClient;
import com.tormeVel.easymeasure.main.login.LoginActivity;
import com.tormeVel.easymeasure.main.login.dto.LoginRequestDto;
import com.tormeVel.easymeasure.main.my.AccountAndSecurityActivity;
import com.tormeVel.easymeasure.main.my.FeedbackActivity;
import com.tormeVel.easymeasure.main.my.FlushFirmwareActivity;
import com.tormeVel.easymeasure.main.my.MyHelpActivity;
import com.tormeVel.easymeasure.main.my.My_AboutActivity;
import com.tormeVel.easymeasure.main.my.UserInfoActivity;
import com.tormeVel.easymeasure.main.my.dto.UserInfoData;
import com.tormeVel.easymeasure.main.myDevice.MyDeviceActivity;
import com.tormeVel.easymeasure.main.padoor.PaDoorInfoDto;
import com.tormeVel.easymeasure.main.padoor.PaDoorRetailsActivity;
import com.tormeVel.easymeasure.stubs.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;

/** The main screen from its start: session and update checks, the three tabs, Back, Lately and My. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // versionCode 1 keeps the server from offering an update, unless a test raises it.
        server = VendorServer.start();
        server.updateConf.put("versionCode", 1);
        // Storage permissions are granted up front, so no request interrupts start-up.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the main screen and waits for its update check and its session check. */
    private void launch() throws InterruptedException {
        // setup runs create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The update check always writes its preference. The session check either caches the user
        // or starts another screen, such as login.
        Ui.until(() -> !pref(MainActivity.MAIN_ACTIVITY_UPDATE).isEmpty()
                && (!pref(LoginActivity.INFO_USER).isEmpty() || shadowOf(app).peekNextStartedActivity() != null));
    }

    private String pref(String key) {
        // Each preference file has a key of the same name.
        return app.getSharedPreferences(key, 0).getString(key, "");
    }

    private String next() {
        // Pops the next started screen, so each call sees a new one; null when none was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private View tab(int item, Class<? extends Fragment> type) {
        // Taps the bottom navigation item, then returns the view of the visible fragment of that
        // type, or null.
        Ui.click(main, item);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment) && fragment.isVisible())
                return fragment.getView();
        return null;
    }

    @Test
    public void tabsSwitchAndBackTwiceLeaves() throws Exception {
        launch();
        View lately = tab(R.id.navigation_lately, LatelyFragment.class);
        // With no records, Lately shows its empty view.
        assertTrue(lately.findViewById(R.id.layout_nothing).isShown());
        assertTrue(tab(R.id.navigation_my, MyFragment.class).isShown());
        assertFalse(lately.isShown());
        assertTrue(tab(R.id.navigation_measure, MeasureFragment.class).isShown());
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // the server has no newer version

        // The first Back only shows the text32 toast; a second Back finishes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.text32), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionOnTheServerIsAnnounced() throws Exception {
        // 5 is above the app's version, so the dialog shows, naming versionName.
        server.updateConf.put("versionCode", 5);
        server.updateConf.put("versionName", "2.5");
        launch();
        Ui.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Version 2.5 is available.", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void validSavedTokenCachesTheProfileShownOnTheMyTab() throws Exception {
        server.addUser("alice", "13800000001", "secret");
        LoginRequestDto login = new LoginRequestDto();
        login.setLoginName("alice");
        login.setPassword("secret");
        // A real login against the stub gives a valid token, which is saved before launch so the
        // session check accepts it.
        app.getSharedPreferences(LoginActivity.TOKEN, 0).edit().putString(LoginActivity.TOKEN, LoginApiClient.login(login).getData()).commit();
        launch();
        // The session check caches the profile as JSON under INFO_USER, and no login screen opens.
        assertEquals("13800000001", JSON.parseObject(pref(LoginActivity.INFO_USER), UserInfoData.class).getPhone());
        assertNull(next());

        View my = tab(R.id.navigation_my, MyFragment.class);
        assertEquals("alice", Ui.text(my, R.id.txt_login));
        // While signed in, tapping the name opens nothing.
        Ui.click(my.findViewById(R.id.txt_login));
        assertNull(next());
        // The first three screens open from fixed views, the other four from rows 0 to 3 of the
        // list, hence i - 3.
        int[] rows = {R.id.img_login, R.id.item_myDevice, R.id.item_account_security};
        Class<?>[] opens = {UserInfoActivity.class, MyDeviceActivity.class, AccountAndSecurityActivity.class,
                My_AboutActivity.class, FeedbackActivity.class, FlushFirmwareActivity.class, MyHelpActivity.class};
        for (int i = 0; i < opens.length; i++) {
            Ui.click(i < 3 ? my.findViewById(rows[i]) : Ui.row((RecyclerView) my.findViewById(R.id.recyclerView_info), i - 3));
            assertEquals(opens[i].getName(), next());
        }

        // log out in Account and security; back on the My tab no one is signed in
        Ui.click(Robolectric.setupActivity(AccountAndSecurityActivity.class), R.id.btn_logout);
        // A stop and restart cycle makes the My tab refresh after logout.
        controller.pause().stop().restart().start().resume();
        // Signed out, the name shows the login_or_zhuce prompt, and tapping the avatar only shows
        // the text19 toast.
        assertEquals(main.getString(R.string.login_or_zhuce), Ui.text(my, R.id.txt_login));
        Ui.click(my.findViewById(R.id.img_login));
        assertEquals(main.getString(R.string.text19), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidSavedTokenOpensLoginWithTheServersMessage() throws Exception {
        // The stub server rejects this token.
        app.getSharedPreferences(LoginActivity.TOKEN, 0).edit().putString(LoginActivity.TOKEN, "expired").commit();
        launch();
        // The login screen opens, and the toast carries the server's message with its 401 code.
        assertEquals(LoginActivity.class.getName(), next());
        assertEquals("the login has expired, please log in again: 401", ShadowToast.getTextOfLatestToast());

        View my = tab(R.id.navigation_my, MyFragment.class);
        Ui.click(my.findViewById(R.id.img_login));
        assertEquals(main.getString(R.string.text19), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // Signed out, tapping the name opens login.
        Ui.click(my.findViewById(R.id.txt_login));
        assertEquals(LoginActivity.class.getName(), next());
    }

    /**
     * Saves a package with equal create and commit times.
     */
    private SavePackageBean pack(String name, long time) {
        SavePackageBean pack = new SavePackageBean().setNameList(Collections.singletonList(name))
                .setCreateTime(new Date(time)).setCommitTime(new Date(time));
        SaveUserSettingsHelper.addOrUpdateRecord(app, pack);
        return pack;
    }

    @Test
    public void latelyListsRecordsNewestFirstOpensTheirDetailsAndDeletesByLongPress() throws Exception {
        // Commit times are now - 3000 for Kitchen, now - 1000 for the door record and now - 2000
        // for Hall, so the merged list reads door, Hall, Kitchen.
        long now = System.currentTimeMillis();
        pack(" Kitchen", now - 3000); // typed with a leading space
        PaDoorInfoDto door = new PaDoorInfoDto();
        door.getCustomInfoDto().setName("Li");
        door.setCreateTime(new Date(now - 1000));
        door.setCommitTime(new Date(now - 1000));
        PaDoorSettingsHelper.addOrUpdateRecord(app, door);
        SavePackageBean hall = pack("Hall", now - 2000);
        launch();
        // Drops the screens started at launch, so the next one seen is the one a tap opens.
        shadowOf(app).clearNextStartedActivities();

        RecyclerView list = tab(R.id.navigation_lately, LatelyFragment.class).findViewById(R.id.recyclerView_info);
        // Package titles get a trailing space, and the leading space of " Kitchen" is kept.
        String[] titles = {"Li", "Hall ", " Kitchen "};
        for (int i = 0; i < 3; i++)
            assertEquals(titles[i], Ui.text(Ui.row(list, i), R.id.txt_title));
        // The icon text is the trimmed name cut to four characters: "Kitchen" gives "Kitc".
        assertEquals("Kitc", Ui.text(Ui.row(list, 2), R.id.txt_tubiao));

        Ui.click(Ui.row(list, 0));
        Intent details = shadowOf(app).getNextStartedActivity();
        // The door row opens the door details screen; it is built from that intent to check what
        // it shows.
        PaDoorRetailsActivity doorDetails = Robolectric.buildActivity(PaDoorRetailsActivity.class, details).setup().get();
        assertEquals("Li", Ui.text(doorDetails, R.id.txt_name));
        Ui.click(Ui.row(list, 1));
        details = shadowOf(app).getNextStartedActivity();
        RecordDetailsActivity recordDetails = Robolectric.buildActivity(RecordDetailsActivity.class, details).setup().get();
        assertEquals("Hall ", Ui.text(recordDetails, R.id.txt_title));

        // The long press returns true, so it is consumed and no tap opens details.
        assertTrue(Ui.row(list, 1).performLongClick()); // no click follows
        // Item 0 of the menu asks for confirmation, and txt_ok then deletes Hall.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Ui.idle();
        Ui.clickInDialog(R.id.txt_ok);
        // Two rows remain, and Kitchen moves up to row 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(" Kitchen ", Ui.text(Ui.row(list, 1), R.id.txt_title));
        // id 0 from selectRecord means the row is gone.
        assertEquals(0L, (long) SaveUserSettingsHelper.selectRecord(app, hall.getId()).getId());

        // the other two deleted from their details screens: back on the tab, the empty view shows
        SaveUserSettingsHelper.deleteRecord(app, SaveUserSettingsHelper.readRecords(app, null, 0, 0).get(0).getId());
        // With both stores empty, leaving the tab and coming back refreshes Lately.
        PaDoorSettingsHelper.deleteRecord(app, door.getId());
        tab(R.id.navigation_my, MyFragment.class);
        View lately = tab(R.id.navigation_lately, LatelyFragment.class);
        // The empty view shows and the list is hidden.
        assertTrue(lately.findViewById(R.id.layout_nothing).isShown());
        assertFalse(list.isShown());
    }
}
