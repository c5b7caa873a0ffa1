/*
 * Handles the OK button of the popup that ThumbClickListener opens, sending the user to an
 * external image viewer.
 */
package com.brirenix.camera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class GalleryOkClickListener implements View.OnClickListener {
    final CameraFragment owner;

    GalleryOkClickListener(CameraFragment fragment) {
      owner = fragment;
    }

    /**
     * Passes a view intent for the external images collection to startActivity, then hides the popup.
     */
    @Override
	public void onClick(View v) {
    	
    	Uri thumbUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    	Intent intent = new Intent(Intent.ACTION_VIEW, thumbUri);
    	// Goes through the fragment, so the fragment must be attached; if no activity handles the
    	// intent, startActivity throws before the popup is hidden.
    	owner.startActivity(intent);
    	
    	owner.galleryPopup.setVisibility(View.GONE);
        owner.galleryPopupText.setVisibility(View.GONE);
        owner.galleryOkButton.setVisibility(View.GONE);
        owner.galleryCancelButton.setVisibility(View.GONE);
	}
}
