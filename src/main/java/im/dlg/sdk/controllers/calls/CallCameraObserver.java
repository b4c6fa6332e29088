/*
 * Forwards each change of the observed value to BaseCallFragment2.onCallCameraChanged, casting the
 * new value to ActiveCall.Status. The constructor is private, so instances come only from create.
 */
package im.dlg.sdk.controllers.calls;

import im.dlg.core.call.ActiveCall;
import im.dlg.runtime.mvvm.ObservableValue;
import im.dlg.runtime.mvvm.ValueObserver;

final class CallCameraObserver implements ValueObserver {
    private final BaseCallFragment2 owner;

    private CallCameraObserver(BaseCallFragment2 owner) {
        this.owner = owner;
    }

    public static ValueObserver create(BaseCallFragment2 owner) {
        return new CallCameraObserver(owner);
    }

    @Override
    public void onChanged(Object sender, ObservableValue value) {
        BaseCallFragment2.onCallCameraChanged(owner, (ActiveCall.Status) sender, value);
    }
}
