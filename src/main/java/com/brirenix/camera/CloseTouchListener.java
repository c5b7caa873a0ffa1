/*
 * Swaps the close icon between its pressed and normal images while it is being touched.
 */
package com.brirenix.camera;

import android.view.MotionEvent;
import android.view.View;

import com.brirenix.R;

class CloseTouchListener implements View.OnTouchListener{
    final CameraFragment owner;

    CloseTouchListener(CameraFragment fragment) {
      owner = fragment;
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
    	 if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		 owner.closeImage.setImageResource(R.drawable.close_sel);  // change the image
	    	}
    	 else if (event.getAction() == MotionEvent.ACTION_UP){
    		 owner.closeImage.setImageResource(R.drawable.close);    
	    	}
    	 else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
    		 owner.closeImage.setImageResource(R.drawable.close);    
	    	}	
		// Returning false lets CloseClickListener still get the click; ACTION_CANCEL restores the
		// normal image when the gesture is taken away.
		return false;
	}
}
