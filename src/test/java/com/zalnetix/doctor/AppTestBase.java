package com.zalnetix.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalnetix.doctor.network.DataInterface;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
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

    /** Lets the replies still on their way arrive. */
    protected static void settle() throws Exception {
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews with this id under v, each followed by ";". */
    protected static String texts(View v, int id) {
        if (v.getId() == id && v instanceof TextView) return ((TextView) v).getText() + ";";
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i), id);
        return s;
    }

    /** The rows of a list, without its header and footer views. */
    protected static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The list's first footer view, below its rows. */
    protected static View footer(ListView list) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + rows(list), null, list);
    }

    protected interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the app pointed at a server that answers every request with this body. */
    protected static void withServerAnswering(String body, Steps steps) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] reply = body.getBytes("UTF-8");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        Field main = DataInterface.class.getDeclaredField("MAIN_NAME");
        main.setAccessible(true);
        Object old = main.get(null);
        main.set(null, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            steps.run();
        } finally {
            main.set(null, old);
            server.stop(0);
        }
    }
}
