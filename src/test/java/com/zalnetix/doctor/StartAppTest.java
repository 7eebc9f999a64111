package com.zalnetix.doctor;

import com.zalnetix.doctor.activity.app.LoginActivity;
import com.zalnetix.doctor.activity.app.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The start command: the app from its launcher on a new install; prints the screen it reaches. */
public class StartAppTest extends AppTestBase {
    @Test
    public void startsFromTheLauncherOnTheLoginScreen() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        final String[] reached = new String[1];
        waitFor(() -> {
            idle(1500);
            reached[0] = next(welcome);
            return reached[0] != null;
        });
        System.out.println("Screen reached: " + reached[0]);
        assertEquals(LoginActivity.class.getName(), reached[0]);
    }
}
