/*
 * Checks emojis end to end after a real login, with setup waiting 5000 ms so the emoji map and
 * images can sync. A message whose subject holds :smile: is posted to StandInServer as member
 * 1002, and after a refresh its row must keep the raw code with a single EmojiSpan over it. Then
 * text typed in compose shows that only codes in the synced map become spans, and that backspace
 * right after a span removes the whole span.
 */
package com.mobile.emojis;

import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrino.cloudmessage.AppHost;
import com.mobile.emojis.span.EmojiSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.UserSessionTest.login;
import static org.junit.Assert.assertEquals;

/** Emojis from the app's start: the map and images synced at login show in a received message's row and in typed text. */
@RunWith(RobolectricTestRunner.class)
public class EmojiJobTest {
    private AppHost host;

    @Before
    public void logIn() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        host = new AppHost();
        login(host, "1001", "alice123");
        host.settle(5000);
    }

    @Test
    public void codesShowAsEmojisInRowsAndTypedText() throws Exception {
        // Posting straight to the server as member 1002 stands for another user sending a message
        // to 1001.
        HttpURLConnection bob = (HttpURLConnection) new URL("http://localhost:" + StandInServer.port() + "/msg/messages").openConnection();
        bob.setDoOutput(true);
        try (OutputStream out = bob.getOutputStream()) {
            // A form-encoded body, where + stands for a space and recipient_users[] names 1001.
            out.write("ltdid=1002&message[subject]=Lunch+:smile:&message[body]=At+noon&recipient_users[]=1001".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, bob.getResponseCode());
        host.step("menu refresh_btn_top");
        host.step("idle 3000");
        TextView row = (TextView) host.find("subject");
        // The row text keeps the code's characters; the emoji is drawn by a span over them.
        assertEquals("Lunch :smile:", row.getText().toString());
        assertEquals(1, emojis(row.getText()).length);

        host.step("click compose_msge");
        // Types "Re :cool: :nope:". :cool: is in the synced map and starts at index 3; :nope: is
        // not, so it stays plain text.
        host.step("type cm_subject Re :cool: :nope:");
        EditText subject = (EditText) host.find("cm_subject");
        EmojiSpan[] typed = emojis(subject.getText());
        assertEquals(1, typed.length);
        assertEquals(3, subject.getText().getSpanStart(typed[0]));
        // Index 9 is right after ":cool:" (3 + 6). Backspace there removes all six characters,
        // which leaves "Re  :nope:" with two spaces.
        subject.setSelection(9);
        subject.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("Re  :nope:", subject.getText().toString());
    }

    private static EmojiSpan[] emojis(CharSequence text) {
        // The cast requires the view's text to be Spanned; this returns every EmojiSpan over the
        // whole text.
        return ((Spanned) text).getSpans(0, text.length(), EmojiSpan.class);
    }
}
