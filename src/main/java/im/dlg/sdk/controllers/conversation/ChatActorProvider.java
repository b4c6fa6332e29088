package im.dlg.sdk.controllers.conversation;

import im.dlg.runtime.actors.Actor;
import im.dlg.runtime.actors.ActorSupplier;

/**
 * Lets the actor runtime build the chat actor through the activity each time get is called.
 */
final class ChatActorProvider implements ActorSupplier {

    private final ChatActivity activity;

    private ChatActorProvider(ChatActivity activity) {
        this.activity = activity;
    }

    public static ActorSupplier create(ChatActivity activity) {
        return new ChatActorProvider(activity);
    }

    @Override
    public Actor get() {
        // Builds a new actor on every call only if the activity's createChatActor does.
        return activity.createChatActor();
    }
}
