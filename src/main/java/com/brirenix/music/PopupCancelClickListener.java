/*
 * Hides the music-app popup and its controls when the cancel button is tapped, returning them to
 * the hidden state set in onCreateView.
 */
package com.brirenix.music;

import android.view.View;

final class PopupCancelClickListener 
implements View.OnClickListener {
	
	final MusicPageFragment page;
	
	PopupCancelClickListener(MusicPageFragment note3MusicFragement) {
		this.page = note3MusicFragement;
	}

	@Override
	public void onClick(View view) {
		page.popupLayout.setVisibility(View.GONE);
		page.popupText.setVisibility(View.GONE);
		page.popupLayout.setVisibility(View.GONE);
		page.popupCancelButton.setVisibility(View.GONE);
	}
}
