/*
 * Forwards each change to BaseCallFragment2.onSwitchCameraChanged with its owner, casting the new
 * value to a List. It must therefore be subscribed to a value that holds a list.
 */
package im.dlg.sdk.controllers.calls;

import java.util.List;

import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

final class SwitchCameraObserver implements ValueObserver {
    private final BaseCallFragment2 owner;

    private SwitchCameraObserver(BaseCallFragment2 owner) {
        this.owner = owner;
    }

    public static ValueObserver create(BaseCallFragment2 owner) {
        return new SwitchCameraObserver(owner);
    }

    @Override
    public void onChanged(Object sender, ObservableValue value) {
        BaseCallFragment2.onSwitchCameraChanged(owner, (List) sender, value);
    }
}
