/*
 * Adapts a result listener so each delivered result reaches the chat activity as a Boolean.
 */
package im.dlg.sdk.controllers.conversation;

import im.dlg.runtime.function.ResultListener;

final class ChatBooleanCallback implements ResultListener {

    private final ChatActivity activity;

    private ChatBooleanCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public static ResultListener create(ChatActivity activity) {
        return new ChatBooleanCallback(activity);
    }

    @Override
    public void accept(Object obj) {
        // A result that is not a Boolean throws ClassCastException at this cast, while null is
        // passed on as null.
        activity.onBooleanResult((Boolean) obj);
    }
}
