package com.brirenix;

import android.graphics.Color;
import android.widget.SlidingDrawer;

/**
 * Listener for the reject-message drawer opening that darkens the drawer with a translucent black
 * and sets the handle to the _up image. It uses the Korean image when the service language equals
 * ko, ignoring case, and the English one otherwise.
 */
class DrawerOpenedListener implements SlidingDrawer.OnDrawerOpenListener {
	final CallStateService service;
	DrawerOpenedListener(CallStateService service) {
		this.service=service;
	}
	@Override
	public void onDrawerOpened() {
        CallStateService.rejectDrawer.setBackgroundColor(Color.parseColor("#b0000000"));
        if(service.language.equalsIgnoreCase("ko")) {
        	service.handleIcon.setImageResource(R.drawable.rejectmessage_up_kor);
        } else {
        	service.handleIcon.setImageResource(R.drawable.rejectmessage_up_eng);
        }
	}
}
