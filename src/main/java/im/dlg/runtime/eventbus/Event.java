package im.dlg.runtime.eventbus;

/**
 * An event of the app's event bus, told apart by its type ("settings_changed").
 */
public class Event {

    /**
     * Set once and never checked, so it may be null.
     */
    private final String type;

    public Event(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
