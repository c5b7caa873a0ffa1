/*
 * OK button of the notification popup: it launches the launcher activity of pendingPackage and
 * then hides the popup.
 */
package com.brirenix.clock;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class PopupOkListener implements View.OnClickListener {
	
	final ClockFragment fragment;

	PopupOkListener(ClockFragment clockFragment) {
		this.fragment = clockFragment;
	}

	@Override
	public void onClick(View paramView) {
		// Any exception from the lookup or the launch is printed and swallowed. The finally block
		// clears pendingPackage whether or not the launch worked, and the popup is hidden in every
		// case.
		try {
			Intent localIntent = fragment.appContext.getPackageManager()
					.getLaunchIntentForPackage(ClockFragment.pendingPackage);
			this.fragment.startActivity(localIntent);
			Log.e("LCI!!", "Launch App in noti List!!!");
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			ClockFragment.pendingPackage = null;
		}
		fragment.popupFrame.setVisibility(View.GONE);

		fragment.popupText.setVisibility(View.GONE);
		fragment.popupOkButton.setVisibility(View.GONE);
		fragment.popupCancelButton.setVisibility(View.GONE);
	}
}
