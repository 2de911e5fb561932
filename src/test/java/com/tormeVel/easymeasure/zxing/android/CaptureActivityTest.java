/*
 * Checks the QR scan screen: a code seen in the camera preview finishes it with RESULT_OK and the
 * code's text in the "codedContent" extra, and back finishes it with RESULT_CANCELED.
 */
package com.tormeVel.easymeasure.zxing.android;

import android.Manifest;
import android.app.Activity;

import com.tormeVel.easymeasure.stubs.CameraStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Before
    public void grantCamera() {
        // Grants the camera permission before each test, so the screen has camera access when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void returnsTheTextOfTheCodeInThePreview() throws Exception {
        CaptureActivity capture = Robolectric.setupActivity(CaptureActivity.class);
        // The preview surface has to exist first: showCode throws unless the camera is previewing,
        // and it is previewing only after the surface callbacks run.
        CameraStandIn.surfaceCreated(capture.previewView);
        // One frame holding the code goes to the screen's preview callback; the screen decodes it
        // and finishes with its text.
        CameraStandIn.showCode(capture.camera, "MAC:AABBCCDDEEFF");

        ShadowActivity shadow = shadowOf(capture);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("MAC:AABBCCDDEEFF", shadow.getResultIntent().getStringExtra("codedContent"));
    }

    @Test
    public void backCancels() {
        CaptureActivity capture = Robolectric.setupActivity(CaptureActivity.class);
        capture.onBackPressed();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
    }
}
