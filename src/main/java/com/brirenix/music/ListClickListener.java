/*
 * Forwards a tap on the list button to the page, which reveals the popup whose OK button opens a
 * music app.
 */
package com.brirenix.music;

import android.view.View;

final class ListClickListener 
implements View.OnClickListener {
		
		final MusicPageFragment page;
		
		ListClickListener(MusicPageFragment note3MusicFragement) {
			this.page = note3MusicFragement;
		}

		@Override
		public void onClick(View view) {
			page.showPopup();
		}
	}
