/*
 * Checks the update prompt driven by the server's release record for the Android app. A release
 * that is not forced offers a dialog that can be ignored, and a forced release keeps the
 * VersionUpdate screen in front even after back is pressed. release() edits the seed before login
 * or launch, so the app's first check already sees the new version.
 */
package com.ixrino.cloudmessage.services;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.VersionUpdate;
import com.ixrino.cloudmessage.base.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.UserSessionTest.await;
import static com.ixrino.cloudmessage.activity.UserSessionTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateServiceTest {
    private AppHost host;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        host = new AppHost();
    }

    private static void release(String version, boolean forced) {
        // The record lives under versions → ltdmessage → android in StandInServer's seed; call
        // this before the app checks.
        JsonObject v = StandInServer.seed().getAsJsonObject("versions").getAsJsonObject("ltdmessage").getAsJsonObject("android");
        v.addProperty("version", version);
        v.addProperty("forced", forced);
    }

    @Test
    public void theDailyCheckOffersASkippableUpdate() throws Exception {
        release("1.0.1", false);
        login(host, "1001", "alice123");
        String info = host.app.getString(R.string.label_app_update_dialog_info);
        // Passes once AppUpdateType 2 is stored or the dialog text is already on screen, since
        // storing the type and showing the dialog can happen at different times.
        await(host, () -> AppPreference.getInstance().getInt(host.app, "AppUpdateType", -1) == 2 || host.findText(info) != null, 15000);
        // If the type was stored but no dialog is visible yet, the test moves to the Sent screen
        // through the drawer and waits for the dialog there.
        if (host.findText(info) == null) {
            host.step("drawer material_drawer_layout");
            host.step("click \"Sent\"");
        }
        await(host, () -> host.findText(info) != null, 15000);
        View dialog = host.findText(info);
        host.step("click \"" + host.app.getString(R.string.label_app_update_dialog_ignore) + "\"");
        assertFalse(dialog.isShown());
        // Reading with a default of 0 means a result of -1 proves that ignoring wrote -1, not that
        // the key is missing.
        assertEquals(-1, AppPreference.getInstance().getInt(host.app, "AppUpdateType", 0));
    }

    @Test
    public void aForcedReleaseWallsOffTheAppUntilUpdated() throws Exception {
        release("2.0.0", true);
        host.launch();
        await(host, () -> host.current() instanceof VersionUpdate, 15000);
        // Back must not leave the wall while the release is forced.
        host.step("back");
        assertTrue(host.current() instanceof VersionUpdate);
        host.step("click force_update_btn");
        // host.viewed holds the intent the app tried to open; the button must lead to the download
        // page.
        assertTrue(host.viewed.getDataString().endsWith("/pages/download"));
    }
}
