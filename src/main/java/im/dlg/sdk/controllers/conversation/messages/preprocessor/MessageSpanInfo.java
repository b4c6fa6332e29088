package im.dlg.sdk.controllers.conversation.messages.preprocessor;

/**
 * What the preprocessing of a message found for its bubble; its kinds are subclasses.
 */
public abstract class MessageSpanInfo {
}
