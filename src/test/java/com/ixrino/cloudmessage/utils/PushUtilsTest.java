/*
 * Follows the device's push endpoint through one session. Login stores an endpoint ARN in
 * AppPreference, and StandInServer's record for that ARN then gains member 1001 in CustomUserData.
 * Logout keeps the record but blanks the member id in it.
 */
package com.ixrino.cloudmessage.utils;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.base.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.UserSessionTest.await;
import static com.ixrino.cloudmessage.activity.UserSessionTest.login;
import static com.ixrino.cloudmessage.activity.UserSessionTest.logout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void loginRegistersTheDeviceAndLogoutRemovesTheMember() throws Exception {
        AppHost host = new AppHost();
        login(host, "1001", "alice123");
        // The empty default makes isEmpty mean that registration has not stored an ARN yet.
        await(host, () -> !AppPreference.getInstance().getString(host.app, NameKeys.Prefs.END_POINT_ARN, "").isEmpty(), 15000);
        String arn = AppPreference.getInstance().getString(host.app, NameKeys.Prefs.END_POINT_ARN, "");
        // A second wait is needed because the member id is written to the endpoint after it is
        // created; String.valueOf covers the attribute not being there yet.
        await(host, () -> String.valueOf(StandInServer.endpoint(arn).get("CustomUserData")).contains("\"memberId\":\"1001\""), 15000);
        Map<String, String> endpoint = StandInServer.endpoint(arn);
        assertEquals("true", endpoint.get("Enabled"));
        assertTrue(!endpoint.get("Token").isEmpty());
        logout(host);
        // The endpoint still exists after logout; only its member id is emptied.
        assertTrue(StandInServer.endpoint(arn).get("CustomUserData").contains("\"memberId\":\"\""));
    }
}
