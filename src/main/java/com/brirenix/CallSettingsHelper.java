/*
 * Keeps at most one ActivityDialog open: show does nothing while one exists, and dismiss clears it
 * so the next show creates a new one.
 */
package com.brirenix;

import android.app.Activity;

public class CallSettingsHelper  {
	
	private ActivityDialog dialog;
	
	public void dismiss() {
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public void show(Activity activity) {
		if(dialog == null) {
			dialog = new ActivityDialog(activity);
			dialog.show();
		}
	}
}
