/*
 * Raw-data callback for takePicture; saving is left entirely to the JPEG callback,
 * SavePictureCallback.
 */
package com.brirenix.camera;

import android.hardware.Camera;

/**
 * Ignores the raw picture data.
 */
final class EmptyPictureCallback implements Camera.PictureCallback {
    final CameraFragment owner;

    EmptyPictureCallback(CameraFragment fragment) {
       owner = fragment;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {}
}
