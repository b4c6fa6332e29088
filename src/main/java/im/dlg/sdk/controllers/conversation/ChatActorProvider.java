package im.dlg.sdk.controllers.conversation;

import im.dlg.runtime.actors.Actor;
import im.dlg.runtime.actors.ActorCreator;

/**
 * Lets the actor runtime build the chat actor through the activity each time create is called.
 */
final class ChatActorProvider implements ActorCreator {

    private final ChatActivity activity;

    private ChatActorProvider(ChatActivity activity) {
        this.activity = activity;
    }

    public static ActorCreator create(ChatActivity activity) {
        return new ChatActorProvider(activity);
    }

    @Override
    public Actor create() {
        // Builds a new actor on every call only if the activity's createChatActor does.
        return activity.createChatActor();
    }
}
