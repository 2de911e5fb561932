/*
 * Walks the registration screen through its picture code and SMS code steps against VendorServer.
 * requestSmsCode waits for the picture code that the activity fetches on start, answers it and
 * asks for an SMS code. The server then hands out the codes it issued, so the test can type them.
 * One test registers a new user from the login screen's link; the other shows a wrong picture
 * answer rolling the countdown back.
 */
package com.tormeVel.easymeasure.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.Ui;
import com.tormeVel.easymeasure.stubs.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    /**
     * No user is added in setUp, so this phone number is new to the server.
     */
    static final String PHONE = "13800000002";
    VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(RegistrationActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the picture code, then asks for an SMS code with the given picture answer. */
    private RegistrationActivity requestSmsCode(RegistrationActivity activity, String pictureAnswer) throws Exception {
        // traceNo is set once the picture code has arrived. When no answer is given, the correct
        // one is looked up on the server by that trace number.
        Ui.until(() -> activity.traceNo != null);
        assertNotNull(((ImageView) activity.findViewById(R.id.imgPictureCode)).getDrawable());
        type(activity, R.id.ed_PicCode, pictureAnswer == null ? server.pictureAnswer(activity.traceNo) : pictureAnswer);
        type(activity, R.id.ed_phone, PHONE);
        Ui.click(activity.findViewById(R.id.txt_getCode));
        return activity;
    }

    @Test
    public void registerByPhoneFromTheLoginLink() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Ui.click(login.findViewById(R.id.Immediate_registration));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());
        RegistrationActivity activity = requestSmsCode(Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get(), null);
        // notificationTraceNo is private, so it is read by reflection. Waiting for it to be
        // non-null lets the SMS request finish before the server's code is fetched.
        Ui.until(() -> ReflectionHelpers.getField(activity, "notificationTraceNo") != null);

        type(activity, R.id.ed_name, "bob");
        type(activity, R.id.ed_password, "pw2");
        type(activity, R.id.ed_code, server.smsCode(PHONE));
        Ui.click(activity.findViewById(R.id.btn_register));
        Ui.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Registering leads back to LoginActivity, and the server now holds the new user under the
        // phone number.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("bob", server.users.get(PHONE).getString("name"));
    }

    @Test
    public void wrongPictureAnswerIsRefusedAndTheCountdownReset() throws Exception {
        RegistrationActivity activity = requestSmsCode(Robolectric.setupActivity(RegistrationActivity.class), "wrong");
        Ui.until(() -> "wrong picture code: 400".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal clears isCountDown and puts the button text back, and the server never
        // issued an SMS code.
        assertFalse(activity.isCountDown);
        assertEquals(activity.getString(R.string.getCode), ((TextView) activity.findViewById(R.id.txt_getCode)).getText().toString());
        assertNull(server.smsCode(PHONE));
    }
}
