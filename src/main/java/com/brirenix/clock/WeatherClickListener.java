package com.brirenix.clock;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;

import com.brirenix.LockScreenView;
import com.brirenix.R;

class WeatherClickListener
        implements View.OnClickListener {

    final ClockFragment fragment;

    WeatherClickListener(ClockFragment clockFragment) {
        this.fragment = clockFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.vibrate2(50);
        if (LockScreenView.getLatitude() != 255.0D) {
            this.fragment.weatherQuery = ("lat=" + LockScreenView.getLatitude() + "&lon=" + LockScreenView.getLongitude());
            SharedPreferences.Editor localEditor = fragment.appContext.getSharedPreferences("PrefName", 0).edit();
            localEditor.putString("soti_preference_weather_lattitude", "" + LockScreenView.getLatitude());
            localEditor.putString("soti_preference_weather_longitude", "" + LockScreenView.getLongitude());
            localEditor.commit();
            this.fragment.refreshButton.setBackgroundResource(R.drawable.refresh_green);
            WeatherLoadTask localWeatherLoadTask2 = new WeatherLoadTask(this.fragment);
            try {
                localWeatherLoadTask2.execute(this.fragment.weatherQuery);
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
        } else if ((LockScreenView.getLatitude() == 255.0D) && (LockScreenView.getLongitude() == 255.0D)
                && (!ClockFragment.latitude.equalsIgnoreCase(""))) {
            this.fragment.weatherQuery = ("lat=" + ClockFragment.latitude + "&lon=" + ClockFragment.longitude);
            WeatherLoadTask localWeatherLoadTask1 = new WeatherLoadTask(this.fragment);
            try {
                localWeatherLoadTask1.execute(this.fragment.weatherQuery);
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
        } else if ((LockScreenView.getLatitude() == 255.0D) && (LockScreenView.getLongitude() == 255.0D)
                && (ClockFragment.weatherCondition == 0) && (ClockFragment.latitude.equalsIgnoreCase(""))) {
            this.fragment.weatherImage.setImageResource(R.drawable.weather_no_loc);
            this.fragment.tempText.setText("");
            this.fragment.tempImage.setVisibility(8);
            if (Settings.System.getString(this.fragment.appContext.getContentResolver(), "location_providers_allowed").length() < 1) {
                this.fragment.showLocationDialog();
            }
        }
    }
}
