/*
 * Closes the camera page: it hides the container, drops the preview, restores the start button,
 * broadcasts the page as current and clears the shared open flag.
 */
package com.brirenix.camera;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final CameraFragment owner;

    CloseClickListener(CameraFragment fragment) {
      owner = fragment;
    }

    @Override
	public void onClick(View v) {
        owner.cameraContainer.setVisibility(View.GONE);
        owner.cameraContainer.removeView(owner.preview);
        owner.cameraButton.setVisibility(View.VISIBLE);
        owner.sendPreviewBroadcast(true);
    	CameraFragment.cameraOpen = false;
	}
}
