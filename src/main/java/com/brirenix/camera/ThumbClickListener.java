/*
 * Tapping the thumbnail only raises the gallery popup; the gallery itself opens from the popup's
 * OK button.
 */
package com.brirenix.camera;

import android.view.View;

class ThumbClickListener implements View.OnClickListener {
    final CameraFragment owner;

    ThumbClickListener(CameraFragment fragment) {
      owner = fragment;
    }

    @Override
	public void onClick(View v) {
    	owner.showGalleryPopup();
	}

}
