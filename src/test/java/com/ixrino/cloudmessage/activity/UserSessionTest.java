/*
 * Login screen tests, plus the await, login and logout helpers that other test classes import.
 * Each test gets a new AppHost from setUp after the backend reset. Some tests change app
 * preferences before launching, so the screen reads them at start, and two tests turn on the
 * member check to see how the inbox handles it when resumed.
 */
package com.ixrino.cloudmessage.activity;

import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    private AppHost host;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        host = new AppHost();
    }

    /** Lets the app run until done holds (at most ms), then asserts it. */
    public static void await(AppHost host, BooleanSupplier done, long ms) {
        // Polls done, advancing the app 200 ms per settle, until it holds or the wall-clock
        // deadline passes. The final assert checks done once more and reports the current activity
        // and app uptime if it fails.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) host.settle(200);
        assertTrue("on " + host.current() + " at app time " + SystemClock.uptimeMillis(), done.getAsBoolean());
    }

    /** Starts the app (when no screen is up), waits for its login screen (after the splash's animation) and logs in; waits for the landing screen. */
    public static void login(AppHost host, String memberId, String password) throws Exception {
        // Launches only when nothing is shown, so callers can log in again after logout without a
        // second launch.
        if (host.current() == null) host.launch();
        await(host, () -> host.find("ui_activity_login_username") != null, 10000);
        host.step("type ui_activity_login_username " + memberId);
        host.step("type ui_activity_login_password " + password);
        host.step("click ui_activity_login_btn");
        await(host, () -> host.current() instanceof MyMessages, 30000);
    }

    /** Logs out through the drawer, confirming the question. */
    public static void logout(AppHost host) throws Exception {
        host.step("drawer material_drawer_layout");
        // The drawer list is scrolled by 600 so the Logout entry is on screen before it is
        // clicked.
        host.step("scroll material_drawer_recycler_view 600");
        host.step("click \"Logout\"");
        host.step("click \"Yes\"");
        await(host, () -> host.current() instanceof UserSession, 15000);
    }

    @Test
    public void memberIdAndPasswordOpenTheInbox() throws Exception {
        login(host, "1001", "alice123");
        await(host, () -> host.findText("Weekly numbers") != null, 10000);
        assertEquals("1001", Utility.getInstance().getMemberId());
        assertEquals("Alice Anders", Utility.getInstance().getUserName());
        // After login only the inbox is on the back stack; the login screens are not left behind.
        assertEquals(1, host.stack.size());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        host.launch();
        host.step("click ui_activity_login_btn");
        // With both fields empty, the username error comes first; the password is checked only
        // once a username is typed.
        assertEquals(host.app.getString(R.string.error_username_required), ShadowToast.getTextOfLatestToast());
        host.step("type ui_activity_login_username 1001");
        host.step("click ui_activity_login_btn");
        assertEquals(host.app.getString(R.string.error_password_required), ShadowToast.getTextOfLatestToast());
        host.step("type ui_activity_login_password alice124");
        host.step("click ui_activity_login_btn");
        await(host, () -> "Invalid member id or password.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(host.current() instanceof UserSession);
        // A failed login leaves the stored member id empty.
        assertEquals("", Utility.getInstance().getMemberId());
    }

    @Test
    public void aMemberIdWithSeveralAccountsPicksOne() throws Exception {
        host.launch();
        host.step("type ui_activity_login_username 1007");
        host.step("type ui_activity_login_password grace123");
        host.step("click ui_activity_login_btn");
        // A member id with several accounts shows a chooser listing them before the inbox.
        await(host, () -> host.findText("Green Studio") != null, 10000);
        assertNotNull(host.findText("Grace"));
        host.step("click \"Green Studio\"");
        await(host, () -> host.current() instanceof MyMessages, 30000);
        assertEquals("1007", Utility.getInstance().getMemberId());
        assertEquals("Green Studio Ltd", Utility.getInstance().getUserName());
        // The picked account sets a userID preference that differs from the member id.
        assertEquals("90017", AppPreference.getInstance().getString(host.app, "userID", ""));
    }

    @Test
    public void theHistoryFillsInAPastMemberIdAndClears() throws Exception {
        login(host, "1001", "alice123");
        logout(host);
        host.step("click ui_activity_login_user_history");
        // Logging out leaves the history holding the past member, which fills the username field
        // when picked.
        assertTrue(host.current() instanceof UserHistory);
        host.step("click \"Alice Anders\"");
        assertTrue(host.current() instanceof UserSession);
        assertEquals("1001", ((EditText) host.find("ui_activity_login_username")).getText().toString());
        host.step("click ui_activity_login_user_history");
        host.step("menu clear_user_history");
        assertNull(host.findText("Alice Anders"));
        // Going back and reopening the history shows the clear was stored, not just applied to the
        // list on screen.
        host.step("back");
        host.step("click ui_activity_login_user_history");
        assertNull(host.findText("Alice Anders"));
    }

    @Test
    public void theLinksOpenTheirPages() throws Exception {
        // Set before launch, so the login screen reads it when it starts and shows the
        // forgot-password link.
        AppPreference.getInstance().putBoolean(host.app, "ENABLE_FORGOT_PW", true);
        host.launch();
        host.step("click ui_activity_login_whats_new");
        assertTrue(shownUrl().contains("versioned_applications/show_build_notes"));
        host.step("back");
        host.step("click tv_forgot_password");
        assertTrue(host.current() instanceof UserSession);
        // This link goes out as a view intent instead of a new activity, so the screen stays
        // UserSession and host.viewed holds the URL.
        assertTrue(host.viewed.getDataString().endsWith("/pages/forgot-password"));
        login(host, "1001", "alice123");
        host.step("drawer material_drawer_layout");
        host.step("scroll material_drawer_recycler_view 600");
        host.step("click \"Profile\"");
        // Each pair is a view id and the URL suffix its page must load.
        String[][] links = {{"tv_eula", "/pages/eula"}, {"tv_privacy_policy", "/pages/privacy"}, {"tv_terms_and_conditions", "/pages/terms"}};
        for (String[] link : links) {
            host.step("click " + link[0]);
            assertTrue(shownUrl().endsWith(link[1]));
            host.step("back");
        }
    }

    @Test
    public void theLoginCheckSendsAPasswordWithFormCharactersIntact() throws Exception {
        // The password holds & and +, which would split the form or turn into a space if sent
        // unescaped. The member staying logged in after the check shows the password arrived
        // intact.
        StandInServer.password("1001", "sea&sun+1");
        login(host, "1001", "sea&sun+1");
        // Turned on after login, so the check runs when the inbox resumes, not during login.
        memberCheck();
        await(host, () -> host.findText("Weekly numbers") != null, 10000);
        host.step("click \"Weekly numbers\"");
        host.step("back");
        // Opening a message and coming back resumes the inbox, which runs the check; the settle
        // gives it time to answer.
        host.settle(5000);
        assertEquals("1001", Utility.getInstance().getMemberId());
        assertTrue(host.screen(), host.current() instanceof MyMessages);
    }

    @Test
    public void theLoginCheckWithNoReplyKeepsTheMemberLoggedIn() throws Exception {
        login(host, "1001", "alice123");
        memberCheck();
        await(host, () -> host.findText("Weekly numbers") != null, 10000);
        host.step("click \"Weekly numbers\"");
        StandInServer.stop();
        try {
            // The server is stopped while the inbox resumes, so the check gets no reply. The
            // finally starts it again even if a step throws.
            host.step("back");
            host.settle(5000);
        } finally {
            StandInServer.start();
        }
        // No reply must not be read as an ended session: no logging-out toast, same screen, same
        // member.
        assertFalse("told the session ended", ShadowToast.showedToast(host.app.getString(R.string.message_logging_out_user)));
        assertTrue(host.screen(), host.current() instanceof MyMessages);
        assertEquals("1001", Utility.getInstance().getMemberId());
    }

    /** The build's flags, stored as the app's preferences override them: the inbox checks the login with the member service (messaging-service/login-user). */
    private void memberCheck() {
        // The member service check is turned on and the V2 login route turned off.
        AppPreference.getInstance().putBoolean(host.app, "LOGIN_VIA_CMLM", true);
        AppPreference.getInstance().putBoolean(host.app, "LOGIN_VIA_V2", false);
    }

    private String shownUrl() {
        assertTrue(host.current() instanceof WebViewActivity);
        // Reads what the page shows from Robolectric's WebView shadow, after asserting that a
        // WebViewActivity is open.
        return shadowOf((WebView) host.find("webview")).getLastLoadedUrl();
    }
}
