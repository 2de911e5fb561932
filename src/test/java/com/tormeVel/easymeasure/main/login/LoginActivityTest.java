/*
 * Drives LoginActivity against VendorServer: the login helper types the account and password and
 * taps the button, and each test then checks what the screen did. A successful login stores the
 * token and the profile JSON in shared preferences and starts MainActivity. A refusal shows the
 * server's message as a toast. An empty field is refused before any dialog appears.
 */
package com.tormeVel.easymeasure.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.Ui;
import com.tormeVel.easymeasure.main.MainActivity;
import com.tormeVel.easymeasure.main.my.dto.UserInfoData;
import com.tormeVel.easymeasure.stubs.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start();
        server.addUser("alice", "13800000001", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns right after the tap; the request finishes later, which is why the tests poll with
     * Ui.until.
     */
    private LoginActivity login(String account, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.ed_phone)).setText(account);
        ((EditText) activity.findViewById(R.id.ed_password)).setText(password);
        Ui.click(activity.findViewById(R.id.btn_login));
        return activity;
    }

    /**
     * Each value sits in a preferences file named after its own key; "" means nothing was stored.
     */
    private static String pref(LoginActivity activity, String key) {
        return activity.getSharedPreferences(key, 0).getString(key, "");
    }

    @Test
    public void rightPasswordStoresTokenAndProfileAndOpensMain() throws Exception {
        LoginActivity activity = login("alice", "secret");
        Ui.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(pref(activity, LoginActivity.TOKEN).length() > 0);
        // The profile is kept as JSON and holds the phone number, although the login used the
        // account name.
        assertEquals("13800000001", JSON.parseObject(pref(activity, LoginActivity.INFO_USER), UserInfoData.class).getPhone());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // The phone number works as the account too. The toast is the server's message followed by
        // ": " and the code.
        LoginActivity activity = login("13800000001", "guess");
        Ui.until(() -> "wrong account or password: 401".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", pref(activity, LoginActivity.TOKEN));
    }

    @Test
    public void emptyFieldIsRefusedWithoutRequest() {
        LoginActivity activity = login("alice", "");
        // No dialog at all was shown, so the empty password is caught before anything that opens
        // one.
        assertEquals(activity.getString(R.string.login_info_tishi), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
