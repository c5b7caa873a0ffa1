/*
 * TimerTask that broadcasts com.CallScreenView.close through the receiver's service;
 * PhoneStateReceiver schedules it 1200 ms after a call ends.
 */
package com.brirenix;

import android.content.Intent;

import java.util.TimerTask;

class CloseCallTask extends TimerTask {
	final PhoneStateReceiver receiver;
	CloseCallTask(PhoneStateReceiver receiver) {
		this.receiver=receiver;
	}
	public void run() {
		Intent CSintent = new Intent("com.CallScreenView.close");
		receiver.service.sendBroadcast(CSintent);
    }
}
