/*
 * Raises camera zoom by a fifth of the maximum per tap and clamps it at the maximum.
 */
package com.brirenix.camera;

import android.hardware.Camera;
import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
    final CameraFragment owner;

    ZoomInClickListener(CameraFragment fragment) {
      owner = fragment;
    }

    @Override
	public void onClick(View v) {
    	Camera.Parameters zoomParam = owner.camera.getParameters();
		
		int zoomMax =  Integer.parseInt(zoomParam.get("max-zoom")); 
		// With max-zoom 30 the step is 6, so zoom 27 becomes 33 and is clamped to 30.
		int zoomStep = zoomMax/5; 
		int currentZoom = Integer.parseInt(zoomParam.get("zoom"));
		
		if(currentZoom==zoomMax){
			//Do Nothing
		} else{
			currentZoom += zoomStep;
			if(currentZoom > zoomMax)
				currentZoom=zoomMax;
			zoomParam.setZoom(currentZoom);
			owner.camera.setParameters(zoomParam);
		}
	}
}
