/*
 * Advances the flash mode one step per tap and updates the icon, the stored flashMode and the
 * camera parameters together so that all three agree.
 */
package com.brirenix.camera;

import android.view.View;

import com.brirenix.R;

class FlashClickListener implements View.OnClickListener {
    final CameraFragment owner;

    FlashClickListener(CameraFragment fragment) {
      owner = fragment;
    }
    
    @Override
    public void onClick(View v) {
    	// cycle off -> torch -> auto -> off
    	if(owner.flashMode == 0){
			owner.flashButton.setImageResource(R.drawable.camera_torch);
			owner.flashMode = 1;
			owner.setFlashMode(owner.flashMode);
		}else if(owner.flashMode == 1){
			owner.flashButton.setImageResource(R.drawable.camera_auto);
			owner.flashMode = 2;
			owner.setFlashMode(owner.flashMode);
		}else{
			owner.flashButton.setImageResource(R.drawable.camera_off);
			owner.flashMode = 0;
			owner.setFlashMode(owner.flashMode);
		}
    }
 }
