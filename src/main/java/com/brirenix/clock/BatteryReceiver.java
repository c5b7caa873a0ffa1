/*
 * Bound to one ClockFragment. It filters for ACTION_BATTERY_CHANGED and passes the level as text,
 * together with the raw plug state, to showBattery.
 */
package com.brirenix.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the battery level and plug state of each battery-changed broadcast to the clock page. The
 * other registered actions carry no level and are left to the next battery-changed broadcast.
 */
class BatteryReceiver extends BroadcastReceiver {
    final ClockFragment fragment;

    BatteryReceiver(ClockFragment clockFragment) {
        this.fragment = clockFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // Missing extras default to 0, so the page would show a level of "0" and plugged 0,
            // which means running on battery; nonzero values name the power source.
            fragment.showBattery(String.valueOf(intent.getIntExtra("level", 0)), intent.getIntExtra("plugged", 0));
        }
    }
}
