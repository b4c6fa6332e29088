package im.dlg.sdk.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;

import im.dlg.core.entity.Peer;
import im.dlg.runtime.android.AppRuntime;
import im.dlg.sdk.controllers.contacts.ContactsActivity;
import im.dlg.sdk.controllers.conversation.ChatActivity;
import im.dlg.sdk.controllers.group.EditTitleActivity;
import im.dlg.sdk.util.AppServices;

/**
 * The intents of the SDK's screens, and of the apps a file or a phone number is handed to.
 */
public final class ConversationIntents {

    public static final String EXTRA_PEER = "peer";
    public static final String EXTRA_COMPOSE = "compose";

    private ConversationIntents() {
    }

    /**
     * The chat with the peer; compose is set when the user opens it to write.
     */
    public static Intent createIntent(Peer peer, boolean compose, Context context) {
        // The peer travels as bytes; toBytes may throw IOException, which is rethrown unchecked,
        // so callers need no try.
        try {
            return new Intent(context, ChatActivity.class)
                    .putExtra(EXTRA_PEER, peer.toBytes())
                    .putExtra(EXTRA_COMPOSE, compose);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Intent privateChatIntent(int uid, boolean compose, Context context) {
        return createIntent(Peer.user(uid), compose, context);
    }

    public static Intent groupChatIntent(int gid, boolean compose, Context context) {
        return createIntent(Peer.group(gid), compose, context);
    }

    /**
     * The phone's new contact screen.
     */
    public static Intent addContactIntent(Context context) {
        // No component is named, so whichever contacts app takes ACTION_INSERT opens it.
        return new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
    }

    /**
     * The messenger keeps no names of its own for contacts: the user is saved in the phone's
     * contacts under the name the user gives there.
     */
    public static Intent renameIntent(int uid, Context context) {
        // The name is read now, so the form is filled with the name as it is at this moment.
        return addContactIntent(context).putExtra(ContactsContract.Intents.Insert.NAME,
                AppServices.messenger().user(uid).name.get());
    }

    public static Intent editGroupTitleIntent(int gid, Context context) {
        return new Intent(context, EditTitleActivity.class).putExtra(EditTitleActivity.EXTRA_GROUP_ID, gid);
    }

    /**
     * The contacts; with the action "USER_CALL" a contact picked is called.
     */
    public static Intent createContactsIntent(Context context) {
        return new Intent(context, ContactsActivity.class);
    }

    /**
     * Views a downloaded file (its descriptor is the local path) in an app that takes its type.
     */
    public static Intent createOpenFileIntent(String fileName, String descriptor) {
        Context context = AppRuntime.getContext();
        // The authority is the package name plus ".files"; getUriForFile throws unless a
        // FileProvider declares it.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(descriptor));
        // Text after the last dot, lower-cased: "Report.PDF" gives "pdf". A name with no dot uses
        // the whole name.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type != null ? type : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Shows a downloaded photo (its descriptor is the local path) in the device's image viewer,
     * opening out of the view it was tapped in. The size and sender are the message's; the viewer
     * takes the file alone.
     */
    public static void openPhoto(Activity activity, View view, int w, int h, String fileName, String descriptor,
                                 int senderId) {
        Intent intent = createOpenFileIntent(fileName, descriptor);
        intent.setDataAndType(intent.getData(), "image/*");
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0,
                view.getWidth(), view.getHeight()).toBundle());
    }

    /**
     * The dialer with the number, in international form.
     */
    public static Intent phoneCallIntent(long phone) {
        // Expects the number with no plus or leading zeros: 4412345678 dials "tel:+4412345678".
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + phone));
    }
}
