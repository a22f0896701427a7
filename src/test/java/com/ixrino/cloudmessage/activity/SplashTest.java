/*
 * Checks where Splash leads: to the login screen with no session, and to
 * Functionality.DEFAULT_LANDING_SCREEN showing the inbox after a login.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.ltdmessage.Functionality;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.UserSessionTest.await;
import static com.ixrino.cloudmessage.activity.UserSessionTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void opensTheLoginScreenOrTheLandingScreen() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        // With no stored session, launching ends on UserSession.
        assertTrue(host.current() instanceof UserSession);
        login(host, "1001", "alice123");
        host.start(new Intent(host.app, Splash.class));
        // Splash forwards after a delay, so the test waits for it to leave rather than checking at
        // once.
        await(host, () -> !(host.current() instanceof Splash), 10000);
        assertEquals(Functionality.DEFAULT_LANDING_SCREEN, host.current().getClass());
        assertTrue(host.findText("inbox") != null);
    }
}
