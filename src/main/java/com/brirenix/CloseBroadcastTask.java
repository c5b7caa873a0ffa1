/*
 * TimerTask that, when fired, broadcasts its stored Intent through the given LockScreenView.
 */
package com.brirenix;

import android.content.Intent;

import java.util.TimerTask;

class CloseBroadcastTask extends TimerTask {
	final LockScreenView view;
	private final Intent intent;
	CloseBroadcastTask(LockScreenView view,Intent intent) {
		this.view=view;
		this.intent=intent;
	}
	public void run() {
		view.sendBroadcast(intent);
	}
}
