/*
 * Checks three screens of the My tab under Robolectric: the about screen, the help text and the
 * account screen. The account test seeds the Token and info_user preferences directly and checks
 * the fields read from the profile JSON. It then opens the change-password screen and logs out,
 * which empties both preferences and closes the screen.
 */
package com.tormeVel.easymeasure.main.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTabScreensTest {

    @Test
    public void aboutShowsNameAndVersionOfThePackage() {
        My_AboutActivity about = Robolectric.setupActivity(My_AboutActivity.class);
        assertEquals("EasyMeasure", about.txtAppName.getText().toString());
        // Both strings come from the package's name and version as Robolectric reports them.
        assertEquals("Version 1.0 (1)", about.txtVersion.getText().toString());
    }

    @Test
    public void helpShowsItsText() {
        MyHelpActivity help = Robolectric.setupActivity(MyHelpActivity.class);
        // innerText gathers the text of every view in the window, so the check finds the strings
        // wherever they are laid out.
        String shown = shadowOf(help.getWindow().getDecorView()).innerText();
        assertTrue(shown.contains(help.getString(R.string.help_connect)));
        assertTrue(shown.contains(help.getString(R.string.help_share)));
    }

    @Test
    public void accountShowsTheSavedUserAndLogOutClearsIt() {
        Context context = RuntimeEnvironment.getApplication();
        prefs(context, "Token").edit().putString("Token", "t-1").commit();
        prefs(context, "info_user").edit().putString("info_user",
                "{\"id\":7,\"name\":\"Ann\",\"phone\":\"13800000000\",\"email\":\"ann@example.com\"}").commit();

        AccountAndSecurityActivity account = Robolectric.setupActivity(AccountAndSecurityActivity.class);
        assertEquals("Ann", account.txtName.getText().toString());
        assertEquals("13800000000", account.txtPhone.getText().toString());
        assertEquals("ann@example.com", account.txtEmail.getText().toString());

        Ui.click(account, R.id.txt_change_password);
        Intent started = shadowOf(account).getNextStartedActivity();
        // The change-password entry reuses the retrieve-password screen from the login flow.
        assertEquals("com.tormeVel.easymeasure.main.login.RetrievePasswordActivity", started.getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced click listeners take the next tap
        Ui.click(account, R.id.btn_logout);
        // Logout leaves both keys as "" and finishes the account screen.
        assertEquals("", prefs(context, "Token").getString("Token", ""));
        assertEquals("", prefs(context, "info_user").getString("info_user", ""));
        assertTrue(account.isFinishing());
    }

    /**
     * Opens the private preferences file that holds one value under the same name as the file.
     */
    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
