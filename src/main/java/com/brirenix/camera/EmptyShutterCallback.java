/*
 * Passed as the shutter callback to takePicture; nothing happens at the moment of capture.
 */
package com.brirenix.camera;

import android.hardware.Camera;

/** Shutter callback that does nothing. */
final class EmptyShutterCallback
        implements Camera.ShutterCallback {
	final CameraFragment owner;

    EmptyShutterCallback(CameraFragment fragment) {
       owner = fragment;
    }

    @Override
    public void onShutter() {}
}
