package im.dlg.runtime.actors.messages;

/**
 * The result of an operation that answers nothing but its completion.
 */
public final class RpcResponse {
}
