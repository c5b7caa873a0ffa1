/*
 * Forwards a tap on the next button to the page, which hands the track change to a new worker
 * thread.
 */
package com.brirenix.music;

import android.view.View;

final class NextClickListener 
implements View.OnClickListener {
		final MusicPageFragment page;
		
		NextClickListener(MusicPageFragment note3MusicFragement) {
			this.page = note3MusicFragement;
		}

		@Override
		public void onClick(View view) {
			page.nextTrack();
		}
	}
