/*
 * Shows the user's contacts by name in a plain ListView once the messenger's contact load answers,
 * updating the list only on the main thread. A tapped row becomes a user Peer. With the intent
 * action USER_CALL a call starts and the screen closes; otherwise that chat opens and the list
 * stays.
 */
package im.dlg.sdk.controllers.contacts;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import im.dlg.core.api.User;
import im.dlg.core.entity.Peer;
import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.Logger;
import im.dlg.runtime.MainThread;
import im.dlg.sdk.controllers.activity.BaseActivity;
import im.dlg.sdk.core.DialogOpener;
import im.dlg.sdk.util.AppServices;

/**
 * The user's contacts: a contact tapped is called when the intent's action is "USER_CALL", else
 * its chat opens.
 */
public class ContactsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        AppServices.messenger().loadContacts().start(new ResponseHandle<List<User>>() {
            @Override
            public void onResult(List<User> contacts) {
                MainThread.post(() -> show(list, contacts));
            }

            @Override
            public void onError(Exception e) {
                // On failure the list stays empty and the error is only logged.
                Logger.error("Contacts", e);
            }
        });
    }

    private void show(ListView list, List<User> contacts) {
        List<String> names = new ArrayList<>();
        for (User contact : contacts) {
            names.add(contact.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Names were added in contact order, so a row's position indexes the same contact.
        list.setOnItemClickListener((parent, view, position, id) -> onContactClick(Peer.user(contacts.get(position).getId())));
    }

    protected void onContactClick(Peer peer) {
        if ("USER_CALL".equals(getIntent().getAction())) {
            DialogOpener.startCall(this, peer);
            finish();
        } else {
            DialogOpener.open(this, peer);
        }
    }
}
