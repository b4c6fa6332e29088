package im.dlg.sdk.controllers.calls;

import im.dlg.runtime.functions.Function;
import im.dlg.runtime.media.VideoTrack;

/**
 * Shared stateless mapper from a VideoTrack to CallVideoFragment.mapCallType.
 */
final class CallTypeMapper implements Function {
    private static final CallTypeMapper INSTANCE = new CallTypeMapper();

    private CallTypeMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object track) {
        return CallVideoFragment.mapCallType((VideoTrack) track);
    }
}
