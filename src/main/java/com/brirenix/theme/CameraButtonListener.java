/*
 * Camera button in the custom-image dialog: it starts the camera capture, then closes the dialog
 * stored on the activity.
 */
package com.brirenix.theme;

import android.view.View;

class CameraButtonListener implements View.OnClickListener {
	
	final ThemeAdapter adapter;
	
	CameraButtonListener (ThemeAdapter themeadapter) {
		adapter 			= themeadapter;
	}
	
	@Override
	public void onClick(View view) {
		adapter.theme.takePhoto();
		adapter.dismissDialog(adapter.theme.cropDialog);
	}
}
