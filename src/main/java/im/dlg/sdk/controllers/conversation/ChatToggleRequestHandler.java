package im.dlg.sdk.controllers.conversation;

import im.dlg.runtime.mvvm.ValueChangedListener;
import im.dlg.runtime.mvvm.ValueModel;

/**
 * Forwards toggle value-model changes, along with the model that changed, to the activity.
 */
final class ChatToggleRequestHandler implements ValueChangedListener {

    private final ChatActivity activity;

    private ChatToggleRequestHandler(ChatActivity activity) {
        this.activity = activity;
    }

    public static ValueChangedListener create(ChatActivity activity) {
        return new ChatToggleRequestHandler(activity);
    }

    @Override
    public void onChanged(Object obj, ValueModel model) {
        // Throws ClassCastException if the model holds something other than a Boolean; null passes
        // through.
        activity.onToggleValueChanged((Boolean) obj, model);
    }
}
