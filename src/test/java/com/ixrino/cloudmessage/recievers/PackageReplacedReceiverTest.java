/*
 * Checks how the app reacts when its own package is replaced. Each test logs member 1001 in,
 * changes what StandInServer holds, and only then sends ACTION_MY_PACKAGE_REPLACED, so any change
 * it then sees comes from the update and not from login. The first test edits the served feature
 * set and checks that the update reloads it and drops the cached push-subscription check time. The
 * second changes the member's password and checks that the update logs the member out.
 */
package com.ixrino.cloudmessage.recievers;

import android.content.Intent;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.activity.UserSession;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.UserSessionTest.await;
import static com.ixrino.cloudmessage.activity.UserSessionTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PackageReplacedReceiverTest {
    private AppHost host;

    @Before
    public void setUp() {
        StandInServer.start();
        // Reset after start so that seed edits made by an earlier test do not carry into this one.
        StandInServer.reset();
        host = new AppHost();
    }

    private void update() {
        // setPackage limits delivery to this app's own receiver, which is how the platform
        // delivers a package-replaced broadcast.
        host.app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(host.app.getPackageName()));
        host.settle(1500);
    }

    @Test
    public void anUpdateReloadsTheConfigAndDropsCachedChecks() throws Exception {
        login(host, "1001", "alice123");
        // Waits for login's own subscription check and feature fetch to finish first, so the later
        // assertions cannot be met by login's writes instead of the update's.
        await(host, () -> AppPreference.getInstance().getLong(host.app, "last_push_subscription_check") > 0, 15000);
        await(host, () -> FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_CUSTOM_EMOJI"), 15000);
        StandInServer.seed().getAsJsonObject("files").getAsJsonObject("featureSetV2.json").addProperty("ENABLE_CUSTOM_EMOJI", false);
        update();
        await(host, () -> !FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_CUSTOM_EMOJI"), 15000);
        // The check time must be removed from AppPreference, not just set to zero.
        assertFalse(AppPreference.getInstance().getAll(host.app).containsKey("last_push_subscription_check"));
        // The stored password still matches, so the update keeps the member logged in.
        assertEquals("1001", Utility.getInstance().getMemberId());
    }

    @Test
    public void anUpdateLogsOutALoginTheServerRefuses() throws Exception {
        login(host, "1001", "alice123");
        // Changing the server-side password makes the stored credentials fail at the next check.
        StandInServer.password("1001", "changed456");
        update();
        await(host, () -> host.current() instanceof UserSession, 15000);
        // An empty member id shows that the session was cleared, not only that the screen changed.
        assertEquals("", Utility.getInstance().getMemberId());
    }
}
