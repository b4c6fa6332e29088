/*
 * Runs the chat screen for the peer decoded from the intent. onCreate wires the views to small
 * listener objects and binds the peer's observable values (name, member count, membership or
 * blocked flag) through a ValueBinder that onDestroy unbinds. Handlers that change views post to
 * the main thread. Server commands report to the shared changes handle, which refreshes the
 * DisplayList of messages on success and shows a toast on failure. Voice notes are recorded by a
 * per-activity actor that owns the MediaRecorder, and the SelectionTracker drives the selection
 * bar and the delete action mode.
 */
package im.dlg.sdk.controllers.conversation;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import im.dlg.core.MessengerCore;
import im.dlg.core.api.User;
import im.dlg.core.dialog.bridge.DialogsController;
import im.dlg.core.entity.Message;
import im.dlg.core.entity.Peer;
import im.dlg.core.entity.PeerType;
import im.dlg.core.entity.content.DocumentContent;
import im.dlg.core.entity.content.DocumentSource;
import im.dlg.core.entity.content.MessageContent;
import im.dlg.core.entity.content.PhotoContent;
import im.dlg.core.entity.content.TextContent;
import im.dlg.core.entity.content.VoiceContent;
import im.dlg.core.viewmodel.Group;
import im.dlg.core.viewmodel.ResponseHandle;
import im.dlg.runtime.Logger;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.actors.Actor;
import im.dlg.runtime.actors.ActorProxy;
import im.dlg.runtime.actors.ActorSystem;
import im.dlg.runtime.data.list.DisplayList;
import im.dlg.runtime.dispatch.AsyncRunner;
import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.sdk.DialogSDK;
import im.dlg.sdk.R;
import im.dlg.sdk.controllers.ConversationIntents;
import im.dlg.sdk.controllers.activity.BaseActivity;
import im.dlg.sdk.controllers.conversation.offset.OffsetTracker;
import im.dlg.sdk.controllers.conversation.selection.SelectionTracker;
import im.dlg.sdk.controllers.fragment.ValueBinder;
import im.dlg.sdk.core.DialogOpener;
import im.dlg.sdk.util.AppServices;
import im.dlg.sdk.util.PermissionUtils;

