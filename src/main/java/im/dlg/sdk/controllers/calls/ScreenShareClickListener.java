/*
 * Routes a click to BaseCallFragment2.onScreenShareClick with the owning fragment and the clicked
 * view. Instances come only from create.
 */
package im.dlg.sdk.controllers.calls;

import android.view.View;

final class ScreenShareClickListener implements View.OnClickListener {
    private final BaseCallFragment2 owner;

    private ScreenShareClickListener(BaseCallFragment2 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(BaseCallFragment2 owner) {
        return new ScreenShareClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        BaseCallFragment2.onScreenShareClick(owner, view);
    }
}
