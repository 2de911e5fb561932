/*
 * The app's start as its host runs it, here under Robolectric (sdk 35); not a test. The vendor's
 * server and a laser meter are the stand-ins of stubs/ (the server is the JVM's HTTP proxy). The
 * launcher activity is resolved from the manifest as Android resolves it, and each activity the app
 * starts is started in turn. Every screen that stays up is printed (texts of its visible views, of
 * the dialogs and toasts shown over it) and drawn to target/start/<n>-<activity>.png.
 * -Dguide.done=true launches as after the user has agreed to the guide (its flag stored as
 * GuideActivity stores it). Run: mvn -B -Pstart test [-Dguide.done=true]
 */
package com.tormeVel.easymeasure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormeVel.easymeasure.stubs.LaserMeterStandIn;
import com.tormeVel.easymeasure.stubs.VendorServer;
import com.tormeVel.easymeasure.welcome.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        VendorServer server = VendorServer.start();
        LaserMeterStandIn meter = new LaserMeterStandIn("LM-100", "AA:BB:CC:DD:EE:FF");
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("guide.done"))
            app.getSharedPreferences(GuideActivity.GUIDE, 0).edit().putBoolean(GuideActivity.GUIDE, false).commit();
        File[] old = new File("target/start").listFiles();
        for (int i = 0; old != null && i < old.length; i++)
            old[i].delete();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int dialogs = 0, toasts = 0;
        for (int n = 1; intent != null; n++) {
            String name = intent.getComponent().getClassName();
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            for (int i = 0; i < 300; i++) { // the app's start: its worker threads answer within these 3 s
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + n + " " + name + (activity.isFinishing() ? " (finished)" : ""));
            List<View> windows = new ArrayList<>();
            windows.add(activity.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size()))
                if (dialog.isShowing())
                    windows.add(dialog.getWindow().getDecorView());
            dialogs = ShadowDialog.getShownDialogs().size();
            if (!activity.isFinishing()) {
                for (View window : windows) {
                    List<String> texts = new ArrayList<>();
                    texts(window, texts);
                    System.out.println((window == windows.get(0) ? "screen: " : "dialog: ") + texts);
                }
                if (ShadowToast.shownToastCount() > toasts)
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                System.out.println("picture: " + draw(windows, "target/start/" + n + "-" + activity.getClass().getSimpleName() + ".png"));
            }
            toasts = ShadowToast.shownToastCount();
            while ((intent = shadowOf(app).getNextStartedActivity()) != null && intent.getComponent() == null)
                System.out.println("asks the system (no screen here): " + intent);
        }
        meter.close();
        server.stop();
    }

    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The activity's window with its dialogs centred over it, as a PNG. */
    private static File draw(List<View> windows, String path) throws Exception {
        View screen = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (View dialog : windows.subList(1, windows.size())) {
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
