package im.dlg.sdk.controllers.conversation.selection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import im.dlg.core.entity.Message;

/**
 * The messages selected in a chat, by rid, in the order they were selected; the listener is told
 * the count before and after each change.
 */
public class SelectionTracker {

    public interface Listener {
        void onChanged(int before, int after);
    }

    private final Map<Long, Message> selected = new LinkedHashMap<>();
    private final Listener listener;

    public SelectionTracker(Listener listener) {
        this.listener = listener;
    }

    /**
     * Selects the message, or unselects it when it is selected.
     */
    public void toggle(Message message) {
        int before = selected.size();
        // A null from remove means the message was not selected, so it is added. A message
        // selected again goes to the end of the order.
        if (selected.remove(message.getRid()) == null) {
            selected.put(message.getRid(), message);
        }
        listener.onChanged(before, selected.size());
    }

    public List<Message> getSelected() {
        // This is a copy, so changes to it do not touch the selection.
        return new ArrayList<>(selected.values());
    }

    public void clear() {
        int before = selected.size();
        selected.clear();
        // Unlike toggle, clear on an empty selection tells the listener nothing.
        if (before != 0) {
            listener.onChanged(before, 0);
        }
    }
}
