/*
 * Forwards a tap on the play button to the page, which sends a play or pause command from a worker
 * thread.
 */
package com.brirenix.music;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
	
	final MusicPageFragment page;
	
	PlayPauseClickListener(MusicPageFragment note3MusicFragement) {
		this.page = note3MusicFragement;
	}

	@Override
	public void onClick(View view) {
		page.togglePlayPause();
	}
}
