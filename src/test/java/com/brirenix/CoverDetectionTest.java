/*
 * Exercises LockScreenService's cover detection by three routes: a hall-sensor file read during
 * the poll, light and proximity events, and screen on/off broadcasts. It also covers the usage
 * notification, the foreground notification and the crash handler. Each step is run by hand:
 * pollAndCheck runs one main-looper task, hands any queued HallCheckerService starts to a real
 * checker, and idles the other loopers. setUp resets the shared statics, and tearDown removes the
 * sensor file along with its parent directories.
 */
package com.brirenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.Surface;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CoverDetectionTest {
	// The app's fixed sensor path. It is written only where /sys/devices/virtual is a tmpfs, i.e.
	// inside the private mount namespace the test run is started in (see README).
	static final File HALL = new File("/sys/devices/virtual/sec/sec_key/hall_detect");

	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = app.getSharedPreferences("PrefName", 0);
	final SensorManager sensors = app.getSystemService(SensorManager.class);
	final Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
	final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
	/**
	 * Kept so that tearDown can undo the handler the service installs.
	 */
	final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();

	@Before
	public void setUp() {
		// Statics keep their values between tests; false here means the cover screen is not up
		// yet.
		LockScreenService.lockScreenShown = false;
		LockScreenService.pro = 0;
		// Reports the screen as interactive for the service's checks.
		shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
		// Both shadow sensors are added before the service starts, so it finds them when it
		// registers listeners.
		shadowOf(sensors).addSensor(light);
		shadowOf(sensors).addSensor(proximity);
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		// Deletes the file first and then its two parents, innermost first, since File.delete
		// removes only empty directories.
		HALL.delete();
		HALL.getParentFile().delete();
		HALL.getParentFile().getParentFile().delete();
	}

	private LockScreenService start() {
		return Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1).get();
	}

	private void hall(String state) throws Exception {
		// Fails before writing unless the mount table shows a tmpfs on /sys/devices/virtual, so
		// the write never goes to the real sysfs tree.
		assertTrue("start the test run under unshare -m with a tmpfs on /sys/devices/virtual",
				Files.readAllLines(Paths.get("/proc/self/mountinfo")).stream().anyMatch(
						l -> l.contains(" /sys/devices/virtual ") && l.contains(" - tmpfs ")));
		HALL.getParentFile().mkdirs();
		// Writes CLOSE or OPEN with a trailing newline, as a sysfs file reads.
		Files.write(HALL.toPath(), (state + "\n").getBytes());
	}

	/** One step of the service's poll, then the HallCheckerService starts it made, as Android runs them. */
	private void pollAndCheck() {
		// runOneTask runs only the next posted task, so each call advances the poll by one step.
		shadowOf(Looper.getMainLooper()).runOneTask();
		HallCheckerService checker = Robolectric.buildService(HallCheckerService.class).create().get();
		// Drains every service start the poll queued and delivers each one to the same checker.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
			checker.onStartCommand(i, 0, 1);
		// Work posted to background loopers is idled too, so the checker's results are visible
		// before the assertions.
		for (Looper l : ShadowLooper.getAllLoopers())
			if (l != Looper.getMainLooper())
				shadowOf(l).idle();
		// Destroyed after each step so that the next step builds a fresh checker.
		checker.onDestroy();
	}

	private void front(String process, String topPackage) {
		ActivityManager am = app.getSystemService(ActivityManager.class);
		// One foreground process plus one top task make up what the service sees as the app in
		// front; the two can be set to differ.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(process, 1, null);
		info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(am).setProcesses(Arrays.asList(info));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(topPackage, topPackage + ".Main");
		shadowOf(am).setTasks(Arrays.asList(task));
	}

	private String nextActivity() {
		Intent i = shadowOf(app).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	private boolean sent(String action) {
		return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
	}

	@Test
	public void hallSensorOpensAndClosesCoverScreen() throws Exception {
		// Closed cover with this app in front: the poll starts LockScreenView and raises
		// screenOnFlag.
		hall("CLOSE");
		start();
		front("com.brirenix", "com.brirenix");
		pollAndCheck();
		assertTrue(LockScreenService.screenOnFlag);
		assertEquals(LockScreenView.class.getName(), nextActivity());

		// Marks the cover screen as up, so an OPEN reading closes it through the
		// com.LockScreenView.close broadcast.
		LockScreenService.lockScreenShown = true;
		hall("OPEN");
		pollAndCheck();
		assertFalse(LockScreenService.screenOnFlag);
		assertTrue(sent("com.LockScreenView.close"));

		// With no task of this app listed, opening still closes the call screen.
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Arrays.asList());
		// Set only for this poll and cleared afterwards so that later steps are not affected.
		CallStateService.overlayShown = true;
		shadowOf(app).clearBroadcastIntents();
		pollAndCheck();
		CallStateService.overlayShown = false;
		assertTrue(sent("com.CallScreenView.close"));

		LockScreenService.lockScreenShown = false;
		shadowOf(app).clearNextStartedActivities();
		// wincover holds a bracketed list of packages; with the front app in that list, a closed
		// cover raises the flag but starts no cover screen.
		prefs.edit().putString("wincover", "[com.other.app]").commit();
		front("com.other.app", "com.other.app");
		hall("CLOSE");
		pollAndCheck();
		assertTrue(LockScreenService.screenOnFlag);
		assertNull(nextActivity());
	}

	@Test
	public void lightAndProximityOpenKeepShutAndClose() {
		// Sensor choice 1 is the setting under which these light and proximity events drive the
		// cover screen.
		prefs.edit().putInt("soti_preference_sensor_choose", 1).commit();
		start();
		// A light reading of 10 with the display upright opens the cover screen.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {10}).build());
		assertEquals(LockScreenView.class.getName(), nextActivity());

		// With the display rotated 90 degrees, the same reading starts nothing.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {10}).build());
		assertNull(nextActivity());
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		prefs.edit().putString("wincover", "[com.other.app]").commit();
		// A listed package in the foreground process also blocks the start, even when this app's
		// task is on top.
		front("com.other.app", "com.brirenix");
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {10}).build());
		assertNull(nextActivity());

		LockScreenService.lockScreenShown = true;
		// With the cover screen up, a proximity reading of 5 closes it.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5}).build());
		assertTrue(sent("com.LockScreenView.close"));
	}

	@Test
	public void screenOffAndOnChangeScreenState() {
		prefs.edit().putInt("soti_preference_sensor_choose", 1).commit();
		LockScreenService service = start();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(LockScreenService.screenWasOn);
		assertTrue(AutoCheck15Notification.POWER_ON);
		// auto screen-on (default ON) keeps the proximity listener
		assertFalse(shadowOf(sensors).hasListener(service, light));
		assertTrue(shadowOf(sensors).hasListener(service, proximity));

		// Taken before the broadcast, so whichever slot gets written must hold a time no earlier
		// than this.
		long before = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(LockScreenService.screenWasOn);
		assertTrue(before <= Math.max(AutoCheck15Notification.FIRST_ON_TIME,
				AutoCheck15Notification.SECOND_ON_TIME));
		// Screen-on registers the light listener again.
		assertTrue(shadowOf(sensors).hasListener(service, light));
	}

	/** The screen was on for 16 minutes and has just gone off; then the service polls. */
	private void sixteenMinutesOnThenPoll() {
		// FIRST at 0 and SECOND sixteen minutes ago make SECOND the later slot, so the poll counts
		// 16 minutes, which is past the 15-minute limit.
		AutoCheck15Notification.FIRST_ON_TIME = 0;
		AutoCheck15Notification.SECOND_ON_TIME = System.currentTimeMillis() - 16 * 60000;
		AutoCheck15Notification.POWER_ON = true;
		// One poll step adds up the time and, on crossing the limit, posts notification 8.
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	@Test
	public void fifteenMinutesOfScreenOnTimePostUsageNotificationOnce() {
		start();
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// Both counters are reset, so the total starts from zero and no notification has been
		// counted yet.
		AutoCheck15Notification.NET_ON_TIME = 0;
		AutoCheck15Notification.USAGE_TROUBLE_NOTI = 0;
		sixteenMinutesOnThenPoll();
		Notification n = shadowOf(notifications).getNotification(8);
		assertEquals(R.drawable.ic_launcher, n.icon);
		assertEquals("Window Cover for NOTE4", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.usage_trouble_noti_body), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Login.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// After cancelling, a second 16-minute run must not post again, because the counter is now
		// 1.
		notifications.cancel(8);
		sixteenMinutesOnThenPoll();
		assertNull(shadowOf(notifications).getNotification(8));
	}

	@Test
	public void statusNotificationFollowsIconSetting() {
		// Every start posts the foreground notification; by default it uses the launcher icon.
		Notification n = shadowOf(start()).getLastForegroundNotification();
		assertEquals(R.drawable.ic_launcher, n.icon);
		// Setting the icon option to OFF switches to noti_icon at minimum priority.
		prefs.edit().putString("soti_preference_notiicon", "OFF").commit();
		n = shadowOf(start()).getLastForegroundNotification();
		assertEquals(R.drawable.noti_icon, n.icon);
		assertEquals(Notification.PRIORITY_MIN, n.priority);
	}

	@Test
	public void crashHandlerRestoresBrightnessAndClosesCallScreen() throws Exception {
		start();
		// Values the handler must write back; manual mode and 77 are easy to tell apart from the
		// defaults.
		LockScreenView.savedBrightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
		LockScreenView.savedBrightness = 77;
		// Calls the default handler that the service installed; ShadowProcess records the kill
		// instead of ending the JVM.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
		assertEquals(77, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertTrue(sent("com.CallScreenView.close"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
