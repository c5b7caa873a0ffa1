/*
 * Forwards each location fix to the lock screen view and passes null when the provider is
 * disabled, so updateLocation has to accept null; status and enable events are ignored.
 */
package com.brirenix;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationUpdateListener implements LocationListener {
	final LockScreenView view;
	LocationUpdateListener(LockScreenView lockScreenView) {
		view = lockScreenView;
	}
	
	@Override
	public void onLocationChanged(Location location) {
	    view.updateLocation(location);
		
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	
	@Override
	public void onProviderDisabled(String provider) {		   	
		view.updateLocation(null);
	}
}
