package com.ixrino.cloudmessage.activity;

import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixrino.cloudmessage.AppHost;
import com.tallenia.activity.GroupListActivity;
import com.tallenia.activity.GroupResolutionActivity;
import com.tallenia.activity.ImageViewActivity;
import com.tallenia.activity.MemberListActivity;
import com.tallenia.activity.MessageStatusActivity;
import com.tallenia.activity.SettingsActivity;
import com.tallenia.activity.UserReactionList;
import com.tallenia.activity.chatmemberlist.ChatMemberList;
import com.tallenia.activity.chatsession.ChatSessionActivity;
import com.tallenia.config.FirebaseUtils;
import com.tallenia.model.UserObj;
import com.tallenia.model.member.DownlineUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuickChatTest {
    /**
     * One-to-one thread id for Alice (1001) and Bob (1002);
     * oneToOneSeenFollowsTheOtherMemberWhoseIdIsInsideOurs asserts "1001001" for ids 1001 and 100,
     * which matches joining the two ids with the lower one first.
     */
    static final String THREAD = "10011002";

    @Before
    public void backend() throws ReflectiveOperationException {
        StandInServer.start();
        StandInServer.reset();
        // Reaches into the database object's private "tree" and empties its "registrations" list,
        // so listeners from an earlier test's activities no longer react, then deletes everything
        // under the root.
        try {
            Field tree = FirebaseDatabase.class.getDeclaredField("tree"), listeners;
            tree.setAccessible(true);
            // FirebaseApp.getInstance throws IllegalStateException when no app of that name exists
            // yet, as in the first test of a run; then there is nothing to clear and the catch
            // skips it.
            Object t = tree.get(FirebaseDatabase.getInstance(FirebaseApp.getInstance("stand-in-quickchat")));
            (listeners = t.getClass().getDeclaredField("registrations")).setAccessible(true);
            ((List<?>) listeners.get(t)).clear();
            root().setValue(null);
        } catch (IllegalStateException noAppYet) {
        }
    }

    static DatabaseReference root() {
        return FirebaseDatabase.getInstance(FirebaseApp.getInstance("stand-in-quickchat")).getReference();
    }

    /**
     * Synchronous read for assertions. The one-element array lets the anonymous listener hand back
     * the value. Idling the main looper delivers the callback before returning. The result is null
     * if the path is empty or no callback arrived, and numbers come back as Long, which is why
     * tests compare with 1L.
     */
    static Object db(String path) {
        Object[] out = new Object[1];
        root().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { out[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        });
        ShadowLooper.idleMainLooper();
        return out[0];
    }

    /** Settles until the screen shows text (or ms pass on the app's clock, which lags the wall clock on a busy machine); returns the screen. */
    static String waitFor(AppHost host, String text, long ms) {
        String screen = host.screen();
        // Settles in 500 ms steps until the text appears or the deadline passes. The last screen
        // is returned either way, so callers assert on it and get the screen dump in the failure
        // message.
        for (long end = SystemClock.uptimeMillis() + ms; !screen.contains(text) && SystemClock.uptimeMillis() < end; screen = host.screen()) host.settle(500);
        return screen;
    }

    /** Alice logs in, opens quick chat, picks a member by name (or a custom group) and sends the first message; ends in the chat session. */
    static AppHost compose(String text, String member, String group) throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click \"Open\"");
        host.step("click \"Quick Chat\"");
        assertTrue(host.current() instanceof MyConversationListActivity);
        host.step("click fab");
        if (member != null) {
            host.step("type recipients_info " + member.substring(0, 3));
            host.settle(1500);
            host.step("click \"" + member + "\"");
        } else {
            host.step("click add");
            host.settle(1500);
            // Long-clicking the group selects it and the menu's save returns to compose with its
            // members as recipients.
            host.step("longclick \"" + group + "\"");
            host.step("menu save");
        }
        host.step("type msg " + text);
        host.step("click send");
        // Waits for the sent text to appear as a message bubble before checking that the screen
        // became the chat session.
        waitFor(host, "#message \"" + text + "\"", 8000);
        assertTrue(host.current() instanceof ChatSessionActivity);
        return host;
    }

    @Test
    public void newConversationCreatesThreadAndFirstMessage() throws Exception {
        AppHost host = compose("Hello Bob", "Bob Brown", null);
        assertEquals("Hello Bob", db("threads/" + THREAD + "/details/last_message_snippet"));
        // Bob's unread count is 1 after one message, and the thread is marked included in his own
        // user index.
        assertEquals(1L, db("threads/" + THREAD + "/recipients/1002/unread_count"));
        assertEquals(1L, db("users/1002/threads/" + THREAD + "/is_included"));
        Map<?, ?> push = (Map<?, ?>) StandInServer.records("pushes").get(0);
        assertEquals(Arrays.asList("1002"), push.get("receivers"));
        assertEquals("Hello Bob", push.get("text"));
        String sent = null;
        // Keeps the last matching analytics log line. The regex requires a comma or closing brace
        // after "recipientCount=1", so a value such as 10 would not match.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("FA")) if (l.msg.startsWith("Logging event: sendChatMessage")) sent = l.msg;
        assertTrue(sent, sent != null && sent.matches(".*recipientCount=1[,}].*"));
    }

    @Test
    public void threadListShowsReplyUnreadMutesClearsAndDeletes() throws Exception {
        AppHost host = compose("Hello Bob", "Bob Brown", null);
        host.step("back");
        // Bob's reply is written straight to the database as if from Bob's device, addressed to
        // Alice in THREAD.
        FirebaseUtils.createMessage(host.app, "m-bob", "1002", THREAD, "Hi Alice", "Bob Brown", false, 0, "1001", null, null, true);
        String list = waitFor(host, "#threadLastMessage \"Hi Alice\"", 5000);
        assertTrue(host.current() instanceof MyConversationListActivity);
        // The thread list shows Bob's reply as last message and Alice's unread bubble as 1.
        assertTrue(list, list.contains("#threadLastMessage \"Hi Alice\"") && list.contains("#threadUnreadBubble \"1\""));
        host.step("click mute");
        // Muting is written to both copies of the thread's state: Alice's user index and the
        // thread's recipient entry.
        assertEquals(1L, db("users/1001/threads/" + THREAD + "/is_muted"));
        assertEquals(1L, db("threads/" + THREAD + "/recipients/1001/is_muted"));
        long joined = (Long) db("users/1001/threads/" + THREAD + "/joining_time");
        host.step("click clear_chat");
        host.step("click clear");
        // Clearing the chat moves Alice's joining_time forward rather than deleting messages, so a
        // later value than before is the check.
        assertTrue((Long) db("users/1001/threads/" + THREAD + "/joining_time") > joined);
        host.step("click leave_chat");
        host.step("click delete");
        assertEquals(1L, db("threads/" + THREAD + "/details/is_deleted"));
        // Deleting the thread flags it deleted and drops Bob's inclusion to 0.
        assertEquals(0L, db("users/1002/threads/" + THREAD + "/is_included"));
        assertFalse(host.screen().contains("Hi Alice"));
    }

    @Test
    public void chatSessionSendsTextAndLikes() throws Exception {
        AppHost host = compose("Hello Bob", "Bob Brown", null);
        host.step("back");
        host.step("click threadContainer");
        assertTrue(waitFor(host, "#message \"Hello Bob\"", 8000).contains("#message \"Hello Bob\""));
        // The whitespace-only message must not be sent. Otherwise Bob's unread count and the push
        // count below would be 3 instead of 2 (Hello Bob plus How are you?).
        host.step("type msg   ");
        host.step("click send");
        host.step("type msg How are you?");
        host.step("click send");
        assertTrue(waitFor(host, "#message \"How are you?\"", 5000).contains("#message \"How are you?\""));
        assertEquals("How are you?", db("threads/" + THREAD + "/details/last_message_snippet"));
        assertEquals(2L, db("threads/" + THREAD + "/recipients/1002/unread_count"));
        assertEquals(2, StandInServer.records("pushes").size());
    }

    @Test
    public void ownGroupMessageIsLikedShowsLikersAndStatusAndIsRecalled() throws Exception {
        AppHost host = compose("Hello team", null, "Bob's Team");
        // Group thread ids are not fixed, so the id is read back; after the @Before wipe and one
        // compose, the threads map holds exactly this thread and its one message.
        String t = (String) ((Map<?, ?>) db("threads")).keySet().iterator().next();
        String m = "threads/" + t + "/messages/" + ((Map<?, ?>) db("threads/" + t + "/messages")).keySet().iterator().next();
        waitFor(host, "#reaction", 8000);
        host.step("click reaction");
        // A like is stored as the liker's id under the message's reactions/likes.
        assertEquals("1001", db(m + "/reactions/likes"));
        host.step("longclick message");
        host.step("click \"Likes\"");
        assertTrue(host.current() instanceof UserReactionList && host.screen().contains("#name \"Alice Anders\""));
        host.step("back");
        host.step("longclick message");
        host.step("click \"Message Status\"");
        String status = waitFor(host, "Bob Brown", 3000);
        // The status list shows the other members (Bob, Carol) but not the sender Alice.
        assertTrue(status, host.current() instanceof MessageStatusActivity && status.contains("Carol") && !status.contains("Alice"));
        host.step("back");
        host.step("longclick message");
        host.step("click \"Delete\"");
        host.step("click ui_layout_delete_chat_message");
        // Deleting one's own message sets is_recalled on it and removes its text from the chat.
        assertEquals(1L, db(m + "/is_recalled"));
        assertFalse(host.screen().contains("Hello team"));
        // Removing Alice from the thread from outside must hide the input panel once the change
        // arrives.
        root().child("threads/" + t + "/recipients/1001/is_included").setValue(0);
        host.settle(1000);
        assertFalse(host.find("panel").isShown());
    }

    @Test
    public void photoTakenWhileTheSystemRecreatesTheChatIsSent() throws Exception {
        AppHost host = compose("Hello Bob", "Bob Brown", null);
        waitFor(host, "#reaction", 8000);
        host.step("click ic_add_attachment");
        host.step("click \"Photo\"");
        // Setting the host flag before Take Photo makes the capture happen while the chat activity
        // is recreated; the photo must still reach caption adding and be sent.
        host.recreateWhileCapturing = true;
        host.step("click \"Take Photo\"");
        waitFor(host, "CaptionAddingActivity", 5000);
        host.step("type message Snap");
        host.step("click send");
        String screen = waitFor(host, "#caption \"Snap\"", 8000);
        assertTrue(screen, host.current() instanceof ChatSessionActivity && screen.contains("#caption \"Snap\""));
    }

    @Test
    public void photoWithCaptionIsUploadedAndOpensFullScreen() throws Exception {
        AppHost host = compose("Hello Bob", "Bob Brown", null);
        waitFor(host, "#reaction", 8000);
        // The media step supplies photo.png for the library picker used a few steps later.
        host.step("media photo.png");
        host.step("click ic_add_attachment");
        host.step("click \"Photo\"");
        host.step("click \"Photo Library\"");
        host.step("pick photo.png");
        waitFor(host, "CaptionAddingActivity", 5000);
        host.step("type message Sunset");
        host.step("click send");
        waitFor(host, "#caption \"Sunset\"", 8000);
        Map<?, ?> messages = (Map<?, ?>) db("threads/" + THREAD + "/messages");
        String photo = null;
        // Finds the photo message's key by matching the caption stored at payload.text.
        for (Map.Entry<?, ?> e : messages.entrySet()) if ("Sunset".equals(((Map<?, ?>) ((Map<?, ?>) e.getValue()).get("payload")).get("text"))) photo = (String) e.getKey();
        String pending = "threads/" + THREAD + "/messages/" + photo + "/is_pending";
        // Polls the message's is_pending flag until it becomes 0, which marks the upload as
        // finished; the stored object's key is the message key plus ".jpeg".
        for (long end = SystemClock.uptimeMillis() + 8000; !Long.valueOf(0).equals(db(pending)) && SystemClock.uptimeMillis() < end; ) host.settle(500);
        assertEquals(0L, db(pending));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + "/s3/standin-quickchat/quickchat/media/" + photo + ".jpeg").openConnection();
        assertEquals(200, c.getResponseCode());
        host.step("click image");
        assertTrue(host.current() instanceof ImageViewActivity && host.screen().contains("#caption \"Sunset\""));
    }

    @Test
    public void videoAndRecordedAudioAreUploadedEncodedAndShown() throws Exception {
        AppHost host = compose("Hello Bob", "Bob Brown", null);
        waitFor(host, "#reaction", 8000);
        for (String s : new String[]{"media clip.mp4", "click ic_add_attachment", "click \"Video\"", "click \"Video Library\"", "pick clip.mp4"}) host.step(s);
        waitFor(host, "CaptionAddingActivity", 5000);
        host.step("type message Waves");
        host.step("click send");
        for (String s : new String[]{"click ic_add_attachment", "click \"Audio\"", "click \"Record Audio\"", "click recorder_start", "idle 500", "click recorder_stop"}) host.step(s);
        List<String> encoded = new ArrayList<>();
        // Rebuilds the list each round, counting only messages that are no longer pending and
        // whose payload path starts with "enc_" plus their own key. It stops at two (the video and
        // the recording) or after 10 s of app time.
        for (long end = SystemClock.uptimeMillis() + 10000; encoded.size() < 2 && SystemClock.uptimeMillis() < end; host.settle(500)) {
            encoded.clear();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) db("threads/" + THREAD + "/messages")).entrySet()) {
                Map<?, ?> m = (Map<?, ?>) e.getValue();
                String path = (String) ((Map<?, ?>) m.get("payload")).get("path");
                if (Long.valueOf(0).equals(m.get("is_pending")) && path != null && path.startsWith("enc_" + e.getKey())) encoded.add(path);
            }
        }
        assertEquals(2, encoded.size());
        for (String path : encoded) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + "/s3/standin-quickchat/quickchat/media/" + path).openConnection();
            assertEquals(200, c.getResponseCode());
        }
        // Exactly one of the two encoded files is an mp3, so the audio and the video were encoded
        // to different formats.
        assertTrue(encoded.toString(), encoded.get(0).endsWith(".mp3") != encoded.get(1).endsWith(".mp3"));
        String screen = host.screen();
        // Splitting on "#play_video" into three pieces means the marker appears twice, once per
        // media message.
        assertTrue(screen, host.current() instanceof ChatSessionActivity && screen.contains("#caption \"Waves\"") && screen.split("#play_video").length == 3);
    }

    @Test
    public void settingsRenamesGroup() throws Exception {
        AppHost host = compose("Hello team", null, "Bob's Team");
        host.step("click ic_info");
        assertTrue(host.current() instanceof SettingsActivity);
        host.step("click group_rename");
        // A blank name is tried first and the dialog reopened; only "Team A" ends up stored.
        host.step("type edit_group_name  ");
        host.step("click rename");
        host.step("click group_rename");
        host.step("type edit_group_name Team A");
        host.step("click rename");
        String screen = waitFor(host, "#title \"Team A\"", 5000);
        assertTrue(screen, host.current() instanceof ChatSessionActivity && screen.contains("#title \"Team A\""));
        Map<?, ?> thread = (Map<?, ?>) ((Map<?, ?>) db("threads")).values().iterator().next();
        Map<?, ?> details = (Map<?, ?>) thread.get("details");
        assertEquals("Team A", details.get("name"));
        // Four recipients are Alice plus the group's Bob, Carol and Dan; the group flag is 1 and
        // the thread holds two messages in total.
        assertEquals(4L, details.get("recipient_count"));
        assertEquals(1L, details.get("is_group_thread"));
        assertEquals(2, ((Map<?, ?>) thread.get("messages")).size());
    }

    @Test
    public void groupPictureIsUploadedAndAnnounced() throws Exception {
        AppHost host = compose("Hello team", null, "Bob's Team");
        String t = (String) ((Map<?, ?>) db("threads")).keySet().iterator().next();
        for (String s : new String[]{"media face.png", "click ic_info", "click group_picture", "click \"Photo Library\"", "pick face.png"}) host.step(s);
        // Waits for the confirmation toast before reading the thumbnail path from the thread
        // details.
        String settings = waitFor(host, "Group picture updated.", 5000);
        assertTrue(settings, settings.contains("toast \"Group picture updated.\""));
        String thumb = (String) db("threads/" + t + "/details/thumbnail");
        assertTrue(thumb, thumb.endsWith(".jpeg"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + "/s3/standin-quickchat/quickchat/media/" + thumb).openConnection();
        assertEquals(200, c.getResponseCode());
        host.step("back");
        // Back in the chat, the picture change shows up as a message in the thread.
        String chat = waitFor(host, "You changed the group picture", 3000);
        assertTrue(chat, host.current() instanceof ChatSessionActivity && chat.contains("#text \"You changed the group picture\""));
    }

    @Test
    public void groupPictureTakenWhileTheSystemRecreatesTheSettingsIsUploaded() throws Exception {
        AppHost host = compose("Hello team", null, "Bob's Team");
        host.step("click ic_info");
        host.step("click group_picture");
        // The same recreation during capture as in the photo test, but on the settings screen; the
        // upload must still finish and toast there.
        host.recreateWhileCapturing = true;
        host.step("click \"Take Photo\"");
        String settings = waitFor(host, "Group picture updated.", 5000);
        assertTrue(settings, host.current() instanceof SettingsActivity && settings.contains("toast \"Group picture updated.\""));
    }

    @Test
    public void settingsListMembersBrowsesGroupsAndMutes() throws Exception {
        AppHost host = compose("Hello team", null, "Bob's Team");
        String t = (String) ((Map<?, ?>) db("threads")).keySet().iterator().next();
        host.step("click ic_info");
        host.step("click members_list");
        String members = waitFor(host, "Dan Diaz", 3000);
        // The chat member list marks an admin and includes the group members.
        assertTrue(members, host.current() instanceof ChatMemberList && members.contains("#group_admin_label \"Admin\"") && members.contains("Carol Chen"));
        host.step("menu action_add");
        assertTrue(waitFor(host, "Bob's Team", 3000), host.current() instanceof GroupListActivity);
        host.step("click \"Bob's Team\"");
        assertTrue(waitFor(host, "#first_name \"Carol\"", 3000), host.current() instanceof MemberListActivity);
        host.step("back");
        // Three backs return from member list, group list and chat member list to settings, where
        // the notification switch mutes the thread.
        host.step("back");
        host.step("back");
        host.step("click notification_switch");
        assertTrue(host.current() instanceof SettingsActivity);
        assertEquals(1L, db("users/1001/threads/" + t + "/is_muted"));
        assertEquals(1L, db("threads/" + t + "/recipients/1001/is_muted"));
    }

    @Test
    public void adminAddsMemberAndMemberLeavesGroup() throws Exception {
        AppHost host = compose("Hello team", null, "Bob's Team");
        String t = (String) ((Map<?, ?>) db("threads")).keySet().iterator().next();
        // Admin path: settings, chat member list, then the add action that opens the group picker.
        for (String s : new String[]{"click ic_info", "click members_list", "menu action_add"}) host.step(s);
        waitFor(host, "My LOS", 3000);
        host.step("click \"My LOS\"");
        waitFor(host, "#first_name \"Eve\"", 3000);
        host.step("click \"Eve\"");
        host.step("menu save");
        String members = waitFor(host, "Eve Evans", 3000);
        assertTrue(members, host.current() instanceof ChatMemberList && members.contains("Eve Evans"));
        assertEquals(1L, db("threads/" + t + "/recipients/1005/is_included"));
        assertEquals(1L, db("users/1005/threads/" + t + "/is_included"));
        // Adding Eve (1005) raises the recipient count from 4 to 5 and indexes the thread under
        // her user; the latest push must include her.
        assertEquals(5L, db("threads/" + t + "/details/recipient_count"));
        List<?> pushes = StandInServer.records("pushes");
        assertTrue(pushes.toString(), ((List<?>) ((Map<?, ?>) pushes.get(pushes.size() - 1)).get("receivers")).contains("1005"));
        for (String s : new String[]{"back", "back", "back"}) host.step(s);
        ArrayList<UserObj> users = new ArrayList<>(Arrays.asList(new UserObj(new DownlineUser("1001", "Alice", "Anders"), null), new UserObj(new DownlineUser("1003", "Carol", "Chen"), null)));
        // Bob creates a second group with Alice and Carol straight in the database; the app lists
        // it as "Alice, Carol".
        String g = FirebaseUtils.createConversation(host.app, users, "Hi all", "1002", "Bob", "Brown", 0, false, false, new ArrayList<>(), 0).getId();
        waitFor(host, "Alice, Carol", 5000);
        for (String s : new String[]{"click \"Alice, Carol\"", "click ic_info", "click leave_conversation", "click leave"}) host.step(s);
        // Leaving sets Alice's inclusion to 0 in both places, and the list keeps only the other
        // group.
        assertEquals(0L, db("threads/" + g + "/recipients/1001/is_included"));
        assertEquals(0L, db("users/1001/threads/" + g + "/is_included"));
        String list = host.screen();
        assertTrue(list, host.current() instanceof MyConversationListActivity && !list.contains("Alice, Carol") && list.contains("Hello team"));
    }

    @Test
    public void listOrdersByLatestMessageCountsUnreadAndSpellsOutMentions() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click \"Open\"");
        host.step("click \"Quick Chat\"");
        ArrayList<UserObj> alice = new ArrayList<>(Arrays.asList(new UserObj(new DownlineUser("1001", "Alice", "Anders"), null)));
        FirebaseUtils.createConversation(host.app, alice, "Hi from Bob", "1002", "Bob", "Brown", 0, false, false, new ArrayList<>(), 0);
        // Lets time pass between the two conversations so their latest-message times can order the
        // list.
        host.settle(300);
        FirebaseUtils.createConversation(host.app, alice, "Hi from Carol", "1003", "Carol", "Chen", 0, false, false, new ArrayList<>(), 0);
        waitFor(host, "Hi from Carol", 5000);
        String list = waitFor(host, "Hi from Bob", 3000);
        // Carol's newer conversation must come first; indexOf of "Carol Chen" being above 0 also
        // rules out -1, i.e. a missing row.
        assertTrue(list, list.indexOf("Carol Chen") < list.indexOf("Bob Brown") && list.indexOf("Carol Chen") > 0);
        // Bob writes into THREAD with a "<@1001>" token and Alice listed as mentioned; the list
        // must spell it out as "@Alice Anders".
        FirebaseUtils.createMessage(host.app, "m-mention", "1002", THREAD, "See you <@1001>", "Bob Brown", false, 0, "1001", null,
                Arrays.asList(new DownlineUser("1001", "Alice", "Anders")), true);
        list = waitFor(host, "See you @Alice Anders", 5000);
        // The new message moves Bob's thread back above Carol's; Alice's unread bubble reaches 2
        // (the opening message and the mention).
        assertTrue(list, list.indexOf("Bob Brown") < list.indexOf("Carol Chen") && list.contains("#threadUnreadBubble \"2\""));
        // Bob wrote the message, so his own unread count stays 0.
        assertEquals(0L, db("threads/" + THREAD + "/recipients/1002/unread_count"));
        assertEquals("See you @Alice Anders", db("threads/" + THREAD + "/details/last_message_snippet"));
    }

    @Test
    public void groupDiffIsResolvedByTheAdmin() throws Exception {
        AppHost host = compose("Hello team", null, "Bob's Team");
        Map<?, ?> threads = (Map<?, ?>) db("threads");
        String t = (String) threads.keySet().iterator().next();
        // Bob's recipient entry supplies the group_id that the diff must name.
        Map<?, ?> bob = (Map<?, ?>) db("threads/" + t + "/recipients/1002");
        Map<String, Object> changes = new HashMap<>();
        changes.put("1005", person(1, "Eve", "Evans"));
        changes.put("1004", person(2, "Dan", "Diaz"));
        Map<String, Object> group = new HashMap<>();
        group.put("group_id", bob.get("group_id"));
        group.put("group_name", "Bob's Team");
        group.put("group_type", 1);
        group.put("recipients", changes);
        // The diff holds one group entry: Eve with status 1 and Dan with status 2. Setting
        // group_status to 2 shows the resolution bar clicked below.
        root().child("threads/" + t + "/group_diff").setValue(Arrays.asList(group));
        root().child("threads/" + t + "/details/group_status").setValue(2);
        host.settle(1000);
        host.step("click layout_group_resolution");
        assertTrue(waitFor(host, "Eve", 5000), host.current() instanceof GroupResolutionActivity);
        host.step("click add_all");
        host.step("click remove_all");
        host.step("menu save");
        host.settle(1000);
        assertEquals(1L, db("threads/" + t + "/recipients/1005/is_included"));
        assertEquals(1L, db("users/1005/threads/" + t + "/is_included"));
        assertEquals(0L, db("threads/" + t + "/recipients/1004/is_included"));
        // After adding all and removing all, Eve is included and Dan excluded, so the count goes 4
        // + 1 − 1 = 4; saving clears group_diff to "" and group_status to 0.
        assertEquals(4L, db("threads/" + t + "/details/recipient_count"));
        assertEquals("", db("threads/" + t + "/group_diff"));
        assertEquals(0L, db("threads/" + t + "/details/group_status"));
    }

    @Test
    public void backingOutOfTheGroupPickerKeepsTheTypedCompose() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click \"Open\"");
        host.step("click \"Quick Chat\"");
        host.step("click fab");
        host.step("type recipients_info Bob");
        host.settle(1500);
        host.step("click \"Bob Brown\"");
        host.step("type msg Draft for Bob");
        host.step("click add");
        // Opening the group picker after typing, then backing out, must return to compose with the
        // draft text still there.
        assertTrue(waitFor(host, "Bob's Team", 3000), host.current() instanceof GroupListActivity);
        host.step("back");
        host.settle(500);
        String screen = host.screen();
        assertTrue(screen, host.current() instanceof ComposeActivity && screen.contains("#msg \"Draft for Bob\""));
    }

    @Test
    public void groupResolutionWithNoDifferencesShowsNoRowsAndStopsLoading() throws Exception {
        AppHost host = compose("Hello team", null, "Bob's Team");
        String t = (String) ((Map<?, ?>) db("threads")).keySet().iterator().next();
        // An empty-string diff with status 2 must open the resolution screen with both lists empty
        // and the refresh spinner stopped.
        root().child("threads/" + t + "/group_diff").setValue("");
        root().child("threads/" + t + "/details/group_status").setValue(2);
        host.settle(1000);
        host.step("click layout_group_resolution");
        host.settle(1500);
        assertTrue(host.screen(), host.current() instanceof GroupResolutionActivity);
        assertEquals(0, ((RecyclerView) host.find("add_list")).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) host.find("remove_list")).getAdapter().getItemCount());
        assertFalse("loader still shown", ((SwipeRefreshLayout) host.find("layout_swipe_refresh")).isRefreshing());
    }

    @Test
    public void oneToOneSeenFollowsTheOtherMemberWhoseIdIsInsideOurs() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click \"Open\"");
        host.step("click \"Quick Chat\"");
        ArrayList<UserObj> alice = new ArrayList<>(Arrays.asList(new UserObj(new DownlineUser("1001", "Alice", "Anders"), null)));
        // The other member's id "100" is a prefix of Alice's "1001"; the thread id is checked
        // first so the Seen lookup below uses it.
        String t = FirebaseUtils.createConversation(host.app, alice, "Hi from Zed", "100", "Zed", "Zane", 0, false, false, new ArrayList<>(), 0).getId();
        assertEquals("1001001", t);
        waitFor(host, "Zed Zane", 5000);
        host.step("click \"Zed Zane\"");
        host.step("type msg Hello Zed");
        host.step("click send");
        assertTrue(waitFor(host, "#message \"Hello Zed\"", 8000).contains("#status_label \"Delivered\""));
        long last = 0;
        // The latest message time is the maximum "time" over all messages in the thread.
        for (Object m : ((Map<?, ?>) db("threads/" + t + "/messages")).values()) last = Math.max(last, (Long) ((Map<?, ?>) m).get("time"));
        // Zed's last_seen_time under his own user index, set to that latest time, must switch the
        // status label from Delivered to Seen.
        root().child("users/100/threads/" + t + "/last_seen_time").setValue(last);
        host.settle(1000);
        String chat = host.screen();
        assertTrue(chat, host.current() instanceof ChatSessionActivity && chat.contains("#status_label \"Seen\"") && !chat.contains("Delivered"));
    }

    /**
     * Builds one recipient entry of a group_diff; in groupDiffIsResolvedByTheAdmin, status 1 marks
     * a member to add and status 2 one to remove.
     */
    private static Map<String, Object> person(int status, String first, String last) {
        Map<String, Object> p = new HashMap<>();
        p.put("status", status);
        p.put("first_name", first);
        p.put("last_name", last);
        return p;
    }
}
