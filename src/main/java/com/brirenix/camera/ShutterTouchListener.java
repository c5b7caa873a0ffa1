/*
 * Shows the pressed shutter image on touch down and the normal one on release; other actions leave
 * the image as it is, and returning false lets the click through.
 */
package com.brirenix.camera;

import android.view.MotionEvent;
import android.view.View;

import com.brirenix.R;

class ShutterTouchListener implements View.OnTouchListener {
    final CameraFragment owner;

    ShutterTouchListener(CameraFragment fragment) {
      owner = fragment;
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		owner.shutterButton.setImageResource(R.drawable.shutter_sel);  // change the image
    	}else if (event.getAction() == MotionEvent.ACTION_UP){
    		owner.shutterButton.setImageResource(R.drawable.shutter_nor);        	   
    	}  	
		return false;
	}
}
