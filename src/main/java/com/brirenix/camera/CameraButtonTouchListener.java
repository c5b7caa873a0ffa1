/*
 * Swaps the fragment's camera button between its pressed and normal images as touch events arrive,
 * and restores the normal image on release or cancel.
 */
package com.brirenix.camera;

import android.view.MotionEvent;
import android.view.View;

import com.brirenix.R;

class CameraButtonTouchListener implements View.OnTouchListener {
    final CameraFragment owner;

    CameraButtonTouchListener(CameraFragment fragment) {
      owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		owner.cameraButton.setImageResource(R.drawable.camera_icon_sel);  // change the image
    	}
    	else if (event.getAction() == MotionEvent.ACTION_UP){
    		owner.cameraButton.setImageResource(R.drawable.camera_icon_nor);    
    	}
    	else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
    		owner.cameraButton.setImageResource(R.drawable.camera_icon_nor);    
    	}	
    	// Returning false leaves the event unconsumed, so the button's click listener,
    	// OpenCameraClickListener, still runs.
    	return false;
    	
    }
}
