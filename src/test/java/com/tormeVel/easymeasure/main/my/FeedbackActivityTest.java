/*
 * Sends feedback from FeedbackActivity to VendorServer. setUp logs alice in through LoginApiClient
 * and writes the returned token into the Token preferences before the activity is created. The
 * send helper types into the feedback field and taps send, and the server records each feedback it
 * receives.
 */
package com.tormeVel.easymeasure.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.Ui;
import com.tormeVel.easymeasure.main.login.Api.LoginApiClient;
import com.tormeVel.easymeasure.main.login.LoginActivity;
import com.tormeVel.easymeasure.main.login.dto.LoginRequestDto;
import com.tormeVel.easymeasure.stubs.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    VendorServer server;
    FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start();
        server.addUser("alice", "13800000001", "secret");
        LoginRequestDto login = new LoginRequestDto();
        login.setLoginName("alice");
        login.setPassword("secret");
        // commit writes synchronously, so the token is stored before setupActivity runs.
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.TOKEN, Context.MODE_PRIVATE)
                .edit().putString(LoginActivity.TOKEN, LoginApiClient.login(login).getData()).commit();
        activity = Robolectric.setupActivity(FeedbackActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.ed_feedback)).setText(text);
        Ui.click(activity.findViewById(R.id.btn_send));
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        send("The door mode saves me time");
        // The thank-you toast appears only after the server has answered, so the test polls for it
        // before reading the server's list.
        Ui.until(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The door mode saves me time", server.feedback.get(0).getString("content"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Two spaces count as empty: the input_feedback toast appears and nothing reaches the
        // server.
        send("  ");
        assertEquals(activity.getString(R.string.input_feedback), ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback.isEmpty());
    }
}
