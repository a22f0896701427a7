package com.ixrino.cloudmessage.activity;

import com.ixrino.cloudmessage.AppHost;

import android.widget.TextView;

import com.ixrino.cloudmessage.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.call;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.login;
import static com.ixrino.cloudmessage.activity.MyMessagesTest.drawer;
import static com.ixrino.cloudmessage.activity.MyMessagesTest.find;
import static com.ixrino.cloudmessage.activity.MyMessagesTest.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeliveryReportTest {

    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void reportShowsEachRecipientAndTheGroupsMembers() throws Exception {
        // Uses the first custom group that the backend returns for member 1001; its members
        // include Bob and exclude Frank.
        JSONArray groups = call("cmlm/custom-groups/get-all-groups", "member_id=1001&include_user_group=true")
                .getJSONObject("response").getJSONObject("data").getJSONArray("user_groups");
        int team = groups.getJSONObject(0).getInt("group_id");
        // One message to Frank (1006) directly and to the group, so the report has one user row
        // and one group row.
        msg("messages", "1001", "recipient_users[]=1006&recipient_custom_groups[]=" + team + "&message[subject]=Team update&message[body]=Hi");
        String bobs = find("received_messages", "1002", "Team update").getJSONObject("message").getJSONObject("received").getString("id");
        // Marking Bob's received copy as read makes his row in the group show Read, while Frank's
        // stays Unread.
        msg("received_messages/mark_as_read_bulk", "1002", "received_message_ids=" + bobs);

        AppHost host = login("1001", "alice123");
        drawer(host, "Sent");
        host.step("click \"Team update\"");
        host.step("click delivery_report_btn");
        host.settle(1000);
        assertTrue(host.current() instanceof DeliveryReport);
        String s = host.screen();
        assertTrue(s.contains("#recp_name \"Frank Fox\"") && s.contains("\"Unread\""));
        // The group row as a whole shows Delivered.
        assertTrue(s.contains("#recp_name \"Bob's Team\"") && s.contains("\"Delivered\""));

        // Tapping the group row opens its member list.
        host.step("click \"Bob's Team\"");
        host.settle(1000);
        assertTrue(host.current() instanceof DeliveryReportDeepRecipients);
        s = host.screen();
        assertTrue(s, s.contains("#recp_name \"Bob Brown\"") && s.contains("\"Read\""));
        // Frank is a direct recipient, not a group member, so he must not appear in the group's
        // list.
        assertTrue(!s.contains("Frank Fox"));
    }

    @Test
    public void statusMenuColoursRecipientsBySubscription() throws Exception {
        // Bob (1002) and Frank (1006) are sent the message directly, with no group involved.
        msg("messages", "1001", "recipient_users[]=1002&recipient_users[]=1006&message[subject]=Plan&message[body]=Hi");
        AppHost host = login("1001", "alice123");
        drawer(host, "Sent");
        host.step("click \"Plan\"");
        host.step("click delivery_report_btn");
        host.step("menu reports_status_btn");
        host.settle(1000);
        // The expected colours are read from app resources: green for Bob and orange for Frank.
        assertEquals(host.app.getColor(R.color.subscription_green), ((TextView) host.findText("Bob Brown")).getCurrentTextColor());
        assertEquals(host.app.getColor(R.color.subscription_orange), ((TextView) host.findText("Frank Fox")).getCurrentTextColor());
    }
}
