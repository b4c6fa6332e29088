/*
 * Hands an answer button click to CallButtonsFragment.onAnswerClick with its owner and the clicked
 * view; instances come only from create, as the constructor is private.
 */
package im.dlg.sdk.controllers.calls;

import android.view.View;

/**
 * Answer button listener: answers the ringing call through the owner.
 */
final class AnswerClickListener implements View.OnClickListener {
    private final CallButtonsFragment owner;

    private AnswerClickListener(CallButtonsFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CallButtonsFragment owner) {
        return new AnswerClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        CallButtonsFragment.onAnswerClick(owner, view);
    }
}
