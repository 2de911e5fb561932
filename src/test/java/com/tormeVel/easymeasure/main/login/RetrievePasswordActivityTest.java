/*
 * Follows the forgotten-password path from the login screen's link. The activity fetches a picture
 * code; the test answers it with the server's answer, requests an SMS code, types that code with a
 * new password and resets. Success is checked on the server side by logging in through
 * LoginApiClient: the new password gives 200 and the old one 401.
 */
package com.tormeVel.easymeasure.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.Ui;
import com.tormeVel.easymeasure.main.login.Api.LoginApiClient;
import com.tormeVel.easymeasure.main.login.dto.LoginRequestDto;
import com.tormeVel.easymeasure.stubs.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {
    /**
     * carol is stored with this phone number and the password "old" before every test.
     */
    static final String PHONE = "13800000003";
    VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start();
        server.addUser("carol", PHONE, "old");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs in by account name directly through the API, without any screen, and returns only the
     * status code.
     */
    private static int login(String password) throws Exception {
        LoginRequestDto dto = new LoginRequestDto();
        dto.setLoginName("carol");
        dto.setPassword(password);
        return LoginApiClient.login(dto).getCode();
    }

    private static void type(RetrievePasswordActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newPasswordWorksAtLoginAndTheOldOneNoLonger() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Ui.click(login.findViewById(R.id.forget_password));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RetrievePasswordActivity.class.getName(), intent.getComponent().getClassName());
        RetrievePasswordActivity activity = Robolectric.buildActivity(RetrievePasswordActivity.class, intent).setup().get();

        Ui.until(() -> activity.traceNo != null);
        type(activity, R.id.ed_PicCode, server.pictureAnswer(activity.traceNo));
        type(activity, R.id.ed_phone, PHONE);
        Ui.click(activity.findViewById(R.id.txt_getCode));
        // The private notificationTraceNo is polled by reflection, so the server has issued the
        // SMS code before it is read.
        Ui.until(() -> ReflectionHelpers.getField(activity, "notificationTraceNo") != null);
        type(activity, R.id.ed_code, server.smsCode(PHONE));
        type(activity, R.id.ed_password, "new");
        Ui.click(activity.findViewById(R.id.btn_reset));

        // The reset answer arrives later; on success the screen opens LoginActivity and finishes
        // itself.
        Ui.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(200, login("new"));
        assertEquals(401, login("old"));
    }
}
