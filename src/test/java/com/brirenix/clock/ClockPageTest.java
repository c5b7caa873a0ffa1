/*
 * Tests the clock page of the cover screen through its activity. start sets the static start page,
 * builds the screen and returns the fragment at pager position 1. Each test then feeds it
 * broadcasts, clicks or direct task calls, and reads its views, the shared preferences and the
 * broadcasts it sends. send drains the main looper after each broadcast so the page has reacted
 * before the assertions. Further checks cover receiver and observer release with the activity,
 * weather shown only for a known place, and the day and night weather icons.
 */
package com.brirenix.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brirenix.LockScreenView;
import com.brirenix.R;
import com.brirenix.page.Page;
import com.brirenix.page.Snapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

/** The clock page of the cover screen: time, battery, weather and the notification list. */
@RunWith(RobolectricTestRunner.class)
public class ClockPageTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ViewPager pager;
	private ActivityController<LockScreenView> controller;

	private ClockFragment start() {
		// The static start page is set before the activity is built, and it stays set for any
		// later test.
		LockScreenView.startPage = 3;
		controller = Robolectric.buildActivity(LockScreenView.class).setup();
		LockScreenView view = controller.get();
		idle();
		pager = (ViewPager) view.findViewById(R.id.pager);
		// instantiateItem returns the fragment the adapter already holds for position 1.
		return (ClockFragment) pager.getAdapter().instantiateItem(pager, 1);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int icon(ImageView image) {
		// Reads back the resource the drawable came from, so icons can be compared as R.drawable
		// ids.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		idle();
	}

	private void battery(int level, int plugged) {
		// Only level and plugged are sent. Plugged 0 shows a level icon, while plugged 1 switches
		// to the charging icon.
		send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("plugged", plugged));
	}

	private void notification(String action, String pkg) {
		send(new Intent("com.brirenix.NOTIFICATION_" + action).putExtra("android.title", "Hi").putExtra("pkgName", pkg));
	}

	private boolean cancelSent(String pkg) {
		// Searches every broadcast sent so far, so a cancel sent before earlier checks still
		// counts.
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if (intent.getAction().equals("com.brirenix.notiCancel") && pkg.equals(intent.getStringExtra("notiId")))
				return true;
		return false;
	}

	@Test
	public void clockPageShowsTimeBatteryAndNotifications() {
		ClockFragment clock = start();
		// The combined clock text is the am/pm, time and date fields joined by single spaces.
		assertEquals(clock.clock.getText().toString(), clock.apmView.getText() + " " + clock.timeView.getText() + " " + clock.dateView.getText());
		assertTrue(clock.timeView.getText().toString().matches("\\d\\d:\\d\\d"));
		battery(50, 0);
		assertEquals("50%", clock.batteryText.getText().toString());
		assertEquals(R.drawable.battery_4, icon(clock.batteryImage));
		battery(50, 1);
		assertEquals(R.drawable.battery_charging, icon(clock.batteryImage));

		notification("POSTED", "com.chat");
		notification("POSTED", "com.chat");
		notification("LISTENER", "com.android.mms");
		// Two posts from one package plus a LISTENER broadcast from another give two items, so
		// repeats from the same package collapse into one.
		assertEquals(2, clock.notiItems.size());
		assertEquals(View.VISIBLE, clock.notiFrame.getVisibility());
		// Tapping the first item sends a cancel for that package and shows the popup.
		clock.notiListView.performItemClick(null, 0, 0);
		assertTrue(cancelSent("com.chat"));
		assertEquals(View.VISIBLE, clock.popupFrame.getVisibility());
		notification("REMOVED", "com.chat");
		notification("REMOVED", "com.android.mms");
		// Removals for both packages empty the list and hide the frame.
		assertEquals(0, clock.notiItems.size());
		assertEquals(View.GONE, clock.notiFrame.getVisibility());

		notification("POSTED", "com.android.mms");
		clock.notiListView.performItemClick(null, 0, 0);
		idle();
		assertTrue(cancelSent("com.android.mms"));
		// Tapping a message notification also moves the pager to page 3 and sets the static
		// missed-message flag.
		assertEquals(3, pager.getCurrentItem());
		assertTrue(LockScreenView.isMissedMessage);
	}

	@Test
	public void refreshShowsWeatherOfKnownPlaceOnly() throws Exception {
		stubserver.StubServers.start();
		// Async tasks run on the calling thread, so the weather load finishes inside the click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ClockFragment clock = start();
		// With no coordinates known, the no-location icon is shown.
		assertEquals(R.drawable.weather_no_loc, icon(clock.weatherImage));

		// These coordinates get a reply from the stub servers: condition 803 and temperature 20.
		// The result is both shown and stored in the preferences.
		LockScreenView.latitude = 37.57;
		LockScreenView.longitude = 126.98;
		clock.refreshButton.performClick();
		idle();
		assertEquals(R.drawable.weather_breakcloud, icon(clock.weatherImage));
		assertEquals("20", clock.tempText.getText().toString());
		SharedPreferences prefs = app.getSharedPreferences("PrefName", 0);
		assertEquals(803, prefs.getInt("soti_preference_weather_condition", 0));
		assertEquals(R.drawable.weather_breakcloud, prefs.getInt("soti_preference_weather_condition_icon", 0));
		assertEquals("20", prefs.getString("soti_preference_weather_temp", ""));

		// For coordinates with no weather reply, the refresh button is left on its plain refresh
		// background.
		LockScreenView.latitude = 10;
		LockScreenView.longitude = 10;
		clock.refreshButton.performClick();
		idle();
		assertEquals(R.drawable.refresh, shadowOf(clock.refreshButton.getBackground()).getCreatedFromResId());
	}

	@Test
	public void batteryLevelsPickTheirIcons() {
		ClockFragment clock = start();
		// Each pair is a level and its expected icon. The levels sit on both sides of each switch
		// point, so 4 shows battery_0 while 5 and 16 both show battery_1, and 88 shows battery_7
		// while 89 and 100 show battery_8.
		int[][] cases = { { 4, R.drawable.battery_0 }, { 5, R.drawable.battery_1 }, { 16, R.drawable.battery_1 },
				{ 17, R.drawable.battery_2 }, { 40, R.drawable.battery_3 }, { 41, R.drawable.battery_4 },
				{ 53, R.drawable.battery_5 }, { 76, R.drawable.battery_6 }, { 88, R.drawable.battery_7 },
				{ 89, R.drawable.battery_8 }, { 100, R.drawable.battery_8 } };
		for (int[] c : cases) {
			battery(c[0], 0);
			assertEquals(c[0] + "%", clock.batteryText.getText().toString());
			assertEquals("level " + c[0], c[1], icon(clock.batteryImage));
		}
		// Power broadcasts carry no level and leave the shown one.
		send(new Intent(Intent.ACTION_POWER_CONNECTED));
		assertEquals("100%", clock.batteryText.getText().toString());
	}

	private long batteryReceivers() {
		// Counts only registered receivers that are battery receivers, ignoring any others the
		// screen holds.
		return shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof BatteryReceiver).count();
	}

	@Test
	public void pageViewMadeAgainOrDestroyedLeavesNoReceiverOrObserverBehind() {
		ClockFragment clock = start();
		FragmentManager fragments = clock.getFragmentManager();
		// Detaching and re-attaching destroys and rebuilds the page's view. Finding exactly one
		// battery receiver and one settings observer afterwards shows the old ones were released.
		fragments.beginTransaction().detach(clock).commit();
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(clock).commit();
		fragments.executePendingTransactions();
		assertEquals(1, batteryReceivers());
		assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());

		// Tearing down the activity must unregister both of them.
		controller.pause().stop().destroy();
		assertEquals(0, batteryReceivers());
		assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
	}

	/**
	 * Returns today's date at the given hour and minute, in whole seconds, as the snapshot's
	 * sunrise and sunset expect.
	 */
	private static long at(int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return calendar.getTimeInMillis() / 1000;
	}

	@Test
	public void weatherIconsFollowDayAndNight() {
		ClockFragment clock = start();
		// The task and its Page are built by hand and onPostExecute is called directly, so icon
		// choice is tested without any network load.
		WeatherLoadTask task = new WeatherLoadTask(clock);
		Page page = new Page();
		page.parameters.setId(800);
		page.parameters.setIcon("01d");
		page.snapshot = new Snapshot();
		// Times compare as "kkmm": 01:00 is "0100" and 00:59 is "2459", so this day never ends.
		page.snapshot.setSunrise(at(1, 0));
		page.snapshot.setSunset(at(0, 59));
		task.onPostExecute(page);
		assertEquals(R.drawable.weather_sun, icon(clock.weatherImage));
		page.snapshot.setSunrise(at(0, 59));
		page.snapshot.setSunset(at(1, 0));
		task.onPostExecute(page);
		assertEquals(R.drawable.weather_moon, icon(clock.weatherImage));

		// The same code 502 maps to different day and night drawables.
		assertEquals(R.drawable.weather_cloudsun_03, task.updateDayIcon(502, page));
		assertEquals(R.drawable.weather_cloudmoon_06, task.updateNightIcon(502, page));
		assertEquals(R.drawable.weather_storm, task.updateNightIcon(781, page));
		// Codes not listed fall back to the icon name.
		page.parameters.setIcon("02n");
		assertEquals(R.drawable.weather_cloud_11, task.updateDayIcon(1, page));
		assertEquals(R.drawable.weather_cloudmoon_01, task.updateNightIcon(1, page));
		assertEquals(R.drawable.weather_cloudmoon_01, icon(clock.weatherImage));
		// An icon name that matches nothing falls back to plain sun by day and moon by night.
		page.parameters.setIcon("99x");
		assertEquals(R.drawable.weather_sun, task.updateDayIcon(1, page));
		assertEquals(R.drawable.weather_moon, task.updateNightIcon(1, page));
		assertEquals(R.drawable.weather_cloudmoon_01, icon(clock.weatherImage));
	}
}
