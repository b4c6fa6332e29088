/*
 * Relays each change of an observed value to the chat activity's String handler, together with the
 * model that changed.
 */
package im.dlg.sdk.controllers.conversation;

import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

final class ChatStringObserver implements ValueObserver {

    private final ChatActivity activity;

    private ChatStringObserver(ChatActivity activity) {
        this.activity = activity;
    }

    public static ValueObserver create(ChatActivity activity) {
        return new ChatStringObserver(activity);
    }

    @Override
    public void onChanged(Object obj, ObservableValue model) {
        // A value that is not a String throws ClassCastException at this cast, while null passes
        // through.
        activity.onStringValueChanged((String) obj, model);
    }
}
