/*
 * Posted by SavePictureCallback after a save; loads the saved file into the thumbnail and shows it
 * if it was hidden because no photo existed.
 */
package com.brirenix.camera;

import android.view.View;

class ThumbnailUpdater implements Runnable {
    private final String path;
    final SavePictureCallback callback;

    ThumbnailUpdater(SavePictureCallback cb, String path) {
      callback = cb;
      this.path = path;
    }

	@Override
	public void run() {
		callback.owner.thumbImage.setImageDrawable(callback.owner.loadThumbnail(path));
		if (callback.owner.thumbImage.getVisibility() == View.GONE) {
			callback.owner.thumbImage.setVisibility(View.VISIBLE);
		}
	}
}
