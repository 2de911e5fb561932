/*
 * Stand-in for the phone's camera (android.hardware.Camera), a device that is not here: under
 * Robolectric the Camera the app opens is a ShadowCamera that never makes frames. This stand-in
 * makes what the camera would see when pointed at a QR code: a preview frame in NV21 (a luminance
 * plane of the preview size, then a neutral chroma plane) holding a code that zxing's own
 * QRCodeWriter draws from the given text, and hands it to the preview callback the screen set,
 * through ShadowCamera.invokePreviewCallback. Like a camera, it gives frames only while previewing.
 */
package com.tormeVel.easymeasure.stubs;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

public class CameraStandIn {

    /** The window gives the preview its surface, as the display does on a device. */
    public static void surfaceCreated(SurfaceView preview) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The camera sees a QR code of text: one preview frame of its preview size. */
    public static void showCode(Camera camera, String text) throws WriterException {
        ShadowCamera shadow = shadowOf(camera);
        if (!shadow.isPreviewing()) {
            throw new IllegalStateException("the camera is not previewing");
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadow.invokePreviewCallback(frame(text, size.width, size.height));
    }

    /** White luminance with the code's dark modules in the middle; chroma at 128 (grey). */
    static byte[] frame(String text, int width, int height) throws WriterException {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, 0, width * height, (byte) 255);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    nv21[(top + y) * width + left + x] = 0;
                }
            }
        }
        return nv21;
    }
}
