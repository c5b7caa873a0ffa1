/*
 * Click handler for one grid cell. Position 20, the custom entry, builds and shows a new
 * camera/album dialog and stores it on the activity so its buttons can dismiss it. Every other
 * position opens the confirm dialog.
 */
package com.brirenix.theme;

import android.view.View;

class ThemeItemClickListener implements View.OnClickListener {
	
	private final int position;
	final ThemeAdapter adapter;
	
	ThemeItemClickListener (ThemeAdapter themeadapter, int i) {
		adapter 			= themeadapter;
		position = i;
	}
	
	@Override
	public void onClick(View view) {
		if(position != 20){
			adapter.showThemeDialog(position);
		}else{
			adapter.theme.cropDialog = adapter.buildCropDialog();
			adapter.theme.cropDialog.show();							
		}
	}
}
