/*
 * Exercises the settings screen under Robolectric. Each test opens it with a chosen registration
 * state, notification-access state, and device maker and model. It then clicks preferences by key
 * and reads back the shared preferences, the latest alert dialog, and the services or activities
 * the app asked to start or stop. open must run first, because it builds the controller and
 * returns the activity that every other helper works on. Each helper drains the main looper after
 * acting, so dialogs and stored values are in place before the assertions run.
 */
package com.brirenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;

import com.brirenix.customerreg.CustomerReg;
import com.brirenix.theme.Cover_Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;

/** Settings (LockScreenPreference): the service switch, the stored options, dialogs and entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This is the same preferences file the screen writes, read here to see what each click
	 * stored.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
	/**
	 * Records started and stopped services and activities in call order; each getNext call
	 * consumes one entry, so the assertions must follow that order.
	 */
	private final ShadowApplication shadowApp = shadowOf(app);
	private ActivityController<LockScreenPreference> controller;

	/**
	 * Device identity, the registration marker and listener access are all set before the activity
	 * is built, because the screen reads them during setup. A false argument writes nothing and
	 * leaves any existing value in place.
	 */
	private LockScreenPreference open(boolean registered, boolean access, String manufacturer, String model) {
		ShadowBuild.setManufacturer(manufacturer);
		ShadowBuild.setModel(model);
		if (registered)
			prefs.edit().putString("soti_preference_is_reg", "registeredforNOTE4").commit();
		if (access)
			Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "com.brirenix/com.brirenix.NLService");
		// setup runs the activity through create, start and resume. The controller is kept so a
		// test can later pause and resume the same instance.
		controller = Robolectric.buildActivity(LockScreenPreference.class).setup();
		idle();
		return controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Preference click(LockScreenPreference s, String key) {
		Preference p = s.findPreference(key);
		// Passing the preference screen as parent makes the click behave as a tap in the list
		// would. The looper is drained afterwards so any dialog it opens becomes the latest one.
		p.performClick(s.getPreferenceScreen());
		idle();
		return p;
	}

	private static CharSequence message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	private static void press(int button) {
		// This acts on the most recent dialog only, so it must come right after the click that
		// opened the intended dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private void assertStarts(Class<?> activity) {
		assertEquals(activity.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serviceSwitchStartsAndStopsServices() {
		// On a registered samsung SM-N910S with access, the switch toggles freely. The first click
		// stores ON and starts two services; the second stores OFF and stops them in the same
		// order.
		LockScreenPreference s = open(true, true, "samsung", "SM-N910S");
		click(s, "setting_activity_service_check");
		assertEquals("ON", prefs.getString("soti_preference", ""));
		assertEquals(LockScreenService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertEquals(CallStateService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		click(s, "setting_activity_service_check");
		assertEquals("OFF", prefs.getString("soti_preference", ""));
		assertEquals(LockScreenService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		assertEquals(CallStateService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void unregisteredOffersRegistrationAndSensitivity() {
		LockScreenPreference s = open(false, true, "samsung", "SM-N910S");
		assertFalse(s.findPreference("setting_activity_service_check").isEnabled());
		assertTrue(s.findPreference("customer_reg").isEnabled());
		// An unregistered user sees the sensitivity dialog as soon as the screen opens. Its
		// positive button leads to the display settings, while the switch stays disabled and
		// registration stays available.
		assertEquals(s.getString(R.string.Sensitivity_popup_body), message());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("android.settings.DISPLAY_SETTINGS", shadowApp.getNextStartedActivity().getAction());
		click(s, "customer_reg");
		assertStarts(CustomerReg.class);
	}

	@Test
	public void deviceAndAccessChecks() {
		// without notification access on a samsung N91x: the access dialog, on opening and on the switch
		LockScreenPreference s = open(true, false, "samsung", "SM-N915K");
		// Without access, the access dialog appears on opening and again on each switch click, and
		// the box stays unchecked.
		assertEquals(s.getString(R.string.notification_setting_dlg_body), message());
		Preference box = click(s, "setting_activity_service_check");
		assertEquals(s.getString(R.string.notification_setting_dlg_body), message());
		assertFalse(((android.preference.CheckBoxPreference) box).isChecked());
		// The negative button opens the listener-access settings. None of these steps started a
		// service.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowApp.getNextStartedActivity().getAction());
		assertNull(shadowApp.getNextStartedService());
		// another device: the not-NOTE4 dialog, with or without access
		for (boolean access : new boolean[] {false, true}) {
			s = open(true, access, "google", "Pixel 8");
			box = click(s, "setting_activity_service_check");
			assertEquals(s.getString(R.string.isnotnote4alertBody), message());
			assertFalse(((android.preference.CheckBoxPreference) box).isChecked());
			press(DialogInterface.BUTTON_POSITIVE);
			// On this dialog the positive button only closes it; the box stays off and nothing is
			// started.
			assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertNull(shadowApp.getNextStartedService());
		}
	}

	@Test
	public void checkBoxesAndListsAreStored() {
		LockScreenPreference s = open(true, true, "samsung", "SM-N910S");
		click(s, "notibar_setting");
		click(s, "auto_scr_on");
		click(s, "brightness_fix");
		// Each click toggles its box once from its starting state. The stored strings show notibar
		// and brightness_fix ended up ON and auto_scr_on ended up OFF.
		assertEquals("ON", prefs.getString("soti_preference_notibar", ""));
		assertEquals("OFF", prefs.getString("soti_preference_autoscron", ""));
		assertEquals("ON", prefs.getString("soti_preference_fixbrightness", ""));
		// the restart dialog stops the services and stores OFF
		click(s, "notiicon_setting");
		assertEquals("OFF", prefs.getString("soti_preference_notiicon", ""));
		assertEquals(s.getString(R.string.alertBody), message());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("OFF", prefs.getString("soti_preference", ""));
		assertEquals(LockScreenService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		// the lists store the chosen index, and their summaries follow
		ListPreference delay = choose(s, "selectSensor", 1);
		assertEquals(1, prefs.getInt("soti_preference_sensor_choose", 0));
		assertTrue(delay.isEnabled());
		choose(s, "sensor_delay", 1);
		assertEquals(1, prefs.getInt("soti_preference_sensor_delay", 0));
		assertEquals(delay.getEntries()[1], delay.getSummary());
		// Choosing a sensor delay stores its index, sets the list's summary to the chosen entry,
		// and shows the same restart dialog.
		assertEquals(s.getString(R.string.alertBody), message());
		ListPreference resizing = choose(s, "cover_resizing", 0);
		// The default of 2 passed here makes the check fail if nothing was stored, since the
		// expected value is 0.
		assertEquals(0, prefs.getInt("soti_preference_cover_resizing", 2));
		assertEquals(resizing.getEntries()[0], resizing.getSummary());
	}

	private static ListPreference choose(LockScreenPreference s, String key, int index) {
		click(s, key);
		// Picks the row by position in the list's choice dialog, as a user tap would, then drains
		// the looper so the store happens.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle();
		// For selectSensor the helper returns the sensor_delay list, whose enabled state follows
		// that choice. Every other key returns its own list.
		return (ListPreference) s.findPreference(key.equals("selectSensor") ? "sensor_delay" : key);
	}

	@Test
	public void nameEntryAndScreensAndResume() {
		LockScreenPreference s = open(true, true, "samsung", "SM-N910S");
		// The name entry's summary shows the version text, and clicking it opens a dialog titled
		// with the application name.
		assertEquals("Version 1.0", s.findPreference("setting_activity_name").getSummary());
		click(s, "setting_activity_name");
		assertEquals(s.getString(R.string.application_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click(s, "cover_Theme");
		assertStarts(Cover_Theme.class);
		click(s, "exception_app");
		assertStarts(ExceptionApp.class);
		// After the exception-app screen is opened, wincover holds a one-package list. Pausing and
		// resuming the settings screen must not change it.
		assertEquals("[jp.naver.line.android]", prefs.getString("wincover", ""));
		controller.pause().resume();
		assertEquals("[jp.naver.line.android]", prefs.getString("wincover", ""));
	}
}
