/*
 * Drives the group info screen against a MessengerServer started for each test. setUp registers
 * users and signs Ann in through the SDK's shared messenger. Each test creates a group or channel
 * through that messenger, opens GroupInfoActivity on its id, then acts on the views or on the core
 * and waits for the other side to follow. Changes made in the core, such as a new title or an
 * invited member, are checked on screen, and clicks such as removing a member or leaving are
 * checked in the core.
 */
package im.dlg.ui.elegant.views.fragments.group;

import static im.dlg.core.CallsTest.idleUntil;
import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import im.dlg.core.MessengerCore;
import im.dlg.core.entity.Peer;
import im.dlg.sdk.BaseUiModule;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.controllers.group.GroupInfoActivity;
import im.dlg.ui.elegant.ElegantModule;
import im.dlg.ui.elegant.R;
import server.MessengerServer;

/**
 * Ann made a group with Bob and Carl, who have not signed in, and a channel; she opens their info.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoFragmentTest {

    private MessengerServer server;
    private MessengerCore ann;
    /**
     * Bob's user id as returned by addUser; he never signs in, so he counts as a member but not as
     * online.
     */
    private int bob;
    private GroupInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        server.addUser("+15550901", "Ann", null, false);
        bob = server.addUser("+15550902", "Bob", null, false);
        ann = DialogSDK.get().getMessenger();
        await(ann.startPhoneAuth("+15550901"));
        await(ann.validateCode(server.codeFor("+15550901")));
        DialogSDK.get().setMessageDelegate(new ElegantModule());
    }

    @After
    public void tearDown() {
        System.clearProperty("im.dlg.endpoint");
        DialogSDK.get().setMessageDelegate(new BaseUiModule());
        server.stop();
    }

    /**
     * Starts the screen for a group id through the EXTRA_GID extra and setup(), which runs create,
     * start and resume, then waits until the leave button exists before a test reads any view;
     * both the group and the channel screen have that button.
     */
    private void open(int gid) throws InterruptedException {
        activity = Robolectric.buildActivity(GroupInfoActivity.class, new Intent()
                .putExtra(GroupInfoActivity.EXTRA_GID, gid)).setup().get();
        idleUntil(() -> activity.findViewById(R.id.leave) != null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the most recently shown AlertDialog, so it must come after
     * the action that opens the confirmation.
     */
    private static void confirm() throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theGroupShowsItsInfoCopiesItsLinkRemovesAMemberAndIsLeft() throws Exception {
        int carl = server.addUser("+15550903", "Carl", null, false);
        // Ann creates Team with Bob and Carl: with her that makes three members, and only she has
        // signed in, hence "1 online / 3 members" below.
        int gid = await(ann.createGroup("Team", "Our team", null, new int[]{bob, carl}));
        open(gid);
        assertEquals("Team", text(R.id.title));
        assertEquals("Created by you", text(R.id.created_by));
        assertEquals("Our team", text(R.id.about));
        assertEquals("1 online / 3 members", text(R.id.members_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_buttons).getVisibility());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The click sits inside the polled condition, so every check clicks again until the
        // clipboard holds a link under the server's endpoint followed by join/; String.valueOf
        // turns a null text into "null", which fails the check instead of throwing.
        idleUntil(() -> {
            activity.findViewById(R.id.link_enabled).performClick();
            return String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()).startsWith(server.endpoint() + "join/");
        });

        await(ann.editGroupTitle(gid, "Crew"));
        idleUntil(() -> text(R.id.title).equals("Crew"));

        // The members by id: Ann, Bob, Carl, and Dan, just added, whose row gets his name and menu.
        ListView members = (ListView) activity.findViewById(R.id.groupList);
        int dan = server.addUser(null, "Dan", null, false);
        await(ann.inviteMember(gid, dan));
        idleUntil(() -> members.getAdapter().getCount() == 4
                && "Dan".equals(((TextView) members.getAdapter().getView(3, null, members)).getText().toString()));
        // Clicking Dan's row, position 3 with his id, opens his member menu, whose third entry
        // (index 2) offers his removal.
        members.performItemClick(members.getAdapter().getView(3, null, members), 3, dan);
        assertEquals("Remove Dan", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(2).toString());
        assertEquals("Bob", ((TextView) members.getAdapter().getView(1, null, members)).getText().toString());
        // Choosing the third entry of Bob's menu and confirming it removes him from the group.
        members.performItemClick(members.getAdapter().getView(1, null, members), 1, bob);
        assertEquals("Remove Bob", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(2).toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        confirm();
        // Four members less Bob leaves 3, both in the list adapter and in the core's member count.
        idleUntil(() -> members.getAdapter().getCount() == 3 && ann.group(gid).membersCount.get() == 3);

        activity.findViewById(R.id.leave).performClick();
        assertEquals("Leave group", text(R.id.leave));
        confirm();
        idleUntil(activity::isFinishing);
        assertFalse(ann.group(gid).isMember.get());
    }

    @Test
    public void theChannelShowsNoMembersAndSwitchesItsNotifications() throws Exception {
        // For a channel the screen hides the top buttons and the about block and has no member
        // list at all, so groupList is null rather than hidden.
        int gid = await(ann.createChannel("News", null, null, new int[]{bob}));
        open(gid);
        assertEquals("News", text(R.id.title));
        assertEquals("Leave channel", text(R.id.leave));
        assertEquals(View.GONE, activity.findViewById(R.id.top_buttons).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.about_info).getVisibility());
        assertNull(activity.findViewById(R.id.groupList));

        // The starting state is read first, so the test passes whichever way notifications begin;
        // the click must flip that state in the core.
        boolean enabled = ann.isNotificationsEnabled(Peer.group(gid));
        activity.findViewById(R.id.notifications_switcher).performClick();
        idleUntil(() -> ann.isNotificationsEnabled(Peer.group(gid)) == !enabled);
    }
}
