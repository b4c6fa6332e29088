/*
 * Relays each change of an observed value to the chat activity's Integer handler, along with the
 * model that changed.
 */
package im.dlg.sdk.controllers.conversation;

import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

final class ChatIntegerObserver implements ValueObserver {

    private final ChatActivity activity;

    private ChatIntegerObserver(ChatActivity activity) {
        this.activity = activity;
    }

    public static ValueObserver create(ChatActivity activity) {
        return new ChatIntegerObserver(activity);
    }

    @Override
    public void onChanged(Object obj, ObservableValue model) {
        // A value that is not an Integer throws ClassCastException at this cast, while null passes
        // through.
        activity.onIntegerValueChanged((Integer) obj, model);
    }
}
