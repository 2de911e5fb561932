package com.tormeVel.easymeasure.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.tormeVel.easymeasure.Ui;
import com.tormeVel.easymeasure.stubs.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    VendorServer server;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void check() throws InterruptedException {
        new UpdateHelper().getUpdateConf(activity, "test");
        Ui.until(() -> !activity.getSharedPreferences("test", 0).getString("test", "").isEmpty());
    }

    @Test
    public void newerVersionIsAnnounced() throws Exception {
        server.updateConf.put("versionCode", 5);
        server.updateConf.put("versionName", "2.5");
        check();
        Ui.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 2.5 is available.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void sameVersionIsNotAnnounced() throws Exception {
        server.updateConf.put("versionCode", 1);
        check();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
