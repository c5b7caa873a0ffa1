/*
 * Builds a Dialog with no title whose window is transparent, undimmed and lets touches pass
 * through. The constructor does all of the window setup, so a new instance only needs to be shown.
 */
package com.brirenix;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * The empty dialog CallSettingsHelper keeps over the lock screen while it is resumed. It is
 * see-through, does not dim and takes no touches, so the pager below stays visible and usable.
 */
class ActivityDialog extends Dialog {
	ActivityDialog(Activity activity) {
		super(activity);
		// Window features can only be requested before any content is added, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}
}
