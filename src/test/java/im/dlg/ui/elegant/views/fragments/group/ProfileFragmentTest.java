/*
 * Opens a user's profile as the signed-in Ann and works each control in turn: add to contacts,
 * favourite, block, then the phone row's menu. Each click is checked on screen by a label that
 * changes, and the first three are also checked in the messenger core. Unlike the group test,
 * sign-in happens inside the test, so setUp only starts the server and installs the module.
 */
package im.dlg.ui.elegant.views.fragments.group;

import static im.dlg.core.CallsTest.idleUntil;
import static im.dlg.core.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import im.dlg.core.MessengerCore;
import im.dlg.core.entity.Peer;
import im.dlg.sdk.BaseUiModule;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.controllers.profile.ProfileActivity;
import im.dlg.ui.elegant.ElegantModule;
import im.dlg.ui.elegant.R;
import server.MessengerServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private MessengerServer server;
    private ProfileActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new MessengerServer().start();
        System.setProperty("im.dlg.endpoint", server.endpoint());
        DialogSDK.get().setMessageDelegate(new ElegantModule());
    }

    @After
    public void tearDown() {
        System.clearProperty("im.dlg.endpoint");
        DialogSDK.get().setMessageDelegate(new BaseUiModule());
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest dialog as a support AlertDialog; a dialog of another type makes the cast
     * throw.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void annAddsBobToContactsFavouritesAndBlocksHimAndHisPhoneMenuDials() throws Exception {
        server.addUser("+15550701", "Ann", null, false);
        // Bob gets the nickname bob, which the screen shows as @bob in the value view of the nick
        // container's first row.
        int bob = server.addUser("+15550702", "Bob", "bob", false);
        MessengerCore ann = DialogSDK.get().getMessenger();
        await(ann.startPhoneAuth("+15550701"));
        await(ann.validateCode(server.codeFor("+15550701")));
        // An empty email address gets no row
        ann.user(bob).emails.set(Collections.singletonList(""));
        activity = Robolectric.buildActivity(ProfileActivity.class, new Intent()
                .putExtra(ProfileActivity.EXTRA_UID, bob)).setup().get();
        idleUntil(() -> activity.findViewById(R.id.block_container) != null);
        assertEquals("Bob", activity.getTitle().toString());
        assertEquals("@bob", ((TextView) ((ViewGroup) activity.findViewById(R.id.nick_container)).getChildAt(0)
                .findViewById(R.id.value)).getText().toString());

        activity.findViewById(R.id.add_to_contacts).performClick();
        idleUntil(() -> text(R.id.members_add_title).equals("In contacts"));
        // The add is checked twice: by the label on screen and by Bob being first among the
        // contacts the core loads.
        assertEquals(bob, await(ann.loadContacts()).get(0).getId());

        activity.findViewById(R.id.favourites_container).performClick();
        idleUntil(() -> text(R.id.favourites_title).equals("Remove from favourites") && ann.isFavourite(Peer.user(bob)));

        activity.findViewById(R.id.block_container).performClick();
        // Blocking asks first; only the dialog's positive button blocks, after which the row
        // offers to unblock.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(R.id.settings_block_title).equals("Unblock user"));

        // With the empty email skipped, the contacts container holds a single row, the phone
        // number.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.contacts_container)).getChildCount());
        ((ViewGroup) activity.findViewById(R.id.contacts_container)).getChildAt(0).performClick();
        // The first entry of the phone row's menu must start a dial intent for tel: and Bob's
        // number, which the shadow activity records instead of launching.
        dialog().getListView().performItemClick(null, 0, 0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550702", dial.getDataString());
    }
}
