package com.bridalio.view.activity;

import android.app.NotificationManager;

import com.bridalio.config.LiveStreamFBConfigs;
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

@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {
    static final String PUSH = "push {\"push_type\":\"live_stream\",\"alert\":\"%2$s is live\",\"sound\":\"default\",\"conference_id\":\"c1\",\"conference_alias\":\"a1\","
            + "\"stream_id\":\"s1\",\"member_id\":\"%1$s\",\"member_name\":\"%2$s\",\"stream_type\":\"following\"}";

    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    static AppHost dashboard(String member, String password) throws Exception {
        return dashboard(member, password, "1002", "Bob Brown");
    }

    static AppHost dashboard(String member, String password, String live, String name) throws Exception {
        return dashboard(member, password, live, name, "following");
    }

    static AppHost dashboard(String member, String password, String live, String name, String type) throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.step("type ui_activity_login_username " + member);
        host.step("type ui_activity_login_password " + password);
        host.step("click ui_activity_login_btn");
        host.settle(3000);
        host.step(String.format(PUSH, live, name).replace("following", type));
        host.settle(2000);
        host.step("notification");
        return host;
    }

    static JSONObject followings() throws Exception {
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

    static AppHost goLiveAndSave(String title) throws Exception {
        AppHost host = dashboard("1001", "alice123");
        host.step("click \"My Streams\"");
        host.step("click go_live_with_followers_button");
        assertTrue(host.current() instanceof UpstreamActivity);
        host.step("click broadcast_button");
        host.settle(6000);
        host.step("click stream_end_btn");
        host.step("type upstream_title " + title);
        host.step("click status_switch");
        host.step("click upstream_button_finish");
        host.settle(4000);
        return host;
    }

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
        AppHost host = goLiveAndSave("Spring launch");
        assertTrue(host.current() instanceof LSDashboardActivity);
        assertTrue(host.screen().contains("#tv_stream_title \"Spring launch\""));
        boolean saved = false;
        for (Object s : fb(host, "LiveStreams/1001").values()) {
            Map<?, ?> m = (Map<?, ?>) s;
            saved |= "Spring launch".equals(m.get("stream_title")) && Long.valueOf(1).equals(m.get("stream_status"));
        }
        assertTrue(saved);
    }

    @Test
    public void savedStreamThumbnailIsUploaded() throws Exception {
        AppHost host = goLiveAndSave("Thumbnail run");
        NotificationManager nm = host.app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel("1556776885"));
        String key = null;
        for (Object s : fb(host, "LiveStreams/1001").values())
            if ("Thumbnail run".equals(((Map<?, ?>) s).get("stream_title"))) key = (String) ((Map<?, ?>) s).get("thumbnail_key");
        assertNotNull(key);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + "/s3/standin-live-thumbnails/" + key).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void watchLiveStreamLikeCommentAndHostEnds() throws Exception {
        AppHost bob = dashboard("1002", "bob123", "1001", "Alice Anders");
        bob.step("click \"My Streams\"");
        bob.step("click go_live_with_followers_button");
        bob.step("click broadcast_button");
        bob.settle(3000);
        assertTrue(bob.current() instanceof UpstreamActivity);
        AppPreference.getInstance().clear();
        AppHost alice = dashboard("1001", "alice123");
        alice.step("click suggestions_follow_btn");
        alice.step(String.format(PUSH, "1002", "Bob Brown"));
        alice.settle(2000);
        alice.step("notification");
        alice.settle(3000);
        assertTrue(alice.current() instanceof DownstreamActivity);
        assertTrue(alice.screen().contains("#live_user_name \"Bob Brown\""));
        alice.step("click like_stream_btn");
        alice.step("type add_comment_input Hello Bob");
        alice.step("click add_comment_send");
        alice.settle(1000);
        assertTrue(alice.screen().contains("\"Hello Bob\""));
        assertTrue(fb(alice, "Comments").toString().contains("text=Hello Bob"));
        bob.step("click stream_end_btn");
        alice.settle(20000);
        String screen = alice.screen();
        assertTrue(screen, screen.contains("#downstream_end_msg \"The live stream has ended\""));
    }

    @Test
    public void customGroupStreamIsHiddenFromNonMembers() throws Exception {
        AppHost alice = dashboard("1001", "alice123");
        alice.step("click \"My Streams\"");
        alice.step("click go_live_with_custom_button");
        alice.step("click \"Stream Alone\"");
        alice.step("click \"Bob's Team\"");
        alice.step("menu custom_groups_done");
        alice.step("click broadcast_button");
        alice.settle(5000);
        AppPreference.getInstance().clear();
        AppHost eve = dashboard("1005", "eve123", "1001", "Alice Anders", "custom");
        eve.settle(2000);
        String screen = eve.screen();
        assertTrue(screen, eve.current() instanceof LSDashboardActivity && screen.contains("\"This stream has already ended.\"") && screen.contains("\"No live streams right now\""));
    }

    @Test
    public void muteThenUnfollowReachBackend() throws Exception {
        AppHost host = dashboard("1001", "alice123");
        host.step("click suggestions_follow_btn");
        host.step("click mute_unmute_stream_btn");
        assertFalse(followings().getJSONArray("followings").getJSONObject(0).getBoolean("notification_status"));
        host.step("click following_toggle_btn");
        assertEquals(0, followings().getJSONArray("followings").length());
        assertTrue(host.screen().contains("#suggestions_follow_btn \"Follow\""));
    }
}
