/*
 * Checks when SyncEmojis fetches the emoji map and what a failed fetch leaves stored, starting
 * from the map OLD written in setup. Starting the service with a URL where the fetch fails leaves
 * OLD unchanged. initEmojis(false) starts no service while a map is stored, and initEmojis(true)
 * fetches a new map that replaces OLD.
 */
package com.mobile.emojis.service;

import android.content.Intent;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.MessageApplication;
import com.mobile.emojis.config.Keys;
import com.mobile.emojis.pref.ClientPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** When the emoji map is fetched and what a failed fetch leaves stored. */
@RunWith(RobolectricTestRunner.class)
public class SyncEmojisTest {
    /**
     * OLD holds only :old:, so its absence later proves the map was replaced rather than merged.
     */
    private static final String OLD = "[{\"icons\":[{\"code\":\":old:\",\"url\":\"u\"}]}]";
    private AppHost host;

    @Before
    public void storeOldMap() {
        StandInServer.start();
        StandInServer.reset();
        host = new AppHost();
        ClientPreference.getInstance().putString(host.app, Keys.EMOJI_MAP.getKey(), OLD);
    }

    @Test
    public void failedFetchKeepsTheMapAndAStoredMapIsFetchedOnlyWhenForced() {
        // The url extra points at /pages/ on StandInServer, where the test expects the fetch to
        // fail.
        host.app.startService(new Intent(host.app, SyncEmojis.class).putExtra("url", "http://localhost:" + StandInServer.port() + "/pages/"));
        host.settle(1500);
        assertEquals(OLD, ClientPreference.getInstance().getString(host.app, Keys.EMOJI_MAP.getKey()));

        ((MessageApplication) host.app).initEmojis(false);
        // No started service is recorded, so a stored map is not fetched again unless forced.
        assertNull(shadowOf(host.app).peekNextStartedService());
        ((MessageApplication) host.app).initEmojis(true);
        host.settle(3000);
        String map = ClientPreference.getInstance().getString(host.app, Keys.EMOJI_MAP.getKey());
        // The new map must hold :cool:, cached file paths, and nothing from OLD; passing map as
        // the message prints it if the check fails.
        assertTrue(map, map.contains("\":cool:\"") && map.contains("localCachedPath") && !map.contains(":old:"));
    }
}
