/*
 * Toggles the speakerphone on long press, sets the speaker icon to match the new state and
 * vibrates for 100 ms either way.
 */
package com.brirenix;

import android.os.Vibrator;
import android.view.View;

class SpeakerLongClickListener implements View.OnLongClickListener {
	
	SpeakerLongClickListener(CallStateService callStateService, final Vibrator v){
		this.callStateService = callStateService;
		vibrator = v;
	}
	private final Vibrator vibrator;
	final CallStateService callStateService;
	
	@Override
	public boolean onLongClick(final View v) {
		
		if(callStateService.audioManager.isSpeakerphoneOn()){
			callStateService.audioManager.setSpeakerphoneOn(false);
			callStateService.speakerIcon.setImageResource(R.drawable.call_sound);
			vibrator.vibrate(100);
		}
		else{
			callStateService.audioManager.setSpeakerphoneOn(true);
			callStateService.speakerIcon.setImageResource(R.drawable.call_sound_sel);
			vibrator.vibrate(100);
		}
		// Returning false leaves the long click unconsumed, so a click listener on the same view
		// can also fire on release.
		return false;
    }
}
