/*
 * Receiver that hides the service's call overlay and clears the static overlayShown flag, so
 * ResumeCallReceiver can show the overlay again later.
 */
package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseCallReceiver extends BroadcastReceiver {
	final CallStateService service;
    CloseCallReceiver(CallStateService service) {
		this.service=service;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
		service.hideOverlay();
		CallStateService.overlayShown = false;
	}
}
