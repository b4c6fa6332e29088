/*
 * Shared stateless Mapper that turns a VideoTrack into the result of
 * CallVideoFragment.mapCallStatus. Any input that is not a VideoTrack fails the cast.
 */
package im.dlg.sdk.controllers.calls;

import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.media.VideoTrack;

final class CallStatusMapper implements Mapper {
    private static final CallStatusMapper INSTANCE = new CallStatusMapper();

    private CallStatusMapper() {}

    public static Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object track) {
        return CallVideoFragment.mapCallStatus((VideoTrack) track);
    }
}
