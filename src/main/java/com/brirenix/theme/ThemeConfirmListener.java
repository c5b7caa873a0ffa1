/*
 * OK handler for a built-in theme's dialog: it stores a drawable id derived from the cell position
 * under the theme preference, then closes the theme activity.
 */
package com.brirenix.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class ThemeConfirmListener implements DialogInterface.OnClickListener {
	
	private final int position;
	final ThemeAdapter adapter;
	
	/**
	 * position is the grid index; for example, position 3 stores the base id plus 3.
	 */
	ThemeConfirmListener (ThemeAdapter themeadapter, int i) {
		adapter 			= themeadapter;
		position = i;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		SharedPreferences prefs = adapter.theme.getSharedPreferences("PrefName", Context.MODE_PRIVATE);   
		SharedPreferences.Editor editor = prefs.edit();
		// the theme images have consecutive drawable ids in the same order as the icons
		editor.putInt("soti_preference_theme", (2130837628+position));
		editor.commit();
		
		// Runs after commit, so the new theme is already written when the activity closes.
		adapter.theme.finish();
	}
}
