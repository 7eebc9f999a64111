/*
 * Robolectric tests drive the settings screen and the screens its rows open. Each test starts
 * activities with start(), clicks views, and compares next(), the name of the activity that was
 * launched, with an expected class. waitFor() polls until a view that the server fills has its
 * text. The push-switch test depends on the switch state outliving one activity instance. The
 * about-page test reads the loaded asset straight from the APK's assets.
 */
package com.zalnetix.doctor.activity.app;

import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalnetix.doctor.AppTestBase;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.doctor.DoctorInfoSetActivity;
import com.zalnetix.doctor.activity.patient.AppointSetActivity;
import com.zalnetix.doctor.activity.patient.ConsultSetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: its rows, version and push switch, log out, the terms of service and about us. */
public class SettingsTest extends AppTestBase {
    @Test
    public void rowsOpenTheirScreensAndThePushSwitchIsStored() {
        login();
        SettingActivity setting = start(SettingActivity.class);
        // rows[i] must start screens[i], because the two arrays are read in step. A row added to
        // one array needs its screen at the same index in the other.
        int[] rows = {R.id.toDocotrInfoSet, R.id.toConsultSet, R.id.toAppointSet, R.id.alterPassWord, R.id.toServiceTerms, R.id.toAboutUs};
        Class<?>[] screens = {DoctorInfoSetActivity.class, ConsultSetActivity.class, AppointSetActivity.class, AlterPwdActivity.class,
                ServiceTermsActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each click is followed at once by next(), so each check sees only the launch from
            // that row.
            setting.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(setting));
        }
        // The version row shows the app's own version, the same 1.0.0 that the welcome tests see
        // in their update prompt.
        assertEquals("1.0.0", text(setting, R.id.version_code));
        ToggleButton push = setting.findViewById(R.id.push_switch_btn);
        assertTrue(push.isChecked());
        push.performClick();
        // A fresh SettingActivity reads the switch back unchecked. That shows the click was
        // stored, not only drawn.
        assertFalse(((ToggleButton) start(SettingActivity.class).findViewById(R.id.push_switch_btn)).isChecked());
    }

    @Test
    public void logOutReturnsToTheLoginScreen() {
        login();
        MainActivity main = start(MainActivity.class);
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.logout_btn).performClick();
        // Log out asks for confirmation first; nothing is cleared until the dialog's confirm
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        idle(0);
        assertTrue(setting.isFinishing());
        // Confirming must close both the settings screen and the main screen beneath it. The main
        // screen is the one that starts login.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(main));
        // The logged-in flag must be cleared as well, not only the screens closed.
        assertFalse(WdfApplication.hasLogin());
    }

    @Test
    public void termsOfServiceShowTheServerText() throws Exception {
        ServiceTermsActivity terms = start(ServiceTermsActivity.class);
        TextView text = terms.findViewById(R.id.service_tv);
        // The text comes from the server, so the test polls until a known sentence shows up.
        waitFor(() -> text.getText().toString().contains("医生在本平台提供的咨询与加号服务应遵守国家相关法律法规"));
        // The server text is HTML, so no <p> in the view means the markup was rendered rather than
        // shown as characters.
        assertFalse(text.getText().toString().contains("<p>"));
    }

    @Test
    public void aboutUsLoadsTheAboutPage() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class);
        String url = shadowOf((WebView) about.findViewById(R.id.about_us_webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/about_us.html", url);
        try (InputStream page = about.getAssets().open(url.substring(22))) {
            // With \A as the delimiter, next() returns the whole stream as one token.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<title>关于我们</title>"));
        }
    }
}
