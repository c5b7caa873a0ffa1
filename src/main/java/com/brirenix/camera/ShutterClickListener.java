/*
 * Starts a capture with the three callbacks built in setupViews. The shutter is disabled first, so
 * no second capture can start until SavePictureCallback enables it again.
 */
package com.brirenix.camera;

import android.hardware.Camera;
import android.view.View;

class ShutterClickListener implements View.OnClickListener {
    final CameraFragment owner;
    /**
     * The JPEG callback, passed last because takePicture takes the shutter, raw and JPEG callbacks
     * in that order.
     */
    private final Camera.PictureCallback pictureCallback;
    private final Camera.ShutterCallback shutterCallback;
    private final Camera.PictureCallback rawCallback;

    ShutterClickListener(CameraFragment fragment, Camera.ShutterCallback shutterCallback, Camera.PictureCallback rawCallback, Camera.PictureCallback pictureCallback) {
      owner = fragment;
      this.shutterCallback = shutterCallback;
      this.rawCallback = rawCallback;
      this.pictureCallback = pictureCallback;
    }

    @Override
    public void onClick(View v) {
        owner.shutterButton.setEnabled(false);
        owner.camera.takePicture(shutterCallback, rawCallback, pictureCallback);
    }
}
