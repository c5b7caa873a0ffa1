/*
 * Thread that, while polling is true, sends empty message 0 to handler every 100 ms until
 * interrupted; handler must be set before polling turns on.
 */
package com.brirenix;

import android.os.Handler;

class PollingThread extends Thread {
	
	volatile boolean polling;
	Handler handler;
	
	public void run() {
		while(!interrupted()) {
			if(polling) {
				handler.sendEmptyMessage(0);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
			}
		}
	}
}
