/*
 * Opens the camera page: it shows the container, sets the shared open flag, hides the start
 * button, broadcasts the page as not current, then builds the preview and controls.
 */
package com.brirenix.camera;

import android.view.View;

class OpenCameraClickListener implements View.OnClickListener {
    final CameraFragment owner;

    OpenCameraClickListener(CameraFragment fragment) {
      owner = fragment;
    }

    @Override
    public void onClick(View v) {
    	owner.cameraContainer.setVisibility(View.VISIBLE);
    	CameraFragment.cameraOpen = true;
        owner.cameraButton.setVisibility(View.GONE);
        owner.sendPreviewBroadcast(false);
        owner.setupViews();
    }
}
