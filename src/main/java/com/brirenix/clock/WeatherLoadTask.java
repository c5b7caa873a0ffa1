/*
 * Fetches and displays the current weather without blocking the UI thread. doInBackground passes
 * its first parameter to WeatherApi and parses the JSON into a Page with WeatherParser.
 * onPostExecute, back on the UI thread, saves the condition, temperature and chosen icon to shared
 * preferences and updates the ClockFragment's weather views. The day or night icon is picked by
 * comparing sunrise, sunset and the current time, each formatted as a four-digit clock value. A
 * null Page means the download failed; then only the refresh button is reset.
 */
package com.brirenix.clock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.R;
import com.brirenix.page.Page;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

class WeatherLoadTask extends AsyncTask<String, Void, Page> {

	/**
	 * Fragment whose views, rootView and appContext are read and written in onPostExecute on the
	 * UI thread.
	 */
	final ClockFragment activity;
	
	WeatherLoadTask(final ClockFragment activity) {
		this.activity = activity;
	}
	
	/**
	 * Formats a millisecond timestamp as hour and minute in the default time zone. "kk" counts
	 * hours 1 to 24, so 06:15 gives "0615" and 00:30 gives "2430", which later parse as 615 and
	 * 2430.
	 */
	private String formatTime(Long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("kkmm");
		Date date = new Date();
		date.setTime(time);
		return formatter.format(date);
	}

