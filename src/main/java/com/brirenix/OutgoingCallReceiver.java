package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OutgoingCallReceiver extends BroadcastReceiver {
	OutgoingCallReceiver(CallStateService callStateService){
		this.callStateService = callStateService;
	}
	final CallStateService callStateService;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		//grab the dialed number. if there are ten digits the user did not input dashes,
		// so we add them. Else add dashes when it is longer than 8
		if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
			
			// The number is kept in a shared static field so a caller view can fall back to it
			// when no name is known.
			CallStateService.incomingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			
			// Ten digits are split 3-3-4, so 5551234567 becomes 555-123-4567.
			if(CallStateService.incomingNumber.length() == 10){
				CallStateService.incomingNumber = CallStateService.incomingNumber.substring(0, 3) + "-" + CallStateService.incomingNumber.substring(3, 6) + "-" +CallStateService.incomingNumber.substring(6);
			}
			else if((CallStateService.incomingNumber.length() > 8)){
				CallStateService.incomingNumber = CallStateService.incomingNumber.substring(0, 3) + "-" + CallStateService.incomingNumber.substring(3, 7) + "-" +CallStateService.incomingNumber.substring(7);
			}
			
			CallStateService.callActive = true;
		}
	}

}
