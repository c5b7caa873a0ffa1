/*
 * A Runnable tied to a MusicPageFragment that sends one previous-track broadcast through the
 * page's context on every run; the manufacturer check ignores case.
 */
package com.brirenix.music;

import android.content.Intent;
import android.os.Build;

/**
 * Broadcasts the previous-track command. One manufacturer uses its own action name; all others use the
 * generic command action with a "command" extra.
 */
final class PreviousTrackTask implements Runnable {
	
	final MusicPageFragment page;
	
	PreviousTrackTask(MusicPageFragment fragment) {
		this.page = fragment;
	}

	@Override
	public void run() {
		final Intent intent = new Intent();
		if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
			intent.setAction("com.sec.android.app.music.musicservicecommand.previous");
		} else {
			intent.setAction("com.android.music.musicservicecommand");
			intent.putExtra("command", "previous");
		}
		// The page's context is read when the task runs, so the page must have it set before then.
		page.context.sendBroadcast(intent);
	}
}
