/*
 * Robolectric tests that drive the live-stream app through AppHost text steps against
 * StandInServer and the live-stream Firebase app. Each test checks screens, server REST state and
 * database paths. dashboard logs a member in and opens a live-stream push notification, and goLive
 * and goLiveAndSave start, end and save a broadcast. fb reads a database path once, and followings
 * reads member 1001's followings from the server. Tests with two users clear AppPreference between
 * logins. Waits poll through await with a limit given as its last argument.
 */
package com.bridalio.view.activity;

import android.app.NotificationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.bridalio.config.LiveStreamFBConfigs;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.base.AppPreference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ixrino.cloudmessage.activity.UserSessionTest.await;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {
    /**
     * Format template where %1$s is the live member id and %2$s the member name, used in alert and
     * member_name; the leading "push" word makes it an AppHost step.
     */
    static final String PUSH = "push {\"push_type\":\"live_stream\",\"alert\":\"%2$s is live\",\"sound\":\"default\",\"conference_id\":\"c1\",\"conference_alias\":\"a1\","
            + "\"stream_id\":\"s1\",\"member_id\":\"%1$s\",\"member_name\":\"%2$s\",\"stream_type\":\"following\"}";

    /**
     * Starts and resets StandInServer before every test.
     */
    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    /**
     * Default push announces member 1002, Bob Brown, with stream type following.
     */
    static AppHost dashboard(String member, String password) throws Exception {
        return dashboard(member, password, "1002", "Bob Brown");
    }

    static AppHost dashboard(String member, String password, String live, String name) throws Exception {
        return dashboard(member, password, live, name, "following");
    }

    /**
     * Logs in, delivers the push, waits up to 10000 for a notification to post, then opens it;
     * replace swaps every "following" in the text, which here is only stream_type.
     */
    static AppHost dashboard(String member, String password, String live, String name, String type) throws Exception {
        AppHost host = new AppHost();
        com.ixrino.cloudmessage.activity.UserSessionTest.login(host, member, password);
        host.step(String.format(PUSH, live, name).replace("following", type));
        await(host, () -> host.app.getSystemService(NotificationManager.class).getActiveNotifications().length > 0, 10000);
        host.step("notification");
        return host;
    }

    static JSONObject followings() throws Exception {
        // Returns response.data from the followings endpoint for member 1001; tests read its
        // "followings" array.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + "/users/1001/followings").openConnection();
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("response").getJSONObject("data");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> fb(AppHost host, String path) {
        Object[] out = new Object[1];
        FirebaseDatabase.getInstance(FirebaseApp.getInstance(LiveStreamFBConfigs.INSTANCE.getLiveStreamFbAppName())).getReference(path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot s) { out[0] = s.getValue(); }

                    @Override
                    public void onCancelled(DatabaseError e) { }
                });
        host.settle(200);
        return (Map<String, Object>) out[0];
    }

    /**
     * Alice (1001) logs in through the default push, starts a broadcast to followers, and waits
     * for the live indicator.
     */
    static AppHost goLive() throws Exception {
        AppHost host = dashboard("1001", "alice123");
        host.step("click \"My Streams\"");
        host.step("click go_live_with_followers_button");
        assertTrue(host.current() instanceof UpstreamActivity);
        host.step("click broadcast_button");
        await(host, () -> host.find("stream_live_indicator") != null && host.find("stream_live_indicator").isShown(), 10000);
        return host;
    }

    /**
     * When thumbnail is true, waits for the cached frame file first; ending asks for a title,
     * status_switch is toggled, and the wait ends when the dashboard lists that title.
     */
    static AppHost goLiveAndSave(String title, boolean thumbnail) throws Exception {
        AppHost host = goLive();
        if (thumbnail) awaitThumbnail(host);
        host.step("click stream_end_btn");
        host.step("type upstream_title " + title);
        host.step("click status_switch");
        host.step("click upstream_button_finish");
        await(host, () -> host.current() instanceof LSDashboardActivity && host.findText(title) != null, 10000);
        return host;
    }

    /**
     * Following the suggested Bob must show him in the Following list and make user 1002 Alice's
     * first following on the server.
     */
    @Test
    public void dashboardFromPushFollowsSuggestion() throws Exception {
        AppHost host = dashboard("1001", "alice123");
        assertTrue(host.current() instanceof LSDashboardActivity);
        assertTrue(host.screen().contains("\"Live Groups\""));
        host.step("click suggestions_follow_btn");
        assertTrue(host.screen().contains("#following_list_item_name_tv \"Bob Brown\""));
        assertEquals("1002", followings().getJSONArray("followings").getJSONObject(0).getString("user_id"));
    }

    @Test
    public void goLiveEndsAndSavesWithTitle() throws Exception {
        AppHost host = goLiveAndSave("Spring launch", false);
        assertTrue(host.current() instanceof LSDashboardActivity);
        assertTrue(host.screen().contains("#tv_stream_title \"Spring launch\""));
        // Saved means an entry under LiveStreams/1001 has this title and stream_status 1; Firebase
        // returns whole numbers as Long, hence Long.valueOf(1).
        boolean saved = false;
        for (Object s : fb(host, "LiveStreams/1001").values()) {
            Map<?, ?> m = (Map<?, ?>) s;
            saved |= "Spring launch".equals(m.get("stream_title")) && Long.valueOf(1).equals(m.get("stream_status"));
        }
        assertTrue(saved);
        // The like button opens the details screen, whose first tab must be Reactions.
        host.step("click btn_like");
        assertTrue(host.current() instanceof LSDetailsActivity);
        assertEquals("Reactions", ((TabLayout) host.find("ls_detail_activity_tab_layout")).getTabAt(0).getText().toString());
    }

    @Test
    public void savedStreamThumbnailIsUploaded() throws Exception {
        AppHost host = goLiveAndSave("Thumbnail run", true);
        NotificationManager nm = host.app.getSystemService(NotificationManager.class);
        // Requires a notification channel with this id, then polls the server until the saved
        // stream's thumbnail key is served.
        assertNotNull(nm.getNotificationChannel("1556776885"));
        await(host, () -> uploaded(thumbnail(host, "Thumbnail run")), 10000);
    }

    /**
     * Returns the thumbnail_key of Alice's saved stream with the given title, or null if none
     * matches; fb must not return null here, or values() throws.
     */
    static String thumbnail(AppHost host, String title) {
        for (Object s : fb(host, "LiveStreams/1001").values())
            if (title.equals(((Map<?, ?>) s).get("stream_title"))) return (String) ((Map<?, ?>) s).get("thumbnail_key");
        return null;
    }

    /**
     * True only when the key is non-null and the server's bucket path answers 200; an IOException
     * counts as not uploaded, so await keeps polling while the server is down.
     */
    static boolean uploaded(String key) {
        try {
            return key != null && ((HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + "/s3/standin-live-thumbnails/" + key).openConnection()).getResponseCode() == 200;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    static void awaitThumbnail(AppHost host) {
        // The expected file is named after the current stream_id under LiveUsers/1001 and sits in
        // the app cache directory.
        java.io.File file = new java.io.File(host.app.getCacheDir(), fb(host, "LiveUsers/1001").get("stream_id") + ".jpg");
        await(host, file::exists, 8000);
    }

    static boolean live(AppHost host) {
        // find is null-checked because it returns null when no such view is found.
        return host.find("stream_live_indicator") != null && host.find("stream_live_indicator").isShown();
    }

    /** Bob goes live to his followers; Alice follows him and opens his stream from its push. */
    static AppHost[] aliceWatchesBob() throws Exception {
        // Bob's login push names Alice (1001), so his notification opens the dashboard before he
        // goes live.
        AppHost bob = dashboard("1002", "bob123", "1001", "Alice Anders");
        bob.step("click \"My Streams\"");
        bob.step("click go_live_with_followers_button");
        bob.step("click broadcast_button");
        await(bob, () -> live(bob), 10000);
        // Both users run in one test process; preferences are cleared so Alice's login does not
        // start from Bob's stored values.
        AppPreference.getInstance().clear();
        AppHost alice = dashboard("1001", "alice123");
        alice.step("click suggestions_follow_btn");
        // Alice gets Bob's live push only after following him; settle(2000) lets it post before
        // the notification is opened.
        alice.step(String.format(PUSH, "1002", "Bob Brown"));
        alice.settle(2000);
        alice.step("notification");
        return new AppHost[]{bob, alice};
    }

    @Test
    public void watchLiveStreamLikeCommentAndHostEnds() throws Exception {
        AppHost[] hosts = aliceWatchesBob();
        AppHost bob = hosts[0], alice = hosts[1];
        // Alice must land on the watch screen showing Bob's name before liking and commenting.
        await(alice, () -> alice.current() instanceof DownstreamActivity && alice.findText("Bob Brown") != null, 10000);
        assertTrue(alice.screen().contains("#live_user_name \"Bob Brown\""));
        alice.step("click like_stream_btn");
        alice.step("type add_comment_input Hello Bob");
        alice.step("click add_comment_send");
        await(alice, () -> alice.findText("Hello Bob") != null, 15000);
        // The comment must reach the Comments node; when Bob ends, Alice must see the ended
        // message within 30000.
        assertTrue(fb(alice, "Comments").toString().contains("text=Hello Bob"));
        bob.step("click stream_end_btn");
        await(alice, () -> alice.findText("The live stream has ended") != null, 30000);
    }

    @Test
    public void leavingAWatchedStreamByBackRemovesTheViewer() throws Exception {
        AppHost alice = aliceWatchesBob()[1];
        // Viewers of Bob's current stream are listed under LiveViewers/<stream_id>, keyed by
        // viewer id.
        String viewers = "LiveViewers/" + fb(alice, "LiveUsers/1002").get("stream_id");
        // Waits until Alice (1001) is registered as a viewer, so the later check tests removal
        // rather than a viewer who was never added.
        await(alice, () -> alice.current() instanceof DownstreamActivity && fb(alice, viewers) != null && fb(alice, viewers).containsKey("1001"), 15000);
        alice.step("back");
        assertFalse(alice.current() instanceof DownstreamActivity);
        // Passes whether the whole node disappears, making fb return null, or only Alice's key is
        // removed.
        await(alice, () -> fb(alice, viewers) == null || !fb(alice, viewers).containsKey("1001"), 5000);
    }

    @Test
    public void customGroupStreamIsHiddenFromNonMembers() throws Exception {
        // Alice streams alone to the custom group Bob's Team; Eve (1005) gets a custom-type push
        // and must land on the dashboard with the ended notice and an empty live list.
        AppHost alice = dashboard("1001", "alice123");
        alice.step("click \"My Streams\"");
        alice.step("click go_live_with_custom_button");
        alice.step("click \"Stream Alone\"");
        alice.step("click \"Bob's Team\"");
        alice.step("menu custom_groups_done");
        alice.step("click broadcast_button");
        await(alice, () -> live(alice), 15000);
        AppPreference.getInstance().clear();
        AppHost eve = dashboard("1005", "eve123", "1001", "Alice Anders", "custom");
        await(eve, () -> eve.current() instanceof LSDashboardActivity && eve.findText("This stream has already ended.") != null
                && eve.findText("No live streams right now") != null, 10000);
    }

    @Test
    public void dashboardTabsShowTheLiveIconWhileAFollowedOrGroupStreamIsLive() throws Exception {
        // Bob follows Alice first, so her followers stream must light his Following tab and not
        // Live Groups; the icon clears when she ends, and her later custom group stream lights
        // Live Groups instead.
        AppHost bob = dashboard("1002", "bob123", "1001", "Alice Anders");
        bob.step("click suggestions_follow_btn");
        AppPreference.getInstance().clear();
        AppHost alice = goLive();
        await(bob, () -> tabIcon(bob, "Following"), 10000);
        assertFalse(tabIcon(bob, "Live Groups"));
        alice.step("click stream_end_btn");
        await(bob, () -> !tabIcon(bob, "Following"), 10000);
        alice.step("type upstream_title Followers run");
        alice.step("click upstream_button_finish");
        await(alice, () -> alice.current() instanceof LSDashboardActivity, 10000);
        alice.step("click go_live_with_custom_button");
        alice.step("click \"Stream Alone\"");
        alice.step("click \"Bob's Team\"");
        alice.step("menu custom_groups_done");
        alice.step("click broadcast_button");
        await(bob, () -> tabIcon(bob, "Live Groups"), 15000);
        alice.step("click stream_end_btn");
        await(bob, () -> !tabIcon(bob, "Live Groups"), 10000);
    }

    /**
     * True when the named tab has an icon; an unknown title fails the test instead of returning
     * false.
     */
    static boolean tabIcon(AppHost host, String title) {
        TabLayout tabs = (TabLayout) host.find("ls_dashboard_tab_layout");
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (title.contentEquals(tabs.getTabAt(i).getText())) return tabs.getTabAt(i).getIcon() != null;
        throw new AssertionError("No tab " + title);
    }

    @Test
    public void followersStayShownWhenARefreshFails() throws Exception {
        AppHost bob = dashboard("1002", "bob123", "1001", "Alice Anders");
        bob.step("click suggestions_follow_btn");
        AppPreference.getInstance().clear();
        AppHost alice = dashboard("1001", "alice123");
        alice.step("click \"Followers\"");
        await(alice, () -> alice.screen().contains("#followers_list_item_name_tv \"Bob Brown\""), 10000);
        // With the server down, backgrounding the app must not clear the list; finally restarts
        // the server even if the step throws.
        StandInServer.stop();
        try {
            alice.step("background");
        } finally {
            StandInServer.start();
        }
        assertTrue(alice.screen().contains("#followers_list_item_name_tv \"Bob Brown\""));
        assertTrue(alice.findText("No followers yet") == null);
    }

    @Test
    public void muteThenUnfollowReachBackend() throws Exception {
        AppHost host = dashboard("1001", "alice123");
        host.step("click suggestions_follow_btn");
        host.step("click mute_unmute_stream_btn");
        // Mute must set notification_status to false on the server; the toggle then unfollows,
        // emptying the list and restoring the Follow label.
        assertFalse(followings().getJSONArray("followings").getJSONObject(0).getBoolean("notification_status"));
        host.step("click following_toggle_btn");
        assertEquals(0, followings().getJSONArray("followings").length());
        assertTrue(host.screen().contains("#suggestions_follow_btn \"Follow\""));
    }

    @Test
    public void deleteOwnSavedStream() throws Exception {
        AppHost host = goLiveAndSave("Old stream", false);
        host.step("click btn_delete_stream");
        // Deleting must leave the entry with stream_status 2 instead of removing it; the loop
        // keeps the status of the last entry with this title.
        host.step("click \"OK\"");
        await(host, () -> host.findText("Old stream") == null, 15000);
        boolean deleted = false;
        for (Object s : fb(host, "LiveStreams/1001").values())
            if ("Old stream".equals(((Map<?, ?>) s).get("stream_title"))) deleted = Long.valueOf(2).equals(((Map<?, ?>) s).get("stream_status"));
        assertTrue(deleted);
    }

    @Test
    public void savedStreamShowsACommentAfterTheAppComesBack() throws Exception {
        AppHost host = goLiveAndSave("Replay run", false);
        host.step("click btn_play_stream");
        await(host, () -> host.current() instanceof RecordedStreamActivity, 10000);
        // Going to the background and back before commenting checks that the comments list still
        // updates, to exactly one item.
        host.step("background");
        host.step("type add_comment_input Seen again");
        host.step("click add_comment_send");
        RecyclerView comments = (RecyclerView) host.find("recorded_stream_comments_list");
        await(host, () -> comments.getAdapter().getItemCount() == 1, 10000);
    }

    @Test
    public void commentsOffAndOnWhileLive() throws Exception {
        AppHost host = goLive();
        // The live stream's node is LiveStreams/1001/<stream_id>, with the id taken from
        // LiveUsers/1001.
        String path = "LiveStreams/1001/" + fb(host, "LiveUsers/1001").get("stream_id");
        host.step("click comments_enable_disable");
        Map<?, ?> stream = fb(host, path);
        // comments_enabled reads as 0L when off and 1L when on, and the input container hides and
        // shows with it.
        assertEquals(0L, stream.get("comments_enabled"));
        assertTrue(host.find("comments_input_container").getVisibility() != android.view.View.VISIBLE);
        host.step("click comments_enable_disable");
        stream = fb(host, path);
        assertEquals(1L, stream.get("comments_enabled"));
        assertTrue(host.find("comments_input_container").isShown());
    }

    @Test
    public void coHostInvitedAndJoins() throws Exception {
        AppHost alice = dashboard("1001", "alice123");
        alice.step("click \"My Streams\"");
        alice.step("click go_live_with_custom_button");
        alice.step("click \"Stream With Co-hosts\"");
        alice.step("click \"Bob's Team\"");
        alice.step("menu custom_groups_done");
        // Selects a user with user_checked, then confirms with a second done.
        alice.step("click user_checked");
        alice.step("menu custom_groups_done");
        alice.step("click broadcast_button");
        await(alice, () -> live(alice), 15000);
        String stream = (String) fb(alice, "LiveUsers/1001").get("stream_id");
        // Invited co-hosts are listed under CoBroadcastersDetails/<stream_id> by user id; after
        // Bob opens the custom push, his status must become Joined while he is on the broadcast
        // screen.
        assertEquals("Invited", ((Map<?, ?>) fb(alice, "CoBroadcastersDetails/" + stream).get("1002")).get("status"));
        AppPreference.getInstance().clear();
        AppHost bob = dashboard("1002", "bob123", "1001", "Alice Anders", "custom");
        await(bob, () -> bob.current() instanceof UpstreamActivity && "Joined".equals(((Map<?, ?>) fb(bob, "CoBroadcastersDetails/" + stream).get("1002")).get("status")), 15000);
    }

    @Test
    public void followingUsersSavedStreamsAndSearchInAllFollowings() throws Exception {
        AppHost host = dashboard("1001", "alice123");
        host.step("click suggestions_follow_btn");
        // Writes a saved stream for Bob straight into Firebase at LiveStreams/1002/s-bob, with
        // server time and a video URL on the local server, for his following page to list.
        Map<String, Object> saved = new java.util.HashMap<>();
        saved.put("stream_title", "Bob's talk");
        saved.put("stream_status", 1L);
        saved.put("stream_type", "following");
        saved.put("created_at", com.bridalio.utilities.LSDateUtility.INSTANCE.getServerTime());
        saved.put("recorded_stream_url", "http://127.0.0.1:" + StandInServer.port() + "/s3/talk.mp4");
        FirebaseDatabase.getInstance(FirebaseApp.getInstance(LiveStreamFBConfigs.INSTANCE.getLiveStreamFbAppName())).getReference("LiveStreams/1002/s-bob").setValue(saved);
        host.step("click following_list_item_name_tv");
        await(host, () -> host.current() instanceof FollowingStreamActivity && host.findText("Bob's talk") != null, 15000);
        host.step("back");
        host.step("click view_all_followings");
        assertTrue(host.current() instanceof AllFollowingsActivity);
        host.step("click ls_toolbar_search");
        // "zz" must hide Bob Brown while "bro" finds him, so the search ignores case.
        host.step("type search_src_text zz");
        assertTrue(host.findText("Bob Brown") == null);
        host.step("type search_src_text bro");
        assertNotNull(host.findText("Bob Brown"));
    }

    @Test
    public void followIsRetriedAfterAFailedCall() throws Exception {
        AppHost host = dashboard("1001", "alice123");
        // With the network off the follow reaches no server; turning it back on must retry,
        // showing Unfollow and recording 1002.
        host.step("network off");
        host.step("click suggestions_follow_btn");
        assertEquals(0, followings().getJSONArray("followings").length());
        host.step("network on");
        await(host, () -> host.findText("Unfollow") != null, 10000);
        assertEquals("1002", followings().getJSONArray("followings").getJSONObject(0).getString("user_id"));
    }

    @Test
    public void thumbnailUploadIsRetriedFromItsNotification() throws Exception {
        AppHost host = goLive();
        awaitThumbnail(host);
        host.step("click stream_end_btn");
        host.step("type upstream_title Retry run");
        host.step("click status_switch");
        NotificationManager nm = host.app.getSystemService(NotificationManager.class);
        // With the server stopped the upload fails, and the test waits for a notification carrying
        // an action; finally restarts the server even if the wait throws.
        StandInServer.stop();
        try {
            host.step("click upstream_button_finish");
            await(host, () -> retry(nm) != null, 15000);
        } finally {
            StandInServer.start();
        }
        assertFalse(uploaded(thumbnail(host, "Retry run")));
        // Sending the action's PendingIntent must retry the upload, which now reaches the server.
        retry(nm).actionIntent.send();
        await(host, () -> uploaded(thumbnail(host, "Retry run")), 15000);
    }

    static android.app.Notification.Action retry(NotificationManager nm) {
        // Returns the first action of the first active notification that has any, or null if none
        // has one.
        for (android.service.notification.StatusBarNotification n : nm.getActiveNotifications())
            if (n.getNotification().actions != null && n.getNotification().actions.length > 0) return n.getNotification().actions[0];
        return null;
    }
}
