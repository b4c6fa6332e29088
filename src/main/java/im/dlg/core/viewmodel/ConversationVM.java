package im.dlg.core.viewmodel;

import im.dlg.runtime.mvvm.ObservableValue;

/**
 * A conversation as the chat screen shows it: up to which date the peer received and read this
 * user's messages, set on the main thread as the updates come.
 */
public class ConversationVM {

    /**
     * Both dates start at 0 until the first update sets them.
     */
    public final ObservableValue<Long> readDate = new ObservableValue<>(0L);
    public final ObservableValue<Long> receiveDate = new ObservableValue<>(0L);
}
