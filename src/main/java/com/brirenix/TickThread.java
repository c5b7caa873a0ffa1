/*
 * Sends message 0 to its handler about every 100 ms while running holds. Call startTicking before
 * start, or run exits at once; stopTicking ends the loop after the current sleep.
 */
package com.brirenix;

import android.os.Handler;

class TickThread extends Thread {

	public TickThread(CallStateService callStateService, Handler h) {
		this.callStateService = callStateService;
		handler = h;
	}
	final CallStateService callStateService;
	
	Handler handler;
	volatile boolean running = false;

	public void startTicking() {
		running = true;
	}

	public void stopTicking() {
		running = false;
	}

	public void run() {
		while(running) {
			handler.sendEmptyMessage(0);
			try {
				Thread.sleep(100);
				
			} catch(InterruptedException ex) {}
		}
	}
}
