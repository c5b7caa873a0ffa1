/*
 * Album button in the custom-image dialog: it starts the gallery pick, then closes the dialog
 * stored on the activity.
 */
package com.brirenix.theme;

import android.view.View;

class AlbumButtonListener implements View.OnClickListener {
	
	final ThemeAdapter adapter;
	
	AlbumButtonListener (ThemeAdapter adapter) {
		this.adapter 		= adapter;
	}
	
	@Override
	public void onClick(View view) {
		adapter.theme.pickAlbum();
		adapter.dismissDialog(adapter.theme.cropDialog);
	}
}
