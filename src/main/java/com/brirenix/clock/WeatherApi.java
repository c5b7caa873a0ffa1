/*
 * Performs a blocking HTTP GET on the weather endpoint with the caller's query and returns the
 * response body as a string, or null if anything fails.
 */
package com.brirenix.clock;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeatherApi{
	private static String apiUrl = "http://api.openweathermap.org/data/2.5/weather?";
	@SuppressWarnings("unused")
	private static String iconBaseUrl = "http://openweathermap.org/img/w/";

	public String fetchWeatherJson(final String item) {
		StringBuffer sb = new StringBuffer();

		HttpURLConnection con = null;
		InputStream is = null;

		try {
			
			// item is appended unencoded right after the "?", so it must already be a well-formed
			// query string.
			con = (HttpURLConnection) (new URL(apiUrl + item + "&APPID=YOUR_OPENWEATHERMAP_APP_ID")).openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.setDoOutput(false);
			con.connect();

			is = con.getInputStream();
			final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			// Each line gets CRLF appended, so a one-line JSON body comes back ending in "\r\n".
			while ((line = reader.readLine()) != null)
				sb.append(line + "\r\n");
			is.close();
			con.disconnect();

			return sb.toString();
		} catch (Throwable t) {
			t.printStackTrace();

		} finally {
			try { is.close(); } catch (Throwable t) {}
			try { con.disconnect(); } catch (Throwable t) {}
		}
		return null;
	}

}
