/*
 * Lowers camera zoom by a fifth of the maximum per tap and stops at zero.
 */
package com.brirenix.camera;

import android.hardware.Camera;
import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
    final CameraFragment owner;

    ZoomOutClickListener(CameraFragment fragment) {
      owner = fragment;
    }

    @Override
	public void onClick(View v) {
    	Camera.Parameters zoomParam = owner.camera.getParameters();
		
		int zoomMax =  Integer.parseInt(zoomParam.get("max-zoom")); 
		int zoomStep = zoomMax/5; 
		int currentZoom = Integer.parseInt(zoomParam.get("zoom"));
		
		if(currentZoom==0){
			//Do Nothing
		} else {
			// With max-zoom 30 the step is 6, so zoom 4 becomes -2 and is clamped to 0.
			currentZoom-=zoomStep;
			if(currentZoom<0)
				currentZoom=0;
			zoomParam.setZoom(currentZoom);
			owner.camera.setParameters(zoomParam);
		}
    }
}