	@Override
	protected Page doInBackground(String... params) {
		
		// A JSON error leaves this empty Page as the result, so only a failed download yields
		// null.
		Page page = new Page();
		WeatherApi api = new WeatherApi();
		// At least one parameter, the query string for the API, must be passed to execute.
		String json = api.fetchWeatherJson(params[0]);
		if (json != null) {
			try {
				page = WeatherParser.parseWeather(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// null tells onPostExecute the download failed, which keeps that case apart from a
			// parse error.
			page = null;
		}
		return page;
	}
	
	/**
	 * Shows the day icon for the condition and returns its drawable id, which is saved in
	 * preferences. Needs activity.weatherImage and page.parameters to be non-null.
	 */
	int updateDayIcon(final int condition_code, Page page) {
		int resourcesId;
		// The icon name is read up front but used only in the default branch, so a null name only
		// throws there.
		String icon = page.parameters.getIcon();
		// Listed codes decide the icon outright. Any other code falls back to the icon name from
		// page.parameters.
		switch(condition_code) {
			// For example, code 201 sets weather_cloud_02 on weatherImage and returns that same
			// id.
			case 200:
			case 201:
			case 202:
			case 230:
			case 231:
			case 232:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_02);
				return R.drawable.weather_cloud_02;
			case 210:
			case 211:
			case 212:
			case 221:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_03);
				return R.drawable.weather_cloud_03;
			case 300:
			case 302:
			case 310:
			case 312:
			case 314:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudsun_03);
				return R.drawable.weather_cloudsun_03;
			case 301:
			case 311:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudsun_04);
				return R.drawable.weather_cloudsun_04;
			case 313:
			case 321:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_06);
				return R.drawable.weather_cloud_06;
			case 500:
			case 501:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudsun_04);
				return R.drawable.weather_cloudsun_04;
			case 502:
			case 503:
			case 504:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudsun_03);
				return R.drawable.weather_cloudsun_03;
			case 511:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_04);
				return R.drawable.weather_cloud_04;
			case 520:
			case 521:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_06);
				return R.drawable.weather_cloud_06;
			case 522:
			case 531:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_05);
				return R.drawable.weather_cloud_05;
			case 600:
			case 610:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudsun_02);
				return R.drawable.weather_cloudsun_02;
			case 602:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudsun_01);
				return R.drawable.weather_cloudsun_01;
			case 611:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_04);
				return R.drawable.weather_cloud_04;
			case 612:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_04);
				return R.drawable.weather_cloud_04;
			case 615:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_04);
				return R.drawable.weather_cloud_04;
			case 616:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_04);
				return R.drawable.weather_cloud_04;
			case 620:
			case 621:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_08);
				return R.drawable.weather_cloud_08;
			case 622:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_07);
				return R.drawable.weather_cloud_07;
			case 700:
			case 711:
			case 721:
			case 731:
			case 741:
			case 751:
			case 761:
			case 762:
				activity.weatherImage.setImageResource(R.drawable.weather_flogcloud);
				return R.drawable.weather_flogcloud;
			case 771:
			case 781:
			case 900:
			case 901:
			case 902:
			case 905:
			case 960:
			case 961:
			case 962:
				activity.weatherImage.setImageResource(R.drawable.weather_storm);
				return R.drawable.weather_storm;
			case 800:
				activity.weatherImage.setImageResource(R.drawable.weather_sun);
				return R.drawable.weather_sun;
			case 801:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudsun_06);
				return R.drawable.weather_cloudsun_06;
			case 802:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudsun_06);
				return R.drawable.weather_cloudsun_06;
			case 803:
				activity.weatherImage.setImageResource(R.drawable.weather_breakcloud);
				return R.drawable.weather_breakcloud;
			case 804:
				activity.weatherImage.setImageResource(R.drawable.weather_breakcloud);
				return R.drawable.weather_breakcloud;
			default:
				// Here the icon name's two-digit prefix is compared ignoring case, with the d and
				// n suffixes treated alike; for example, code 999 with "10n" shows
				// weather_cloudsun_03.
				if (icon.equalsIgnoreCase("01d") || icon.equalsIgnoreCase("01n")) {
					resourcesId = R.drawable.weather_sun;
					activity.weatherImage.setImageResource(R.drawable.weather_sun);
				} else { if (icon.equalsIgnoreCase("02d") || icon.equalsIgnoreCase("02n")) {
					resourcesId = R.drawable.weather_cloud_11;
					activity.weatherImage.setImageResource(R.drawable.weather_cloud_11);
				} else { if (icon.equalsIgnoreCase("03d") || icon.equalsIgnoreCase("03n")) {
					resourcesId = R.drawable.weather_cloud;
					activity.weatherImage.setImageResource(R.drawable.weather_cloud);
				} else { if (icon.equalsIgnoreCase("04d") || icon.equalsIgnoreCase("04n")) {
					resourcesId = R.drawable.weather_breakcloud;
					activity.weatherImage.setImageResource(R.drawable.weather_breakcloud);
				} else { if (icon.equalsIgnoreCase("09d") || icon.equalsIgnoreCase("09n")) {
					resourcesId = R.drawable.weather_cloud_05;
					activity.weatherImage.setImageResource(R.drawable.weather_cloud_05);
				} else { if (icon.equalsIgnoreCase("10n") || icon.equalsIgnoreCase("10d")) {
					resourcesId = R.drawable.weather_cloudsun_03;
					activity.weatherImage.setImageResource(R.drawable.weather_cloudsun_03);
				} else { if (icon.equalsIgnoreCase("11d") || icon.equalsIgnoreCase("11n")) {
					resourcesId = R.drawable.weather_cloud_03;
					activity.weatherImage.setImageResource(R.drawable.weather_cloud_03);
				} else { if (icon.equalsIgnoreCase("13d") || icon.equalsIgnoreCase("13n")) {
					resourcesId = R.drawable.weather_cloudsun_01;
					activity.weatherImage.setImageResource(R.drawable.weather_cloudsun_01);
				} else { if (icon.equalsIgnoreCase("50d") || icon.equalsIgnoreCase("50n")) {
					resourcesId = R.drawable.weather_flog;
					activity.weatherImage.setImageResource(R.drawable.weather_flog);
				} else {
					// Unknown icon: the returned id falls back to the sun, the image is left as is
					resourcesId = R.drawable.weather_sun;
				}
				}
				}
				}
				}
				}
				}
				}
				}
		}
		// Reached only through the default branch, since listed codes return inside the switch.
		return resourcesId;
	}
	
	/**
	 * Night counterpart of updateDayIcon with the same fallback chain and the same preconditions.
	 * Codes 300, 301, 302, 310, 311, 312, 314, 500 to 504, 600, 602, 610 and 800 to 802 map to
	 * moon images instead of sun ones; for example, 800 gives weather_moon. onPostExecute saves
	 * the returned id.
	 */
	int updateNightIcon(final int condition_code, Page page) {
		int resourcesId;
		String icon = page.parameters.getIcon();
		// The case lists match updateDayIcon exactly, so a code takes a listed branch in both
		// methods or in neither.
		switch(condition_code) {
			case 200:
			case 201:
			case 202:
			case 230:
			case 231:
			case 232:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_02);
				return R.drawable.weather_cloud_02;
			case 210:
			case 211:
			case 212:
			case 221:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_03);
				return R.drawable.weather_cloud_03;
			case 300:
			case 302:
			case 310:
			case 312:
			case 314:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudmoon_06);
				return R.drawable.weather_cloudmoon_06;
			case 301:
			case 311:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudmoon_07);
				return R.drawable.weather_cloudmoon_07;
			case 313:
			case 321:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_06);
				return R.drawable.weather_cloud_06;
			case 500:
			case 501:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudmoon_07);
				return R.drawable.weather_cloudmoon_07;
			case 502:
			case 503:
			case 504:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudmoon_06);
				return R.drawable.weather_cloudmoon_06;
			case 511:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_04);
				return R.drawable.weather_cloud_04;
			case 520:
			case 521:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_06);
				return R.drawable.weather_cloud_06;
			case 522:
			case 531:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_05);
				return R.drawable.weather_cloud_05;
			case 600:
			case 610:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudmoon_05);
				return R.drawable.weather_cloudmoon_05;
			case 602:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudmoon_04);
				return R.drawable.weather_cloudmoon_04;
			case 611:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_04);
				return R.drawable.weather_cloud_04;
			case 612:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_04);
				return R.drawable.weather_cloud_04;
			case 615:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_04);
				return R.drawable.weather_cloud_04;
			case 616:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_04);
				return R.drawable.weather_cloud_04;
			case 620:
			case 621:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_08);
				return R.drawable.weather_cloud_08;
			case 622:
				activity.weatherImage.setImageResource(R.drawable.weather_cloud_07);
				return R.drawable.weather_cloud_07;
			case 700:
			case 711:
			case 721:
			case 731:
			case 741:
			case 751:
			case 761:
			case 762:
				activity.weatherImage.setImageResource(R.drawable.weather_flogcloud);
				return R.drawable.weather_flogcloud;
			case 771:
			case 781:
			case 900:
			case 901:
			case 902:
			case 905:
			case 960:
			case 961:
			case 962:
				activity.weatherImage.setImageResource(R.drawable.weather_storm);
				return R.drawable.weather_storm;
			case 800:
				activity.weatherImage.setImageResource(R.drawable.weather_moon);
				return R.drawable.weather_moon;
			case 801:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudmoon_01);
				return R.drawable.weather_cloudmoon_01;
			case 802:
				activity.weatherImage.setImageResource(R.drawable.weather_cloudmoon_01);
				return R.drawable.weather_cloudmoon_01;
			case 803:
				activity.weatherImage.setImageResource(R.drawable.weather_breakcloud);
				return R.drawable.weather_breakcloud;
			case 804:
				activity.weatherImage.setImageResource(R.drawable.weather_breakcloud);
				return R.drawable.weather_breakcloud;
			default:
				// With an unlisted code, "02n" shows weather_cloudmoon_01 and "13d" shows
				// weather_cloudmoon_04.
				if (icon.equalsIgnoreCase("01d") || icon.equalsIgnoreCase("01n")) {
					resourcesId = R.drawable.weather_moon;
					activity.weatherImage.setImageResource(R.drawable.weather_moon);
				} else { if (icon.equalsIgnoreCase("02d") || icon.equalsIgnoreCase("02n")) {
					resourcesId = R.drawable.weather_cloudmoon_01;
					activity.weatherImage.setImageResource(R.drawable.weather_cloudmoon_01);
				} else { if(icon.equalsIgnoreCase("03d") || icon.equalsIgnoreCase("03n")) {
					resourcesId = R.drawable.weather_cloud;
					activity.weatherImage.setImageResource(R.drawable.weather_cloud);
				} else { if (icon.equalsIgnoreCase("04d") || icon.equalsIgnoreCase("04n")) {
					resourcesId = R.drawable.weather_breakcloud;
					activity.weatherImage.setImageResource(R.drawable.weather_breakcloud);
				} else {	if (icon.equalsIgnoreCase("09d") || icon.equalsIgnoreCase("09n")) {
					resourcesId = R.drawable.weather_cloud_05;
					activity.weatherImage.setImageResource(R.drawable.weather_cloud_05);
				} else { if(icon.equalsIgnoreCase("10n") || icon.equalsIgnoreCase("10d")) {
					resourcesId = R.drawable.weather_cloudmoon_06;
					activity.weatherImage.setImageResource(R.drawable.weather_cloudmoon_06);
				} else { if (icon.equalsIgnoreCase("11d") || icon.equalsIgnoreCase("11n")) {
					resourcesId = R.drawable.weather_cloud_03;
					activity.weatherImage.setImageResource(R.drawable.weather_cloud_03);
				} else { if (icon.equalsIgnoreCase("13d") || icon.equalsIgnoreCase("13n")) {
					resourcesId = R.drawable.weather_cloudmoon_04;
					activity.weatherImage.setImageResource(R.drawable.weather_cloudmoon_04);
				} else { if (icon.equalsIgnoreCase("50d") || icon.equalsIgnoreCase("50n")) {
					resourcesId = R.drawable.weather_flog;
					activity.weatherImage.setImageResource(R.drawable.weather_flog);
				} else {
					// Unknown icon: the returned id falls back to the moon, the image is left as is
					resourcesId = R.drawable.weather_moon;
				}
				}
				}
				}
				}
				}
				}
				}
				}
		}
		
		return resourcesId;
	}

	@Override
	protected void onPostExecute(Page page) {
		super.onPostExecute(page);
		// A null page means fetchWeatherJson failed; the refresh button is reset and nothing else
		// changes.
		if (page == null) {
			activity.refreshButton.setBackgroundResource(R.drawable.refresh);
		} else {
			// page.parameters and page.offset must be non-null from here on.
			final int condition_code = page.parameters.getConditionId();
			// The 255 ms defaults stay when snapshot is null. Sunrise and sunset then format to
			// the same clock value, so the day branch is taken only when the current minute
			// formats identically; otherwise the night icon is used.
			Long sunrise = 255L, sunset = 255L, now = 255L;
			int resourcesId;
			
			// The app-private "PrefName" file holds the condition, temperature and icon id.
			SharedPreferences weather = activity.appContext.getSharedPreferences("PrefName", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = weather.edit();
			// These edits are written only by the commit inside the view check below; if a view is
			// missing, they are discarded.
			editor.putInt("soti_preference_weather_condition", condition_code);
			// Temperature arrives in kelvin and is stored as rounded Celsius; for example, 293.4 -
			// 273.15 = 20.25 gives "20".
			editor.putString("soti_preference_weather_temp", Long.toString(Math.round(page.offset.getTemperature() - 273.15)));
			
			// Views are looked up again from rootView on every run, so the fields track the
			// current layout. A missing view gives null, which the check below catches.
			activity.weatherImage = (ImageView)activity.rootView.findViewById(R.id.weather_in_main);
			activity.tempText = (TextView)activity.rootView.findViewById(R.id.temperature_text);
			
			if (page != null && page.snapshot != null) {
				// Sunrise and sunset are in seconds and are scaled to milliseconds for formatTime.
				sunrise = page.snapshot.getSunrise() * 1000L;
				sunset = page.snapshot.getSunset() * 1000L;
			}
			now = System.currentTimeMillis();
			String sunriseStr = formatTime(sunrise);
			String sunsetStr = formatTime(sunset);
			String nowStr = formatTime(now);
			if(activity.weatherImage != null && activity.tempText != null && activity.refreshButton != null) {
				// The comparison is on clock values, not timestamps. Sunrise "0615", sunset "1930"
				// and now "1200" give 615 <= 1200 <= 1930, so the day icon is used; at 00:30, now
				// is 2430 and falls to night.
				if (Integer.parseInt(sunriseStr) <= Integer.parseInt(nowStr) && Integer.parseInt(nowStr) <= Integer.parseInt(sunsetStr)) {
					resourcesId = updateDayIcon(condition_code, page);
				} else {
					resourcesId = updateNightIcon(condition_code, page);
				}
				// The stored id is whatever the update method returned, including its sun or moon
				// fallback when no image was set.
				editor.putInt("soti_preference_weather_condition_icon", resourcesId);
				editor.commit();
				// The temperature is recomputed from page.offset; if that throws, "30" is shown
				// instead.
				try {
					activity.tempText.setText(Long.toString(Math.round(page.offset.getTemperature() - 273.15)));
				} catch(Exception e) {
					activity.tempText.setText("30");
				}
				activity.tempImage.setVisibility(View.VISIBLE);
				// The refresh button background is reset here, as on the failure path, but only
				// when all three checked views exist.
				activity.refreshButton.setBackgroundResource(R.drawable.refresh);
			}
		}
	}
}
