/*
 * When OK is tapped, launches the music package matched to the device manufacturer, then hides the
 * popup the same way the cancel listener does.
 */
package com.brirenix.music;

import android.content.Intent;
import android.os.Build;
import android.view.View;

final class PopupOkClickListener 
implements View.OnClickListener {
	
	final MusicPageFragment page;
	
	PopupOkClickListener(MusicPageFragment note3MusicFragement) {
		this.page = note3MusicFragement;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Only three manufacturer strings are handled; on any other device no activity starts and
		// the popup just closes. getLaunchIntentForPackage returns null when the named package is
		// not installed.
		if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
			intent = page.context
					.getPackageManager()
					.getLaunchIntentForPackage(
							"com.sec.android.app.music");
			page.startActivity(intent);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("lge")) {
			intent = page.context
					.getPackageManager()
					.getLaunchIntentForPackage(
							"com.lge.music");
			page.startActivity(intent);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("pantech")) {
			intent = page.context
					.getPackageManager()
					.getLaunchIntentForPackage(
					"com.pantech.app.music");
			page.startActivity(intent);
		}
		page.popupLayout
				.setVisibility(View.GONE);
		page.popupText.setVisibility(View.GONE);
		page.popupLayout.setVisibility(View.GONE);
		page.popupCancelButton.setVisibility(View.GONE);
	}
}
