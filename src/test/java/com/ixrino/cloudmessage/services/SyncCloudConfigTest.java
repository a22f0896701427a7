/*
 * Covers the work MessageApplication does each time the process starts, triggered here by calling
 * onStart directly. Tests add keys to the server's featureSet file through featureSet() before
 * appStart. They then check what lands in AppPreference, LSAppPreference and the local messages
 * table, and which screen is current. The cases are: storing flags and syncing the inbox, logging
 * out with a toast when the server refuses the stored login, and showing the VersionUpdate wall
 * for a production or beta version.
 */
package com.ixrino.cloudmessage.services;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.JsonObject;
import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.activity.MyMessages;
import com.ixrino.cloudmessage.activity.UserSession;
import com.ixrino.cloudmessage.activity.VersionUpdate;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.commands.LogoutCommandTest;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.bridalio.misc.LSAppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.UserSessionTest.await;
import static com.ixrino.cloudmessage.activity.UserSessionTest.login;
import static com.ixrino.cloudmessage.activity.UserSessionTest.logout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncCloudConfigTest {
    private AppHost host;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        host = new AppHost();
    }

    /**
     * Tests add properties to this object before appStart so that the next feature fetch serves
     * them.
     */
    private static JsonObject featureSet() {
        return StandInServer.seed().getAsJsonObject("files").getAsJsonObject("featureSetV2.json");
    }

    /** The app comes to the foreground: the process lifecycle's start reaches the application. */
    private void appStart() {
        ((MessageApplication) host.app).onStart(ProcessLifecycleOwner.get());
        // Gives the start work 1500 ms to run before the caller looks at the results.
        host.settle(1500);
    }

    @Test
    public void appStartStoresTheFeatureSetAndSyncsTheInbox() throws Exception {
        login(host, "1001", "alice123");
        featureSet().addProperty("ENABLE_MEDIA_LINKS", true);
        featureSet().addProperty("LIVESTREAM_CONFERENCE_QUALITY", "sd");
        // Zeroing the last sync time means the later wait for a value above zero can only pass if
        // this start ran the inbox sync.
        AppPreference.getInstance().putLong(host.app, "SYNC_SERVICE_LAST_CALL_TIME", 0L);
        appStart();
        await(host, () -> FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_MEDIA_LINKS"), 15000);
        assertTrue(AppPreference.getInstance().getBoolean(host.app, "IS_FEATURE_SET_CALL_EXECUTED"));
        // String values from the feature set land in LSAppPreference, a store separate from
        // AppPreference.
        assertEquals("sd", LSAppPreference.INSTANCE.getString(host.app, "LIVESTREAM_CONFERENCE_QUALITY"));
        await(host, () -> AppPreference.getInstance().getLong(host.app, "SYNC_SERVICE_LAST_CALL_TIME") > 0, 15000);
        // LogoutCommandTest.rows counts rows in the local messages table, so a count above zero
        // means the inbox was stored.
        assertTrue(LogoutCommandTest.rows(host.app, "messages") > 0);
        assertTrue(host.current() instanceof MyMessages);
        assertEquals("1001", Utility.getInstance().getMemberId());
    }

    @Test
    public void aLoginTheServerNoLongerAcceptsLogsOutAtStart() throws Exception {
        login(host, "1001", "alice123");
        StandInServer.password("1001", "changed456");
        appStart();
        await(host, () -> host.current() instanceof UserSession, 15000);
        assertEquals("", Utility.getInstance().getMemberId());
        // String.valueOf turns a missing toast into the text "null", so the test fails on the
        // assertion rather than with a NullPointerException.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your session has ended"));
    }

    @Test
    public void aNewerStoreVersionShowsTheWallAtStart() throws Exception {
        featureSet().addProperty("DOLBY_STREAM_ENABLED", false);
        // The test expects this production version to be treated as newer than the running build,
        // so the wall appears.
        featureSet().addProperty("ANDROID_APPVERSION_PROD", "1.2.0");
        // Launches without logging in, so the version wall must show even when no member is signed
        // in.
        host.launch();
        appStart();
        await(host, () -> host.current() instanceof VersionUpdate, 15000);
        // The stored update link must point at the download page.
        assertTrue(AppPreference.getInstance().getString(host.app, "AppUpdateUrl", "").endsWith("/pages/download"));
    }

    @Test
    public void aBetaVersionReachesOnlyTheBetaUsers() throws Exception {
        featureSet().addProperty("DOLBY_STREAM_ENABLED", false);
        // Only the beta version key is set, so whether the wall shows depends on the member.
        featureSet().addProperty("ANDROID_APPVERSION_BETA", "1.1.0");
        login(host, "1001", "alice123");
        appStart();
        // Checked right after appStart's settle with no wait, so member 1001 is not shown the
        // wall.
        assertFalse(host.current() instanceof VersionUpdate);
        logout(host);
        login(host, "1002", "bob123");
        appStart();
        // Member 1002 gets the wall, so beta membership is decided per member by the server's
        // data.
        await(host, () -> host.current() instanceof VersionUpdate, 15000);
    }
}
