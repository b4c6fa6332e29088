/*
 * Shared stateless Mapper that turns a VideoTrack into the result of
 * CallVideoFragment.mapCallType. Any input that is not a VideoTrack fails the cast.
 */
package im.dlg.sdk.controllers.calls;

import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.media.VideoTrack;

final class CallTypeMapper implements Mapper {
    private static final CallTypeMapper INSTANCE = new CallTypeMapper();

    private CallTypeMapper() {}

    public static Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object track) {
        return CallVideoFragment.mapCallType((VideoTrack) track);
    }
}
