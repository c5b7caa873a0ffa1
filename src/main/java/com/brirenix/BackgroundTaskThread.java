/*
 * Holds only the context; each run checks SDK_INT and takes one of two answer paths, sending
 * nothing back to the caller.
 */
package com.brirenix;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;
import android.view.KeyEvent;

/**
 * Answers the ringing call; started when the slide handle is released at the left end. From API 26
 * through TelecomManager, before that by a headset-button press and release.
 */
class BackgroundTaskThread implements Runnable {

	final Context context;

	BackgroundTaskThread(CallStateService callStateService, Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// acceptRingingCall exists from API 26; on older releases the else branch simulates a
		// wired-headset hook press instead.
		if (Build.VERSION.SDK_INT >= 26) {
			((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
		} else {
			Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON);
			down.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
			// The down event goes out before the up event so receivers see one complete press;
			// each broadcast reaches only receivers that hold CALL_PRIVILEGED.
			context.sendOrderedBroadcast(down, "android.permission.CALL_PRIVILEGED");
			Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON);
			up.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
			context.sendOrderedBroadcast(up, "android.permission.CALL_PRIVILEGED");
		}
	}
}