/**
 * The chat with the peer of its intent: the header (avatar, name, call, info), the UI module's
 * chat fragment with the messages, the input with its attach menu, mentions and voice notes, the
 * footer that joins a group or unblocks a user, and the actions on the selected messages.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ChatActivity extends BaseActivity implements ActionMode.Callback {

    // These request codes tell the activity result and permission callbacks which request
    // answered, so they must differ from each other.
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_FILE = 2;
    private static final int REQUEST_CALL = 3;
    private static final int REQUEST_AUDIO = 4;
    // The actor compares messages by identity, so only these exact objects count; any message
    // other than RECORD is treated as a stop.
    private static final Object RECORD = "record";
    private static final Object STOP = "stop";
    // This supplies the upload ids passed to startUpload.
    private static final Random RANDOM = new Random();
    // The peer is told the user types at most once in this many milliseconds.
    private static final long TYPING_INTERVAL = 3000;

    Peer peer;
    private MessengerCore messenger;
    private DialogsController dialogs;
    // The conversation's messages, as the screen's commands leave them.
    DisplayList<Message> messages;
    public final SelectionTracker selection = new SelectionTracker(ChatSelectionChangeListener.create(this));
    private final ConversationDialogHost dialogHost = new ConversationDialogHost(this);
    private final ValueBinder binder = new ValueBinder();
    private ActorProxy voice;
    ActionMode actionMode;
    private TextView title;
    private TextView subtitle;
    private TextView quote;
    private EditText text;
    private ListView mentions;
    private View attachMenu;
    private View selectionBar;
    private View editButton;
    private View replyButton;
    private View input;
    private Button footer;
    private ArrayAdapter<String> mentionNames;
    private List<User> mentionUsers = new ArrayList<>();
    // The index of the '@' that opens the mention being typed, or -1 when there is none;
    // onChatItemClick replaces text from here to the cursor.
    private int mentionStart = -1;
    // Search results are applied only while this still equals the query they were made for.
    private String mentionQuery;
    private List<User> forwardTargets = new ArrayList<>();
    // At most one of replyTo and editing is set: choosing one clears the other, and sending clears
    // both.
    private Message replyTo;
    private Message editing;
    // The uptime in ms when recording began, or 0 when nothing is recording; a release stops a
    // recording only while this is non-zero.
    private long recordStart;
    // Wall-clock time of the last typing notice; it starts at 0, so the first non-empty text sends
    // one.
    private long typingSent;

    // Told the outcome of the screen's commands: a change shows in the messages, a failure in a toast.
    final ResponseHandle changes = new ResponseHandle() {
        @Override
        public void onResult(Object result) {
            // Every success reloads the whole list, whatever the command returned.
            messages.refresh();
        }

        @Override
        public void onError(Exception e) {
            Logger.error("ChatActivity", e);
            // The toast is shown from the main thread and carries the exception's message in the
            // chat_failed text.
            MainThread.post(() -> Toast.makeText(ChatActivity.this, getString(R.string.chat_failed, e.getMessage()),
                    Toast.LENGTH_SHORT).show());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Peer bytes that fail to parse throw an IOException, which is rethrown unchecked, so
            // the screen does not open.
            peer = Peer.fromBytes(getIntent().getByteArrayExtra(ConversationIntents.EXTRA_PEER));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        messenger = AppServices.messenger();
        dialogs = messenger.dialogs();
        messages = new DisplayList<>(continuation -> continuation.resolve(dialogs.getMessages(peer)));
        // The identity hash makes the actor's path specific to this activity instance.
        voice = new ActorProxy(ActorSystem.instance().actorOf("chat/voice/" + System.identityHashCode(this),
                ChatActorProvider.create(this)));
        setContentView(R.layout.activity_chat);
        title = (TextView) findViewById(R.id.chat_title);
        subtitle = (TextView) findViewById(R.id.chat_subtitle);
        quote = (TextView) findViewById(R.id.chat_quote);
        text = (EditText) findViewById(R.id.chat_text);
        mentions = (ListView) findViewById(R.id.chat_mentions);
        attachMenu = findViewById(R.id.chat_attach_menu);
        selectionBar = findViewById(R.id.chat_selection);
        editButton = findViewById(R.id.chat_edit);
        replyButton = findViewById(R.id.chat_reply);
        input = findViewById(R.id.chat_input);
        footer = (Button) findViewById(R.id.chat_footer);
        findViewById(R.id.chat_header).setOnClickListener(ChatHeaderClickListener.create(this));
        findViewById(R.id.chat_avatar).setOnClickListener(ChatAvatarClickListener.create(this));
        findViewById(R.id.chat_info).setOnClickListener(ChatInfoClickListener.create(this));
        findViewById(R.id.chat_call).setOnClickListener(ChatCallClickListener.create(this));
        findViewById(R.id.chat_messages).setOnTouchListener(ChatScrollTouchListener.create(this));
        editButton.setOnClickListener(ChatEditClickListener.create(this));
        replyButton.setOnClickListener(ChatReplyClickListener.create(this));
        findViewById(R.id.chat_forward).setOnClickListener(ChatForwardClickListener.create(this));
        attachMenu.setOnClickListener(ChatEmptyClickListener.getInstance());
        // Both attach items share one listener type, and onChatMenuClick tells them apart by view
        // id.
        findViewById(R.id.chat_attach_photo).setOnClickListener(ChatMenuClickListener.create(this));
        findViewById(R.id.chat_attach_file).setOnClickListener(ChatMenuClickListener.create(this));
        findViewById(R.id.chat_attach).setOnClickListener(ChatMenuOpenClickListener.create(this));
        findViewById(R.id.chat_record).setOnTouchListener(ChatTouchListener.create(this));
        findViewById(R.id.chat_send).setOnClickListener(ChatSendClickListener.create(this));
        footer.setOnClickListener(ChatFooterClickListener.create(this));
        mentionNames = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mentions.setAdapter(mentionNames);
        mentions.setOnItemClickListener(ChatItemClickListener.create(this));
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, with the last notice at time T, keystrokes at T+1000 and T+3500
                // send only at T+3500; empty text never sends.
                if (s.length() > 0 && System.currentTimeMillis() - typingSent > TYPING_INTERVAL) {
                    typingSent = System.currentTimeMillis();
                    messenger.onTyping(peer);
                }
            }
        });

        int id = peer.getPeerId();
        AsyncRunner<Boolean> loaded;
        // A group shows its name, member count and membership, and only group chats attach the
        // mention tracker to the text field; a private chat shows the name and the blocked flag.
        if (peer.getPeerType() == PeerType.GROUP) {
            Group group = messenger.group(id);
            binder.bind(group.name, ChatStringObserver.create(this));
            binder.bind(group.membersCount, ChatIntegerObserver.create(this));
            binder.bind(group.isMember, ChatBooleanObserver.create(this));
            loaded = messenger.preloadGroup(id);
            new OffsetTracker(text, ChatOffsetChangeListener.create(this));
        } else {
            im.dlg.core.viewmodel.User user = messenger.user(id);
            binder.bind(user.name, ChatStringObserver.create(this));
            binder.bind(user.blocked, ChatToggleObserver.create(this));
            loaded = messenger.preloadUser(id);
        }
        loaded.then(ChatBooleanCallback.create(this));
        // A failed preload is reported like a failed command, with a toast.
        loaded.failure(changes::onError);
        // A compose request only moves focus to the text field.
        if (getIntent().getBooleanExtra(ConversationIntents.EXTRA_COMPOSE, false)) {
            text.requestFocus();
        }
        // This is skipped on recreation because the fragment manager restores the chat fragment
        // itself.
        if (savedInstanceState == null) {
            Fragment chat = DialogSDK.get().getMessageDelegate().createChatFragment(peer);
            // A delegate that returns null leaves the message area empty.
            if (chat != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.chat_messages, chat).commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super stops value callbacks from reaching a screen that is being torn
        // down.
        binder.unbindAll();
        super.onDestroy();
    }

    // The header

    void onStringValueChanged(String name, ObservableValue model) {
        MainThread.post(() -> title.setText(name));
    }

    void onIntegerValueChanged(Integer count, ObservableValue model) {
        MainThread.post(() -> {
            subtitle.setVisibility(View.VISIBLE);
            // The count picks the plural form and fills it in; the subtitle is made visible only
            // here, so a private chat leaves it as the layout sets it.
            subtitle.setText(getResources().getQuantityString(R.plurals.chat_members, count, count));
        });
    }

    // The peer's loaded from the server, or not known there.
    void onBooleanResult(Boolean found) {
        // A false result replaces the title; true leaves the name set by the binding.
        if (!found) {
            MainThread.post(() -> title.setText(R.string.chat_not_found));
        }
    }

    void onChatHeaderClick(View v) {
        openInfo();
    }

    void onChatAvatarClick(View v) {
        openInfo();
    }

    void onChatInfoClick(View v) {
        openInfo();
    }

    // Header, avatar and info button all lead here: a group opens its group view, and any other
    // peer opens its profile.
    private void openInfo() {
        if (peer.getPeerType() == PeerType.GROUP) {
            DialogSDK.get().viewGroup(this, peer.getPeerId());
        } else {
            DialogSDK.get().openProfile(this, peer.getPeerId());
        }
    }

    void onCallClick(View v) {
        // A call needs the microphone; without that permission it is requested first and the call
        // starts from onRequestPermissionsResult.
        if (PermissionUtils.hasRecordAudioPermission(this)) {
            DialogOpener.startCall(this, peer);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CALL);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_CALL is handled here, and a refused request does nothing.
        if (requestCode == REQUEST_CALL && PermissionUtils.allGranted(grantResults)) {
            DialogOpener.startCall(this, peer);
        }
    }

    // The footer: a group the user isn't in is joined, a blocked user unblocked, instead of writing.

    void onBooleanValueChanged(Boolean member, ObservableValue model) {
        // A label of 0 means no footer: a member writes normally, and a non-member sees the join
        // button instead of the input.
        showFooter(member ? 0 : R.string.chat_join);
    }

    void onToggleValueChanged(Boolean blocked, ObservableValue model) {
        showFooter(blocked ? R.string.chat_unblock : 0);
    }

    private void showFooter(int label) {
        MainThread.post(() -> {
            // Footer and input exclude each other: whenever one is VISIBLE the other is GONE.
            footer.setVisibility(label == 0 ? View.GONE : View.VISIBLE);
            input.setVisibility(label == 0 ? View.VISIBLE : View.GONE);
            if (label != 0) {
                footer.setText(label);
            }
        });
    }

    // The peer type picks the command, and both report through changes, so success refreshes the
    // messages.
    void onChatFooterClick(View v) {
        (peer.getPeerType() == PeerType.GROUP ? messenger.joinGroup(peer.getPeerId())
                : messenger.unblockUser(peer.getPeerId())).start(changes);
    }

    // Writing: a text is sent, or replaces the one being edited; a reply quotes its message.

    void onSendClick(View v) {
        // The text is trimmed, so a text of only spaces sends nothing but still clears the field
        // and the reply or edit state.
        String value = text.getText().toString().trim();
        if (!value.isEmpty()) {
            // Editing takes priority: when a message is being edited its text is replaced and
            // replyTo is not used; otherwise replyTo's id, or null, goes with the new message.
            TextContent content = new TextContent(value, new ArrayList<>());
            (editing != null ? dialogs.editMessage(editing.getMessageId(), content)
                    : dialogs.sendMessage(peer, content, replyTo != null ? replyTo.getMessageId() : null))
                    .then(changes::onResult).failure(changes::onError);
        }
        // This is cleared whether or not anything was sent, before the server answers.
        text.setText("");
        editing = null;
        replyTo = null;
        quote.setVisibility(View.GONE);
    }

    void onEditClick(View v) {
        // onSelectionChanged shows the edit button only when exactly one own text message is
        // selected, and the cast to TextContent below depends on that.
        editing = selection.getSelected().get(0);
        replyTo = null;
        showQuote(R.string.chat_editing, editing);
        text.setText(((TextContent) editing.getContent()).getText());
    }

    void onReplyClick(View v) {
        replyTo = selection.getSelected().get(0);
        editing = null;
        showQuote(R.string.chat_replying, replyTo);
    }

    private void showQuote(int format, Message message) {
        MessageContent content = message.getContent();
        // Non-text messages fill the format with an empty string, so a photo shows the label with
        // nothing after it.
        quote.setText(getString(format, content instanceof TextContent ? ((TextContent) content).getText() : ""));
        quote.setVisibility(View.VISIBLE);
        // The selection is cleared once its message has been taken into the quote.
        selection.clear();
    }

    // Mentions: the users found for the word typed after an '@'.

    void onOffsetChanged(int start, int end) {
        mentionStart = start;
        // start is the '@' position, so the query begins one character later; for example, "hi
        // @an" with start 3 and end 6 gives "an".
        mentionQuery = start < 0 ? null : text.getText().subSequence(start + 1, end).toString();
        // A lone '@' gives an empty query and hides the list, as does having no mention at all.
        if (mentionQuery == null || mentionQuery.isEmpty()) {
            mentions.setVisibility(View.GONE);
            return;
        }
        // The query is captured so the callback can tell a late answer for an older query apart.
        String query = mentionQuery;
        messenger.searchUsers(query).start(new ResponseHandle<User[]>() {
            @Override
            public void onResult(User[] found) {
                MainThread.post(() -> {
                    // Answers that arrive late are dropped unless they match the current query;
                    // for example, results for "a" that arrive after "an" was typed are ignored.
                    if (query.equals(mentionQuery)) {
                        // mentionUsers and the adapter are filled in the same order, so a row's
                        // position indexes its user.
                        mentionUsers = Arrays.asList(found);
                        mentionNames.clear();
                        for (User user : found) {
                            mentionNames.add(user.getName());
                        }
                        mentions.setVisibility(found.length == 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                changes.onError(e);
            }
        });
    }

    void onChatItemClick(AdapterView adapterView, View view, int position, long id) {
        User user = mentionUsers.get(position);
        // The nick is preferred; without one the display name is inserted, followed by a space.
        String name = user.getNick() != null ? user.getNick() : user.getName();
        // The text from the '@' up to the cursor is swapped for the full mention.
        text.getText().replace(mentionStart, text.getSelectionEnd(), "@" + name + " ");
        mentions.setVisibility(View.GONE);
    }

    // Touches on the messages close the attach menu and the mentions.
    boolean onScrollTouch(View v, MotionEvent event) {
        attachMenu.setVisibility(View.GONE);
        mentions.setVisibility(View.GONE);
        // Returning false lets the messages view still handle the touch, for example to scroll.
        return false;
    }

    // The attach menu: a photo or a file picked is uploaded and sent.

    void onMenuOpenClick(View v) {
        attachMenu.setVisibility(attachMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    // Taps between the attach menu's items stay in the menu.
    static void onEmptyClick(View v) {
    }

    void onChatMenuClick(View v) {
        attachMenu.setVisibility(View.GONE);
        // The view id chooses both the MIME filter and the request code.
        boolean photo = v.getId() == R.id.chat_attach_photo;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(photo ? "image/*" : "*/*"),
                photo ? REQUEST_PHOTO : REQUEST_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data != null ? data.getData() : null;
        // A cancelled pick, or one without a URI, sends nothing.
        if (resultCode != RESULT_OK || uri == null) {
            return;
        }
        // The picked content is copied into the cache under the URI's last path segment, so the
        // upload works from a plain path; an earlier copy with the same name is overwritten.
        String name = new File(uri.getLastPathSegment()).getName();
        File file = new File(getCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // The copy runs in 8 KB chunks until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A copy failure is shown like a failed command, and nothing is uploaded.
            changes.onError(e);
            return;
        }
        if (requestCode == REQUEST_PHOTO) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Decoding only the bounds fills outWidth and outHeight without loading the pixels, so
            // the photo's size goes with the message.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), size);
            sendFile(file, source -> new PhotoContent(name, source, null, size.outWidth, size.outHeight));
        } else {
            sendFile(file, source -> new DocumentContent(name, source, null));
        }
    }

    // Uploads the file, then sends the content made for its place on the server.
    private void sendFile(File file, Mapper<DocumentSource, MessageContent> content) {
        // Sending waits for the upload's location, and a failure in either step reaches
        // changes.onError.
        messenger.startUpload(RANDOM.nextLong(), file.getPath())
                .flatMap(location -> dialogs.sendMessage(peer, content.apply(new DocumentSource(location))))
                .then(changes::onResult).failure(changes::onError);
    }

    // Voice notes: recorded while the record button is held, by the screen's actor, then sent.

    Actor createChatActor() {
        return new Actor() {
            private MediaRecorder recorder;
            private File file;

            @Override
            protected Object onReceive(Object message) throws Exception {
                if (message == RECORD) {
                    // Each recording goes into a new .m4a file in the cache, named by the current
                    // time.
                    file = new File(getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
                    recorder = new MediaRecorder();
                    // MediaRecorder needs this order: source, format, encoder, output file,
                    // prepare, start; a different order makes the calls throw.
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    recorder.setOutputFile(file.getPath());
                    recorder.prepare();
                    recorder.start();
                    // RECORD answers nothing; only a stop answers, with the file.
                    return null;
                }
                // Any other message stops and releases the recorder and answers with the recorded
                // file.
                recorder.stop();
                recorder.release();
                return file;
            }
        };
    }

    boolean onChatTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // A press records only with the microphone permission; otherwise it asks for the
        // permission and recordStart stays 0, so the matching release is ignored.
        if (action == MotionEvent.ACTION_DOWN && PermissionUtils.hasRecordAudioPermission(this)) {
            recordStart = SystemClock.uptimeMillis();
            voice.send(RECORD);
        } else if (action == MotionEvent.ACTION_DOWN) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && recordStart != 0) {
            // A cancelled touch stops the recording without sending it.
            boolean send = action == MotionEvent.ACTION_UP;
            // Whole seconds, truncated: a 2.9 s hold gives a duration of 2.
            int duration = (int) ((SystemClock.uptimeMillis() - recordStart) / 1000);
            // Resetting this before the stop is answered keeps a second release from stopping the
            // same recording again.
            recordStart = 0;
            // STOP is always sent so the recorder is released, but the file is uploaded only when
            // the touch ended with ACTION_UP.
            voice.<File>ask(STOP).then(file -> {
                if (send) {
                    sendFile(file, source -> new VoiceContent(file.getName(), source, null, duration));
                }
            }).failure(changes::onError);
        }
        // The button looks pressed exactly while a recording is running.
        v.setPressed(recordStart != 0);
        // Consuming every touch, including the first press, keeps the later UP and CANCEL events
        // coming to this listener.
        return true;
    }

    // The selected messages: edit (one own text), reply (one), forward, and delete in the action mode.

    void onSelectionChanged(int before, int after) {
        // The chat fragment shows the selection in its bubbles.
        Fragment chat = getSupportFragmentManager().findFragmentById(R.id.chat_messages);
        // Only a chat fragment that implements the listener is told.
        if (chat instanceof SelectionTracker.Listener) {
            ((SelectionTracker.Listener) chat).onChanged(before, after);
        }
        selectionBar.setVisibility(after == 0 ? View.GONE : View.VISIBLE);
        // With nothing selected the action mode closes and the edit and reply buttons are left as
        // they were.
        if (after == 0) {
            if (actionMode != null) {
                actionMode.finish();
            }
            return;
        }
        Message first = selection.getSelected().get(0);
        // Only the first message is checked, which decides the edit button only when exactly one
        // message is selected.
        boolean ownText = first.getSenderId() == messenger.myUid() && first.getContent() instanceof TextContent;
        editButton.setVisibility(after == 1 && ownText ? View.VISIBLE : View.GONE);
        replyButton.setVisibility(after == 1 ? View.VISIBLE : View.GONE);
        // The action mode is started once and reused, and its title shows the count, for example
        // "3".
        if (actionMode == null) {
            actionMode = startSupportActionMode(this);
        }
        actionMode.setTitle(String.valueOf(after));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(R.string.chat_delete);
        return true;
    }

    // Returning false leaves the single delete item built in onCreateActionMode unchanged.
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        List<Message> selected = selection.getSelected();
        long[] mids = new long[selected.size()];
        for (int i = 0; i < mids.length; i++) {
            // Deletion uses each message's rid, not its message id, in selection order.
            mids[i] = selected.get(i).getRid();
        }
        // Deletion is handed to the ConversationDialogHost together with the mode.
        dialogHost.showDelete(mids, mode);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // This is nulled before the selection is cleared, so a later selection starts a fresh
        // action mode.
        actionMode = null;
        selection.clear();
    }

    // Forwarding: the selected messages go to the contact picked.

    void onForwardClick(View v) {
        // Contacts are loaded anew on each forward tap, and the picker is built on the main
        // thread.
        messenger.loadContacts().start(new ResponseHandle<List<User>>() {
            @Override
            public void onResult(List<User> contacts) {
                MainThread.post(() -> {
                    // The contacts are stored so onDialogClick can map the picked row back to a
                    // contact, since the names array follows the same order.
                    forwardTargets = contacts;
                    String[] names = new String[contacts.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = contacts.get(i).getName();
                    }
                    new AlertDialog.Builder(ChatActivity.this).setTitle(R.string.chat_forward_to)
                            .setItems(names, ChatDialogClickListener.create(ChatActivity.this)).show();
                });
            }

            @Override
            public void onError(Exception e) {
                changes.onError(e);
            }
        });
    }

    void onDialogClick(DialogInterface dialog, int which) {
        // Forward targets are always users, made from the picked contact's id.
        Peer target = Peer.user(forwardTargets.get(which).getId());
        // Each message is forwarded in its own request, and each outcome reaches changes
        // separately.
        for (Message message : selection.getSelected()) {
            dialogs.forwardMessage(peer, message.getMessageId(), target).then(changes::onResult).failure(changes::onError);
        }
        // The selection is cleared at once, without waiting for the forwards to finish.
        selection.clear();
    }
}
