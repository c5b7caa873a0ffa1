/*
 * Shows the cover that a loader thread left in the page once that thread posts a message; the
 * message's contents are never read.
 */
package com.brirenix.music;

import android.os.Handler;
import android.os.Message;

import com.brirenix.R;

final class CoverHandler extends Handler {

	final MusicPageFragment page;

	CoverHandler(MusicPageFragment note3MusicFragement) {
		this.page = note3MusicFragement;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A null cover means the album had no art file or decoding failed, so the bundled fallback
		// image is shown.
		if (page.cover == null) {
			page.coverView.setImageResource(R.drawable.fallback_cover);
		} else {
			page.coverView.setImageBitmap(page.cover);
		}
	}
}
