/*
 * Logout tests. After logout the session, the local messages table and the stack must all be
 * cleared, and Splash must then lead to the login screen. With no network, logout is refused and
 * the member stays logged in. rows counts a table of the app's local database and is public for
 * other tests.
 */
package com.ixrino.cloudmessage.commands;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.MyMessages;
import com.ixrino.cloudmessage.activity.Splash;
import com.ixrino.cloudmessage.activity.UserSession;
import com.ixrino.cloudmessage.utils.Utility;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogoutCommandTest {
    private AppHost host;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        host = new AppHost();
    }

    /** Rows of a table of the app's local database. */
    public static int rows(Context context, String table) {
        // Opens the database "ltdmessage" read-only; the table name is pasted into the SQL as
        // given. count(*) always returns exactly one row, so moveToFirst and getInt(0) read the
        // count. Try-with-resources closes the cursor and the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("ltdmessage").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("select count(*) from " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void logoutClearsTheSessionAndDataAndSplashThenShowsLogin() throws Exception {
        login(host, "1001", "alice123");
        await(host, () -> rows(host.app, "messages") > 0 && host.findText("Weekly numbers") != null, 10000);
        // Waits until messages are stored, then gives pending work time to finish, so the zero-row
        // check below follows a completed sync.
        host.settle(2000);
        logout(host);
        assertEquals("", Utility.getInstance().getMemberId());
        assertEquals(0, rows(host.app, "messages"));
        // Only the login screen is left on the stack.
        assertEquals(1, host.stack.size());
        host.start(new Intent(host.app, Splash.class));
        await(host, () -> !(host.current() instanceof Splash), 10000);
        // Splash started after logout finds no session and leads to UserSession.
        assertTrue(host.current() instanceof UserSession);
    }

    @Test
    public void withoutNetworkTheMemberStaysLoggedIn() throws Exception {
        login(host, "1001", "alice123");
        host.step("network off");
        host.step("drawer material_drawer_layout");
        host.step("scroll material_drawer_recycler_view 600");
        host.step("click \"Logout\"");
        host.step("click \"Yes\"");
        // With the network off, logout stops at the error toast: the screen and the member id stay
        // as they were.
        assertEquals(host.app.getString(R.string.error_network_unavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof MyMessages);
        assertEquals("1001", Utility.getInstance().getMemberId());
    }
}
