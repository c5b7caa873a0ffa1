/*
 * Long-click listener that toggles the microphone mute on the service's AudioManager. Each toggle
 * sets MODE_IN_CALL, swaps the mute icon between the plain and selected images, and vibrates for
 * 100 ms.
 */
package com.brirenix;

import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;

class MuteLongClickListener implements View.OnLongClickListener {
	final CallStateService service;
	private final Vibrator vibrator;
	MuteLongClickListener(CallStateService service,Vibrator vibrator) {
		this.service=service;
		this.vibrator=vibrator;
	}
	public boolean onLongClick(View v) {
		if(service.audioManager.isMicrophoneMute()) {
			service.muteIcon.setImageResource(R.drawable.call_mute);
			service.audioManager.setMode(AudioManager.MODE_IN_CALL);
			service.audioManager.setMicrophoneMute(false);
			vibrator.vibrate(100);
		} else {
			service.muteIcon.setImageResource(R.drawable.call_mute_sel);
			service.audioManager.setMode(AudioManager.MODE_IN_CALL);
			service.audioManager.setMicrophoneMute(true);
			vibrator.vibrate(100);
		}
		// Returning false leaves the long click unconsumed, so the view's normal click handling
		// can still follow.
		return false;
	}
}
