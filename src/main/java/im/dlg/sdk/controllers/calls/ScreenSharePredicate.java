/*
 * Shared stateless predicate that is true for a track whose source is screen share.
 * startScreenShare uses it to choose between stopping a running share and asking for capture
 * consent.
 */
package im.dlg.sdk.controllers.calls;

import im.dlg.runtime.function.Predicate;
import im.dlg.runtime.media.VideoSource;
import im.dlg.runtime.media.VideoTrack;

final class ScreenSharePredicate implements Predicate {
    private static final ScreenSharePredicate INSTANCE = new ScreenSharePredicate();

    private ScreenSharePredicate() {}

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object track) {
        return ((VideoTrack) track).getSource() == VideoSource.SCREEN_SHARE;
    }
}
