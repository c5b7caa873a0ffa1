/*
 * Forwards a tap on the previous button to the page, which hands the track change to a new worker
 * thread.
 */
package com.brirenix.music;

import android.view.View;

final class PrevClickListener 
implements View.OnClickListener {
		final MusicPageFragment page;
		
		PrevClickListener(MusicPageFragment note3MusicFragement) {
			this.page = note3MusicFragement;
		}

		@Override
		public void onClick(View view) {
			page.previousTrack();
		}
	}
