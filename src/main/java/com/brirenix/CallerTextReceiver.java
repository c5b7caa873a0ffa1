/*
 * Refreshes the caller line on the call overlay when a broadcast arrives, reading the static
 * caller state kept in CallStateService.
 */
package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CallerTextReceiver extends BroadcastReceiver {
	
	CallerTextReceiver(CallStateService callStateService){
		this.callStateService = callStateService;
	}
	final CallStateService callStateService;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The broadcast is ignored unless the view exists and the overlay is flagged as shown.
		if((callStateService.callerNameView != null) && CallStateService.overlayShown){
			
			if(CallStateService.callerName != ""){
				callStateService.callerNameView.setText(CallStateService.callerName);
				callStateService.callerNameView.setSelected(true);
			}
			else{
				callStateService.callerNameView.setText(CallStateService.incomingNumber);
			}
		}
	}
}
