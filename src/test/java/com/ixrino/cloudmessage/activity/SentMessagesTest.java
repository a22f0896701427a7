/*
 * Seeds 16 sent messages, searches the Sent screen for "report" and checks paging, reading the
 * activity's own message list as data arrives.
 */
package com.ixrino.cloudmessage.activity;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.UserSessionTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SentMessagesTest {

    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void serverSearchShowsMatchesAndLoadsTheNextPage() throws Exception {
        // Sixteen matching messages give, per the awaits, a first page of 15 and a second page of
        // 1.
        for (int i = 1; i <= 16; i++) StandInServer.send("1001", "Report " + i, "Sales", "1002");
        AppHost host = new AppHost();
        UserSessionTest.login(host, "1001", "alice123");
        MyMessagesTest.drawer(host, "Sent");
        // This is the activity's live list, so the lambdas below see pages as they are appended.
        List<BaseModel> shown = ((SentMessages) host.current()).getMessages();
        host.step("click search_button");
        host.step("type search_src_text report");
        host.step("enter search_src_text");
        // Checking the 15th entry's subject makes sure the page holds search results rather than
        // the unfiltered list.
        await(host, () -> shown.size() == 15 && ((SavedMessage) shown.get(14)).getSubject().startsWith("Report"), 15000);
        // Scrolling to the end brings the "Loading" row into view, and clicking it asks for the
        // next page.
        host.step("scroll my_messages_list_view 5000");
        host.step("click \"Loading\"");
        await(host, () -> shown.size() == 16, 15000);
        for (BaseModel m : shown) assertTrue(((SavedMessage) m).getSubject().startsWith("Report"));
        host.step("scroll my_messages_list_view 5000");
        // Cleared so the await below only sees a toast raised by this last load.
        ShadowToast.reset();
        host.step("click \"Loading\"");
        await(host, () -> host.app.getString(R.string.no_more_messages).equals(ShadowToast.getTextOfLatestToast()), 15000);
        // The empty page appends nothing, so the size stays at 16.
        assertEquals(16, shown.size());
    }
}
