/*
 * Relays each change of an observed value to the chat activity's Boolean handler, together with
 * the model that changed.
 */
package im.dlg.sdk.controllers.conversation;

import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

final class ChatBooleanObserver implements ValueObserver {

    private final ChatActivity activity;

    private ChatBooleanObserver(ChatActivity activity) {
        this.activity = activity;
    }

    public static ValueObserver create(ChatActivity activity) {
        return new ChatBooleanObserver(activity);
    }

    @Override
    public void onChanged(Object obj, ObservableValue model) {
        // A value that is not a Boolean throws ClassCastException at this cast, while null passes
        // through.
        activity.onBooleanValueChanged((Boolean) obj, model);
    }
}
