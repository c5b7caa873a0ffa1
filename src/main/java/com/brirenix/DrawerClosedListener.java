/*
 * Listener for the reject-message drawer closing that clears the drawer background and sets the
 * handle to the _down image. It uses the Korean image when the service language equals ko,
 * ignoring case, and the English one for any other code.
 */
package com.brirenix;

import android.graphics.Color;
import android.widget.SlidingDrawer;

class DrawerClosedListener implements SlidingDrawer.OnDrawerCloseListener {
	final CallStateService service;
	DrawerClosedListener(CallStateService service) {
		this.service=service;
	}
	@Override
	public void onDrawerClosed() {
        CallStateService.rejectDrawer.setBackgroundColor(Color.TRANSPARENT);
        if(service.language.equalsIgnoreCase("ko")) {
        	service.handleIcon.setImageResource(R.drawable.rejectmessage_down_kor);
        } else {
        	service.handleIcon.setImageResource(R.drawable.rejectmessage_down_eng);
        }
	}
}
