/*
 * Turns a weather JSON string into a Page. The coordinates, country, sunrise, sunset and city go
 * into a new Snapshot, while the first entry of the weather array and the main, wind and clouds
 * objects fill page.parameters, offset, margin and counter. The private helpers are thin wrappers
 * over the JSONObject getters.
 */
package com.brirenix.clock;

import com.brirenix.page.Page;
import com.brirenix.page.Snapshot;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParser {
	
	private static JSONObject getObject(String tagName, JSONObject jObj)  throws JSONException {
		JSONObject subObj = jObj.getJSONObject(tagName);
		return subObj;
	}

	private static String getString(String tagName, JSONObject jObj) throws JSONException {
		return jObj.getString(tagName);
	}

	private static float  getFloat(String tagName, JSONObject jObj) throws JSONException {
		// Narrows the double to float, which drops any precision that a float cannot hold.
		return (float) jObj.getDouble(tagName);
	}

	private static int  getInt(String tagName, JSONObject jObj) throws JSONException {
		return jObj.getInt(tagName);
	}

	/**
	 * Every key is required: a missing key, a value of the wrong type or an empty weather array
	 * throws JSONException out to the caller, and no partial Page is returned.
	 */
	public static Page parseWeather(String data) throws JSONException {

		Page page = new Page();
		JSONObject jObj = null;
		JSONObject coordObj = null;
		JSONObject sysObj = null;
		JSONObject weatherObj = null;
		JSONObject mainObj = null;
		JSONObject windObj = null;
		JSONObject cloudObj = null;
		
		JSONArray jArr = null;

		/******* Creates a new JSONObject with name/value mappings from the JSON string. ********/
		jObj = new JSONObject(data);

		/********* Process weather JSON **********/
		Snapshot snapshot = new Snapshot();
		coordObj			= getObject("coord", jObj);
		snapshot.setLatitude(		getFloat("lat", coordObj) );		// 위도
		snapshot.setLongitude(	getFloat("lon", coordObj) );		// 경도
		sysObj				= getObject("sys", jObj);
		snapshot.setCountry(	getString("country", sysObj) );	// 국가 코드(GR|US|JP等)
		snapshot.setSunrise(	getInt("sunrise", sysObj) );		// 일출 시간
		snapshot.setSunset(	getInt("sunset", sysObj) );		// 일몰 시간
		
		snapshot.setCity(getString("name", jObj));					// 도시명
		page.snapshot = snapshot;
		
		jArr		= jObj.getJSONArray("weather");
			                	
		// Only the first weather entry is read; any further entries are ignored.
		weatherObj	= jArr.getJSONObject(0);
		page.parameters.setId(getInt("id", weatherObj));				// 날씨 상태 ID
		page.parameters.setDescription(getString("description", weatherObj));	// 날씨 상태 설명
		page.parameters.setMain(getString("main", weatherObj));			// 날씨 그룹
		page.parameters.setIcon(getString("icon", weatherObj));			// 날씨 아이콘 ID
		
		mainObj		= getObject("main", jObj);
		page.parameters.setHumidity(getInt("humidity", mainObj));	// 습도
		// Pressure is read with getInt and then widened to float, so a fractional value loses its
		// fraction: 1013.6 becomes 1013.0.
		page.parameters.setPressure((float)getInt("pressure", mainObj));	// 기압
		page.offset.setMaxTemp(getFloat("temp_max", mainObj));		// 온도(최대)
		page.offset.setMinTemp(getFloat("temp_min", mainObj));		// 온도(최소)
		page.offset.setTemp(getFloat("temp", mainObj));			// 온도

		windObj		= getObject("wind", jObj);
		page.margin.setSpeed(getFloat("speed", windObj));	// 풍속
		page.margin.setDeg(getFloat("deg", windObj));	// 풍향

		cloudObj	= getObject("clouds", jObj);
		// The cloud amount comes from the "all" key and is read as an int, so a fractional value
		// is truncated in the same way.
		page.counter.setPercent(getInt("all", cloudObj));		// 구름의 양

		return page;
	}
}
