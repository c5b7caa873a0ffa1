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
        fragment.popupFrame.setVisibility(8);

        fragment.popupText.setVisibility(8);
        fragment.popupOkButton.setVisibility(8);
        fragment.popupCancelButton.setVisibility(8);
    }
}
