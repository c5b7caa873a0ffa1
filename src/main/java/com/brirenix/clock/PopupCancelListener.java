/*
 * Cancel button of the notification popup: it forgets pendingPackage and hides the frame, the text
 * and both buttons, undoing showPopup.
 */
package com.brirenix.clock;

import android.view.View;

class PopupCancelListener implements View.OnClickListener {
    final ClockFragment fragment;

    PopupCancelListener(ClockFragment clockFragment) {
        this.fragment = clockFragment;
    }

    @Override
    public void onClick(View paramView) {
        ClockFragment.pendingPackage = null;
        fragment.popupFrame.setVisibility(View.GONE);

        fragment.popupText.setVisibility(View.GONE);
        fragment.popupOkButton.setVisibility(View.GONE);
        fragment.popupCancelButton.setVisibility(View.GONE);
    }
}
