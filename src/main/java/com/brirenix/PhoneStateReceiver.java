/*
 * Receiver for phone state changes that drives CallStateService and the static call status. IDLE
 * stops polling and closes the call screen. RINGING formats the incoming number and schedules the
 * overlay. OFFHOOK schedules the overlay, starts polling and starts the call timer. callStatus is
 * read before it is rewritten, so IDLE can tell whether a call was active.
 */
package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.Timer;

class PhoneStateReceiver extends BroadcastReceiver {
	final CallStateService service;
	PhoneStateReceiver(CallStateService service) {
		this.service=service;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		Bundle extras = intent.getExtras();
		if(intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
			if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
				CallStateService.callerName = "";
				
				service.stopPolling();
				
				// If a call was ringing or off hook, the time view shows the call-ended text and
				// the close waits 1200 ms in CloseCallTask. If the status was already idle, close
				// is sent at once.
				if(LockScreenView.callStatus != TelephonyManager.CALL_STATE_IDLE) {
					if(CallStateService.overlayShown) CallStateService.callTimeView.setText(R.string.callended);
					new Timer().schedule(new CloseCallTask(this), 1200);
					
				} else {
					Intent CSintent = new Intent("com.CallScreenView.close");
					service.sendBroadcast(CSintent);
				}
				LockScreenView.callStatus = TelephonyManager.CALL_STATE_IDLE;
				
			} else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
				CallStateService.incomingNumber = extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER, "");
				// Ten digits split 3-3-4, so 1234567890 becomes 123-456-7890. Other lengths of
				// nine or more split 3-4-rest, so 12345678901 becomes 123-4567-8901. Eight or
				// fewer digits stay as they are.
				if(CallStateService.incomingNumber.length() == 10) {
					CallStateService.incomingNumber = CallStateService.incomingNumber.substring(0,3) + "-" + CallStateService.incomingNumber.substring(3,6) + "-" + CallStateService.incomingNumber.substring(6);
				} else if(CallStateService.incomingNumber.length() > 8){
					CallStateService.incomingNumber = CallStateService.incomingNumber.substring(0,3) + "-" + CallStateService.incomingNumber.substring(3,7) + "-" + CallStateService.incomingNumber.substring(7);
				}
				LockScreenView.callStatus = TelephonyManager.CALL_STATE_RINGING;
				service.scheduleOverlay();
				
			} else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
				LockScreenView.callStatus = TelephonyManager.CALL_STATE_OFFHOOK;
				service.scheduleOverlay();
				
				service.startPolling();
				
				// Clears any text left in the time view before the timer starts ticking.
				if(CallStateService.overlayShown) CallStateService.callTimeView.setText("");
				CallStateService.timerThread.startTicking();
				
			}
		} 
	} 
}
