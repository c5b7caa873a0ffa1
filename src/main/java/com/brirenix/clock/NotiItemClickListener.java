/*
 * Handles a tap on a notification row: it takes the item from notiItems by position, cancels that
 * notification by package name, and lets the package decide the follow-up.
 */
package com.brirenix.clock;

import android.view.View;
import android.widget.AdapterView;

class NotiItemClickListener implements AdapterView.OnItemClickListener {
    final ClockFragment fragment;

    NotiItemClickListener(ClockFragment clockFragment) {
        this.fragment = clockFragment;
    }

    @Override
    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        NotiItem localNotiItem = (NotiItem) this.fragment.notiItems.get(paramInt);
        fragment.cancelNotification(localNotiItem.getPackageName());
        // The match uses contains rather than equals, so any package name holding these strings
        // matches; mms sends the flag true and telecom sends false, while android and systemui get
        // nothing further. Every other package is stored for the popup.
        if (localNotiItem.getPackageName().contains("com.android.mms")) {
            this.fragment.sendMissedIncome(true);
        } else if (localNotiItem.getPackageName().contains("com.android.server.telecom")) {
            this.fragment.sendMissedIncome(false);
        } else if ((!localNotiItem.getPackageName().equals("android")) && (!localNotiItem.getPackageName().equals("com.android.systemui"))) {
            ClockFragment.pendingPackage = localNotiItem.getPackageName();
            this.fragment.showPopup();
        }
    }
}
