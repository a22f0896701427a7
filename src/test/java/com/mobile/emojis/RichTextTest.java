/*
 * Tests RichTextView and RichEditText against an emoji map written straight into ClientPreference,
 * without a server or a login. The cases are which tokens become EmojiSpan or MentionSpan, how
 * typing "@" offers matching members and commits the choice as a mention, and how backspace treats
 * a span. Member is a minimal AutoCompleteItem that supplies the ids used in mentions and the
 * names shown in the popup.
 */
package com.mobile.emojis;

import android.os.Looper;
import android.text.Editable;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrino.cloudmessage.AppHost;
import com.mobile.emojis.config.Keys;
import com.mobile.emojis.model.AutoCompleteItem;
import com.mobile.emojis.pref.ClientPreference;
import com.mobile.emojis.span.EmojiSpan;
import com.mobile.emojis.span.MentionSpan;
import com.mobile.emojis.util.AutoCompleteHelper;
import com.mobile.emojis.view.RichEditText;
import com.mobile.emojis.view.RichTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules rich text rests on: which codes and mentions become spans, mention completion, and erasing a span whole. */
@RunWith(RobolectricTestRunner.class)
public class RichTextTest {
    /**
     * Created fresh before each test so that each test's views start from a new activity.
     */
    private AppCompatActivity activity;

    private static final class Member implements AutoCompleteItem {
        private final String id, name;

        Member(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override public String getId() { return id; }

        @Override public String getName() { return name; }

        /**
         * ArrayAdapter displays and filters items by toString, so this returns the name that typed
         * text is matched against.
         */
        @Override public String toString() { return name; }
    }

    @Before
    public void storeEmojiMap() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A real image file in the cache, so that each map entry's localCachedPath points to a
        // readable file.
        File png = new File(activity.getCacheDir(), "smile.png");
        Files.write(png.toPath(), AppHost.tinyMedia("smile.png", 0));
        // Only :smile: and :cool: are in the map, and both share the same cached image; any other
        // code stays text.
        ClientPreference.getInstance().putString(activity, Keys.EMOJI_MAP.getKey(), "[{\"icons\":["
                + "{\"code\":\":smile:\",\"url\":\"u1\",\"localCachedPath\":\"" + png + "\"},"
                + "{\"code\":\":cool:\",\"url\":\"u2\",\"localCachedPath\":\"" + png + "\"}]}]");
    }

    @Test
    public void knownCodesAndMentionsBecomeSpans() {
        RichTextView view = new RichTextView(activity);
        view.setAutoCompleteList(Arrays.asList(new Member("1002", "Bob Brown")));
        // ":smile::cool:" gives two emojis even with no space between them. ":nope:" is unknown,
        // and ":smile" has no closing colon, so neither becomes a span. Both <@…> tokens become
        // mentions, for 2 emojis and 2 mentions in all.
        view.setText(":smile::cool: :nope: <@1002> <@1009> :smile");
        Spanned text = (Spanned) view.getText();
        EmojiSpan[] emojis = text.getSpans(0, text.length(), EmojiSpan.class);
        assertEquals(2, emojis.length);
        assertEquals(":smile:", text.subSequence(text.getSpanStart(emojis[0]), text.getSpanEnd(emojis[0])).toString());
        assertEquals(":cool:", text.subSequence(text.getSpanStart(emojis[1]), text.getSpanEnd(emojis[1])).toString());
        MentionSpan[] mentions = text.getSpans(0, text.length(), MentionSpan.class);
        // 1009 is not in the list yet still gets a span, so the <@id> form alone is enough;
        // toString returns the raw token.
        assertEquals(Arrays.asList("<@1002>", "<@1009>"), Arrays.asList(mentions[0].toString(), mentions[1].toString()));
    }

    @Test
    public void mentionIsOfferedAfterAnAtSignAndInsertedAsOneSpan() throws Exception {
        List<AutoCompleteItem> members = Arrays.asList(new Member("1002", "Bob Brown"), new Member("1003", "Carol Chen"));
        RichEditText edit = new RichEditText(activity);
        activity.setContentView(edit);
        // The adapter supplies the popup rows, and setAutoCompleteList supplies the name-to-id
        // mapping used when a choice is committed.
        edit.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, members));
        edit.setAutoCompleteList(members);
        edit.isAutoCompleteEnabled(true);
        edit.requestFocus();
        // After "@Bo", filtering leaves only the member whose name starts with "Bo".
        edit.getText().append("Hi @Bo");
        // ArrayAdapter filters on a worker thread and posts back, so the test idles the main
        // looper up to 20 times, 50 ms apart, until the popup shows.
        for (int i = 0; i < 20 && !edit.isPopupShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(edit.isPopupShowing());
        assertEquals(1, edit.getAdapter().getCount());
        // Committing replaces "@Bo" with "<@1002>" plus a trailing space; "Hi " is 3 characters,
        // so the span starts at 3.
        edit.onCommitCompletion(new CompletionInfo(0, 0, "Bob Brown"));
        Editable text = edit.getText();
        assertEquals("Hi <@1002> ", text.toString());
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        assertEquals(3, text.getSpanStart(spans[0]));
        // An "@" inside a word, as in an address, must not offer completion.
        assertFalse(new AutoCompleteHelper("mail me@host", '@').getShouldShowAutoComplete());
    }

    @Test
    public void backspaceErasesASpanWholeOnlyRightAfterIt() {
        RichEditText edit = new RichEditText(activity);
        activity.setContentView(edit);
        // Indexes: "a" 0, space 1, ":smile:" 2 to 8, space 9, "b" 10, for a length of 11.
        edit.setText("a :smile: b");
        // With the cursor after "b", backspace deletes one ordinary character.
        edit.setSelection(11);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("a :smile: ", edit.getText().toString());
        // Index 9 is right after the span, so backspace removes all of ":smile:", which leaves "a"
        // and two spaces.
        edit.setSelection(9);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("a  ", edit.getText().toString());
    }
}
