/*
 * Broadcasts one playback command, choosing pause when the page's shared flag says playing and
 * play otherwise.
 */
package com.brirenix.music;

import android.content.Intent;
import android.os.Build;

final class PlaybackCommandRunnable implements Runnable {
	
	final MusicPageFragment page;
	
	PlaybackCommandRunnable(MusicPageFragment fragment) {
		this.page = fragment;
	}

	@Override
	public void run() {
		final Intent intent = new Intent();
		// For one manufacturer the command is carried in the action name itself; every other
		// device gets the generic music service action with a "command" extra.
		if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
		  if (page.isPlaying()) {
		    intent.setAction("com.sec.android.app.music.musicservicecommand.pause");
		  } else {
			intent.setAction("com.sec.android.app.music.musicservicecommand.play");
		  }
		} else {
		  if (page.isPlaying()) {
		    intent.setAction("com.android.music.musicservicecommand");
		    intent.putExtra("command", "pause");
		  } else {
		    intent.setAction("com.android.music.musicservicecommand");
			intent.putExtra("command", "play");
		  }
		}
		page.context.sendBroadcast(intent);
}
}
