/*
 * Collapses the notification panel through the hidden StatusBarManager, found by reflection, then
 * reposts itself every 100 ms while the lock screen view lacks focus and is not paused, so a
 * pulled-down panel keeps being closed.
 */
package com.brirenix;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class StatusBarCollapseRunnable implements Runnable {
	final LockScreenView view;
	
	StatusBarCollapseRunnable(LockScreenView lockScreenView) {
		view = lockScreenView;
	}

	@Override
	public void run() {
		Object statusBarService = view.getSystemService("statusbar");
		Class<?> statusbarManager = null;
		
		try {
		    statusbarManager = Class.forName("android.app.StatusBarManager");
		} catch (ClassNotFoundException e) {
		    e.printStackTrace();
		}
		Method collapseStatusBar = null;
		
		try {
		    // The method is collapsePanels above API 16 and collapse up to it; if it is missing,
		    // the run ends without reposting.
		    if (Build.VERSION.SDK_INT > 16) {
		        collapseStatusBar = statusbarManager .getMethod("collapsePanels");
		    } else {
		        collapseStatusBar = statusbarManager .getMethod("collapse");
		    }
		} catch (NoSuchMethodException e) {
		    e.printStackTrace();
		    return;
		}
		collapseStatusBar.setAccessible(true);
		
		// Failures of the call itself are only logged, and polling goes on.
		try {
		    collapseStatusBar.invoke(statusBarService);
		} catch (IllegalArgumentException e) {
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		}
		if(!view.hasFocus && !view.paused)
			view.handler.postDelayed(this, 100);
        }
}
