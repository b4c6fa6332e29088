/*
 * Shared stateless predicate that is true for a VideoTrack whose source is the front camera.
 * CallButtonsFragment.switchCamera uses it to choose which camera to start next.
 */
package im.dlg.sdk.controllers.calls;

import im.dlg.runtime.function.Predicate;
import im.dlg.runtime.media.VideoSource;
import im.dlg.runtime.media.VideoTrack;

final class FrontCameraPredicate implements Predicate {
    private static final FrontCameraPredicate INSTANCE = new FrontCameraPredicate();

    private FrontCameraPredicate() {}

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object track) {
        return ((VideoTrack) track).getSource() == VideoSource.FRONT;
    }
}
