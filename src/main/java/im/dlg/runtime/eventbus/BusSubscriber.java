package im.dlg.runtime.eventbus;

/**
 * Told the events of the app's event bus.
 */
public interface BusSubscriber {
    void onBusEvent(Event event);
}
