/*
 * Dismisses the gallery popup by hiding the same four views that showGalleryPopup makes visible,
 * without opening anything.
 */
package com.brirenix.camera;

import android.view.View;

class GalleryCancelClickListener implements View.OnClickListener {
    final CameraFragment owner;

    GalleryCancelClickListener(CameraFragment fragment) {
      owner = fragment;
    }

    @Override
	public void onClick(View v) {
    	owner.galleryPopup.setVisibility(View.GONE);
        owner.galleryPopupText.setVisibility(View.GONE);
        owner.galleryOkButton.setVisibility(View.GONE);
        owner.galleryCancelButton.setVisibility(View.GONE);
	}
}
