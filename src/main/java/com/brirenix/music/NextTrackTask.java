/*
 * A Runnable tied to a MusicPageFragment that sends one next-track broadcast through the page's
 * context each time it runs; the manufacturer check ignores case.
 */
package com.brirenix.music;

import android.content.Intent;
import android.os.Build;

/**
 * Broadcasts the next-track command. One manufacturer uses its own action name; all others use the
 * generic command action with a "command" extra.
 */
final class NextTrackTask implements Runnable {
	
	final MusicPageFragment page;
	
	NextTrackTask(MusicPageFragment fragment) {
		this.page = fragment;
	}

	@Override
	public void run() {
		final Intent intent = new Intent();
		if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
			intent.setAction("com.sec.android.app.music.musicservicecommand.next");
		} else {
			intent.setAction("com.android.music.musicservicecommand");
			intent.putExtra("command", "next");
		}
		// Reads the page's context field when run, not at construction, so that field must be set
		// by then.
		page.context.sendBroadcast(intent);
	}
}
