/*
 * Edits the user profile screen against VendorServer. In setUp, alice is logged in through
 * LoginApiClient and a small profile JSON is stored. The first test picks an industry from the
 * list the server sends, replaces the avatar through a gallery result that the test delivers, and
 * edits the email. The second restarts the activity mid-edit and cancels a gender choice. Both
 * tests tap txt_save and then read the saved info_user JSON back to see which edits reached it.
 */
package com.tormeVel.easymeasure.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.Ui;
import com.tormeVel.easymeasure.main.login.Api.LoginApiClient;
import com.tormeVel.easymeasure.main.login.LoginActivity;
import com.tormeVel.easymeasure.main.login.dto.LoginRequestDto;
import com.tormeVel.easymeasure.main.my.dto.UserInfoData;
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

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start();
        server.addUser("alice", "13800000001", "secret");
        LoginRequestDto login = new LoginRequestDto();
        login.setLoginName("alice");
        login.setPassword("secret");
        // The token is one that the server issued to alice.
        String token = LoginApiClient.login(login).getData();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(LoginActivity.TOKEN, Context.MODE_PRIVATE).edit().putString(LoginActivity.TOKEN, token).commit();
        // The stored profile has only id, name and phone, so the email, industry and gender seen
        // later come from the screen's edits or its defaults.
        app.getSharedPreferences(LoginActivity.INFO_USER, Context.MODE_PRIVATE).edit()
                .putString(LoginActivity.INFO_USER, "{\"id\":1,\"name\":\"alice\",\"phone\":\"13800000001\"}").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void industryFromTheServerAvatarAndEditedFieldsAreSaved() throws Exception {
        UserInfoActivity activity = Robolectric.setupActivity(UserInfoActivity.class);

        Ui.click(activity.findViewById(R.id.constrain_7));
        // The test polls until industryDialog is set, because the list comes from the server.
        Ui.until(() -> activity.industryDialog != null);
        RecyclerView list = activity.industryDialog.findViewById(R.id.recyclerView);
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 800 by 1600 before row 2 can be found and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 800, 1600);
        assertEquals(VendorServer.INDUSTRIES.length, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        // the avatar: "replace", "select a picture", then the gallery's answer
        Ui.click(activity.findViewById(R.id.constrain_1));
        // Item 0 and then item 1 are chosen from two dialogs in turn. The second choice starts the
        // gallery for a result, and the test takes that intent from the shadow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A 400 by 300 PNG is written into the cache, and its file Uri is handed back as the
        // gallery's answer. The avatar then shows as a RoundedBitmapDrawable.
        File picture = new File(activity.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(((ImageView) activity.findViewById(R.id.img_user)).getDrawable() instanceof RoundedBitmapDrawable);

        Ui.click(activity.findViewById(R.id.constrain_5));
        activity.edInfo.setText("alice@example.org");
        Ui.click(activity.btnOk);
        Ui.click(activity.findViewById(R.id.txt_save));

        UserInfoData saved = JSON.parseObject(activity.getSharedPreferences(LoginActivity.INFO_USER, 0)
                .getString(LoginActivity.INFO_USER, ""), UserInfoData.class);
        // Index 2 is the row clicked above. The phone number still comes from the profile stored
        // in setUp.
        assertEquals(VendorServer.INDUSTRIES[2], saved.getIndustry());
        assertEquals(VendorServer.INDUSTRIES[2], ((TextView) activity.findViewById(R.id.txt_industry)).getText().toString());
        assertEquals("alice@example.org", saved.getEmail());
        assertEquals("13800000001", saved.getPhone());
    }

    @Test
    public void aRestartKeepsUnsavedEditsAndACancelledGenderIsNotSaved() {
        // The controller is kept so the same instance can be driven through pause, stop and
        // restart.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity activity = controller.get();
        Ui.click(activity.findViewById(R.id.constrain_6));
        activity.edInfo.setText("13900000009");
        Ui.click(activity.btnOk);
        Ui.click(activity.findViewById(R.id.constrain_3));
        Ui.click(activity.genderDialog.findViewById(R.id.img_lady));
        // Cancelling the dialog after tapping img_lady discards that choice: the saved gender
        // stays 0, as for a profile stored without one.
        activity.genderDialog.cancel();
        // Runs the pending main-thread work before the lifecycle calls.
        Ui.idle();
        controller.pause().stop().restart().start().resume(); // as back from the camera or the gallery
        Ui.click(activity.findViewById(R.id.txt_save));

        UserInfoData saved = JSON.parseObject(activity.getSharedPreferences(LoginActivity.INFO_USER, 0)
                .getString(LoginActivity.INFO_USER, ""), UserInfoData.class);
        // The phone number typed before the restart survives it and reaches the saved profile.
        assertEquals("13900000009", saved.getPhone());
        assertEquals(0, saved.getGender());
    }
}
