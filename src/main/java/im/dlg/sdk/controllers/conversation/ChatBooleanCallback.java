package im.dlg.sdk.controllers.conversation;

import im.dlg.runtime.function.Consumer;

/**
 * Passes a boolean result from an untyped consumer on to the activity.
 */
final class ChatBooleanCallback implements Consumer {

    private final ChatActivity activity;

    private ChatBooleanCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(ChatActivity activity) {
        return new ChatBooleanCallback(activity);
    }

    @Override
    public void apply(Object obj) {
        // A non-Boolean argument throws ClassCastException; null is passed through unchanged.
        activity.onBooleanResult((Boolean) obj);
    }
}
