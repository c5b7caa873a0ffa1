/*
 * Refresh-button handler that picks a coordinate source and starts a WeatherLoadTask with a
 * lat/lon query, or else shows the no-location state.
 */
package com.brirenix.clock;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;

import com.brirenix.LockScreenView;
import com.brirenix.R;

class RefreshClickListener
        implements View.OnClickListener {

    final ClockFragment fragment;

    RefreshClickListener(ClockFragment clockFragment) {
        this.fragment = clockFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.vibrate(150);
        // Branch one runs when the live latitude is not 255.0: the live coordinates form the
        // query, so 37.5 and 127.0 give lat=37.5&lon=127.0. They are saved as strings with commit,
        // which writes them before the task starts, and the button turns green.
        if (LockScreenView.getLatitude() != 255.0D) {
            this.fragment.weatherQuery = ("lat=" + LockScreenView.getLatitude() + "&lon=" + LockScreenView.getLongitude());
            SharedPreferences.Editor localEditor = fragment.appContext.getSharedPreferences("PrefName", 0).edit();
            localEditor.putString("soti_preference_weather_lattitude", "" + LockScreenView.getLatitude());
            localEditor.putString("soti_preference_weather_longitude", "" + LockScreenView.getLongitude());
            localEditor.commit();
            this.fragment.refreshButton.setBackgroundResource(R.drawable.refresh_green);
            try {
                // Each click creates a new task; an exception from starting it is printed rather
                // than passed on.
                new WeatherLoadTask(this.fragment).execute(this.fragment.weatherQuery);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((LockScreenView.getLatitude() == 255.0D) &&
                (LockScreenView.getLongitude() == 255.0D) && (!ClockFragment.latitude.equalsIgnoreCase(""))) {
            // Branch two needs both live values at 255.0 and a saved latitude; it reuses the saved
            // strings and writes nothing back.
            this.fragment.weatherQuery = ("lat=" + ClockFragment.latitude + "&lon=" + ClockFragment.longitude);
            try {
                new WeatherLoadTask(this.fragment).execute(this.fragment.weatherQuery);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((LockScreenView.getLatitude() == 255.0D) &&
                (LockScreenView.getLongitude() == 255.0D) &&
                (ClockFragment.weatherCondition == 0) &&
                (ClockFragment.latitude.equalsIgnoreCase(""))) {
            // Branch three covers the case with no live or saved location and no cached condition.
            // Other combinations, such as only one live value at 255.0, run no branch at all.
            this.fragment.weatherImage.setImageResource(R.drawable.weather_no_loc);
            this.fragment.tempText.setText("");
            this.fragment.tempImage.setVisibility(View.GONE);
            // The location dialog appears only when the allowed-providers setting is an empty
            // string.
            if (Settings.System.getString(this.fragment.appContext.getContentResolver(), "location_providers_allowed").length() < 1) {
                this.fragment.showLocationDialog();
            }
        }
    }
}
