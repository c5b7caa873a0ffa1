/*
 * Receiver that shows the service's call overlay only when the static overlayShown flag says it is
 * hidden, so repeated broadcasts are ignored.
 */
package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ResumeCallReceiver extends BroadcastReceiver {
	final CallStateService service;
    ResumeCallReceiver(CallStateService service) {
		this.service=service;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
		if(!CallStateService.overlayShown) service.showOverlay(); 
	}
}
