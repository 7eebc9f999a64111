package com.zalnetix.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.ClinicBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in on loopback, started once for the run;
 * its state goes back to the seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ClinicBackend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = ClinicBackend.start(0, "stubs/backend/seed.json");
            System.setProperty("doctorapp.api", backend.baseUrl());
        }
        backend.reset();
        // WdfApplication keeps the first test's application, and with it the stored login
        WdfApplication.logout();
    }

    /** Logs the seeded doctor in, as LoginActivity stores it. */
    protected static void login() {
        WdfApplication.saveDoctorId("1");
        WdfApplication.saveHospitalId("3687");
    }

    /** Runs the main looper until the condition holds (replies come back on worker threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The class of the next activity that this one started, or null. */
    protected static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
