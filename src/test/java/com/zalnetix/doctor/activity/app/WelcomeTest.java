/*
 * Tests drive WelcomeActivity's version check at start-up against the in-process ClinicBackend,
 * then check which screen follows. Two tests raise the server's stored version above the app's own
 * before the activity starts, so the first request already sees it. They do this by writing into
 * the backend's private db object through reflection. The polls that call idle(1500) on each round
 * move the scheduler forward in steps, so delayed work on the welcome screen can run before the
 * finish check.
 */
package com.zalnetix.doctor.activity.app;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalnetix.doctor.AppTestBase;
import com.zalnetix.doctor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.ClinicBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start: the version check of WelcomeActivity, then the main screen or the update prompt. */
public class WelcomeTest extends AppTestBase {
    @Test
    public void startsOnTheMainScreenWhenLoggedIn() throws Exception {
        login();
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Each poll idles 1.5 s, so a delayed move off the welcome screen gets time to fire
        // between checks.
        waitFor(() -> {
            idle(1500);
            return welcome.isFinishing();
        });
        assertEquals(MainActivity.class.getName(), next(welcome));
    }

    @Test
    public void newerVersionOnTheServerBringsTheUpdatePrompt() throws Exception {
        // db is private, so reflection reaches the JSON store. Setting version.version to 1.1.0
        // puts it above the 1.0.0 that the prompt text gives for the app.
        Field db = ClinicBackend.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JSONObject) db.get(backend)).getJSONObject("version").put("version", "1.1.0");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您当前版本过低，点击更新将从1.0.0升级至1.1.0", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        Intent update = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://127.0.0.1/download/doctor.apk", update.getDataString());
        // After the download link opens, 1.5 s of idling must still leave the welcome screen open.
        idle(1500);
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void cancelledUpdatePromptGoesOnToTheLoginScreen() throws Exception {
        Field db = ClinicBackend.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JSONObject) db.get(backend)).getJSONObject("version").put("version", "1.1.0");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Cancelling the dialog, rather than pressing a button, is the path that goes on. Login is
        // the target because no login() was done.
        ShadowDialog.getLatestDialog().cancel();
        idle(1500);
        assertTrue(welcome.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(welcome));
    }

    @Test
    public void versionCheckWithAnotherResultGoesOnToTheLoginScreen() throws Exception {
        // Every reply is this body while the lambda runs. Result 0 is not the update case, and the
        // screen must still go on to login.
        withServerAnswering("{\"result\":0,\"info\":\"\"}", () -> {
            WelcomeActivity welcome = start(WelcomeActivity.class);
            waitFor(() -> {
                idle(1500);
                return welcome.isFinishing();
            });
            assertEquals(LoginActivity.class.getName(), next(welcome));
        });
    }
}
