/*
 * Runs on the worker looper passed in, hands each queued intent to onHandleIntent and then calls
 * stopSelf with its startId, which stops the service only if no newer start request has arrived.
 */
package com.brirenix;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceMessageHandler extends Handler {
	
	final SequentialIntentService service;
    
	public ServiceMessageHandler(SequentialIntentService service, Looper looper) {
    	super(looper);
    	this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        service.onHandleIntent((Intent) msg.obj);
        service.stopSelf(msg.arg1);
    }
}
