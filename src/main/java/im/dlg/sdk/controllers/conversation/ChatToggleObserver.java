/*
 * Relays each change of an observed value to the chat activity's toggle handler as a Boolean,
 * along with its model.
 */
package im.dlg.sdk.controllers.conversation;

import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

final class ChatToggleObserver implements ValueObserver {

    private final ChatActivity activity;

    private ChatToggleObserver(ChatActivity activity) {
        this.activity = activity;
    }

    public static ValueObserver create(ChatActivity activity) {
        return new ChatToggleObserver(activity);
    }

    @Override
    public void onChanged(Object obj, ObservableValue model) {
        // A value that is not a Boolean throws ClassCastException at this cast, while null is
        // passed on.
        activity.onToggleValueChanged((Boolean) obj, model);
    }
}
