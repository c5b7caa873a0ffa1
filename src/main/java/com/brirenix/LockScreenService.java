/*
 * Shows or closes the app's lock screen activity from proximity and light readings, and runs as a
 * foreground service with a notification. A preference read in onCreate picks the mode: sensor
 * listeners feed handleSensorEvent, or a handler loop runs myPollRunnable, which tracks cover
 * state from AccelService readings and restarts HallCheckerService. onCreate must run before
 * onStartCommand, since it creates the receivers, the handler, the poll runnable and the sensor
 * references that onStartCommand and the event paths use. Many fields are static and shared with
 * LockScreenView, CallStateService and AutoCheck15Notification. onDestroy re-enables the keyguard
 * and undoes the registrations and polling.
 */
package com.brirenix;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

public class LockScreenService extends Service implements SensorEventListener {

	// keyguard variables
	private static KeyguardLock mKeyguardLock = null;
	private static KeyguardManager km = null;

	public static boolean lockScreenShown = false;
	public static boolean closeWithDelay = false;
	public static int callState = 0;
	/**
	 * Last proximity reading, cut to an int. The lock screen is shown only while it is 0 and
	 * closed only while it is above 0.
	 */
	public static int pro = 0;
	/**
	 * Last light reading above 50 lux. Readings at or below 50 leave it unchanged.
	 */
	public static int lightLevel = 0;
	/**
	 * Baseline set when light drops by more than 449 between two bright readings. Later readings
	 * within 20 of it count as a settled change.
	 */
	static int lastLightLevel = 0;
	/**
	 * True when "soti_preference_sensor_choose" is 0, which selects the handler poll loop.
	 * Otherwise sensor listeners are used.
	 */
	static boolean usePolling = true;
	public static boolean pendingClose = false;
	public static boolean screenOnFlag = false;

	Notification notification;
	int rotation;

	Sensor proximitySensor, lightSensor;
	SensorManager sensorManager = null;
	PowerManager powerManager;
	Display display;

	/**
	 * Capped at 1. Once it is 1, the lock screen may show in bright light and not only in the
	 * dark.
	 */
	int lightChangeCount = 0;
	// for manual polling mode
	Handler handler;
	int pollDuration = 500;
	Runnable pollRunnable;

	private BroadcastReceiver screenOffReceiver = null,
						      screenOnReceiver = null;

	static Context appContext = null;
	static ActivityManager activityManager = null;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	public static boolean autoScreenOnEnabled = false;
	public static boolean screenWasOn = false;
	/**
	 * Kept between events, so it holds its last value when no foreground process is found.
	 */
	boolean appExcluded = false;

	int phoneLockInCallFlag = 0,
		touchCount = 0;

	BroadcastReceiver receiver = null;

	/**
	 * Acts only in listener mode. The proximity listener stays registered while auto screen-on is
	 * "ON", so covering changes can still wake the screen.
	 */
	final void unregisterSensors() {
		if (sensorManager != null && !usePolling) {
			sensorManager.unregisterListener(this, lightSensor);
			if (prefs.getString("soti_preference_autoscron", "ON")
					.equals("OFF"))
				sensorManager.unregisterListener(this, proximitySensor);
		}
	}

	/**
	 * Stops polling when interval is 0, otherwise posts the next poll
	 */
	private void schedulePoll(int interval) {
		// Any non-zero interval posts the runnable at once; the value is not used as a delay.
		if (interval == 0)
			handler.removeCallbacks(pollRunnable);
		else
			handler.post(pollRunnable);
	}

	/**
	 * Handler for Sensor events
	 * 
	 * @param event
	 *            The event structure passed by system
	 */
	private void handleSensorEvent(SensorEvent event) {

		int accuracy = event.accuracy;
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {

			// A float reading compared with the stored int. A fractional change that truncates to
			// the same value still counts as a change here.
			if (LockScreenService.pro != event.values[0]) {
				LockScreenService.pro = (int) event.values[0];
				// With the screen on, any proximity change asks to close. closeLockScreen then
				// acts only if pro is above 0.
				if (powerManager.isScreenOn())
					closeLockScreen();
				else if (prefs.getString("soti_preference_autoscron", "ON")
						.equals("ON")) {
					// The screen is woken for 1500 ms, after which the handler releases the wake
					// lock.
					if (!powerManager.isScreenOn() && pro != 0) {
						PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
						@SuppressWarnings("deprecation")
						final WakeLock wl = pm
								.newWakeLock(
										(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP),
										"TAG");
						wl.acquire();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								wl.release();
							}
						}, 1500);
					}
				}
			}
		}

		else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {

			// new light sensor event
			if (event.values[0] > 50) {

				// Compares against the previous lightLevel, before the update below. Example:
				// level 600, then a reading of 100 (drop of 500) sets the baseline to 100 and the
				// level to 100. A reading of 110 matches neither branch, because the baseline
				// equals the level, and sets the level to 110. A reading of 115 finds the baseline
				// 10 below 110, so the count becomes 1.
				if ((lightLevel - (int) event.values[0]) > 449) {
					lastLightLevel = (int) event.values[0];
				} else if (((lastLightLevel > lightLevel)
						&& ((lastLightLevel - lightLevel) < 20))
						|| ((lastLightLevel < lightLevel) && ((lightLevel - lastLightLevel) < 20))) {
					if (lightChangeCount < 1)
						lightChangeCount++;
				}
				lightLevel = (int) event.values[0];
			}
			// Show when it is dark (below 50) or the light has settled, the cover is near (pro 0),
			// and the lock screen is not already up. A reading of exactly 50 passes neither light
			// test.
			if (((event.values[0] < 50) || lightChangeCount == 1)
					&& (LockScreenService.pro == 0)
					&& !LockScreenService.lockScreenShown) {

				if (powerManager.isScreenOn()) {
					boolean shouldShow = true;
					Context context = getApplicationContext();
					List<RunningAppProcessInfo> procInfos = activityManager
							.getRunningAppProcesses();


					String coveredApps = prefs.getString("wincover", "");

					// Only foreground processes are checked. Each name in "wincover" is in brackets,
					// so only a listed process name matches. If no foreground process is found,
					// appExcluded keeps its previous value.
					for (RunningAppProcessInfo appProcess : procInfos) {
						if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) continue;
						
						if (coveredApps.contains("[" + appProcess.processName + "]")) {
							appExcluded = true;
							break;
						} else {
							appExcluded = false;
						}
					}

					// Rotation values 1 and 3 are Surface.ROTATION_90 and ROTATION_270.
					rotation = display.getRotation();
					if (appExcluded) {
						shouldShow = false;
					} else if (rotation == 1 || rotation == 3) {
						// screen turned sideways
						shouldShow = false;
					}
					if (shouldShow) {
						Intent serviceIntent = new Intent(context,
								LockScreenView.class);
						// NEW_TASK is needed to start an activity from a service context.
						serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						serviceIntent
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						serviceIntent
								.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						context.startActivity(serviceIntent);
					}
				} else {
					closeLockScreen();
				}

			} else if (LockScreenService.lockScreenShown) {
				closeLockScreen();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	// Runnable that executes the polling at every interval
	class myPollRunnable implements Runnable {
		/**
		 * Explicit intent for HallCheckerService, built in onCreate.
		 */
		Intent intent;

		public myPollRunnable(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {

			// Restarts HallCheckerService on every poll.
			if (Build.VERSION.SDK_INT >= 8) {
				startService(intent);
			}
			// Preferences are reloaded on each poll, so changes written elsewhere are picked up.
			prefs = getSharedPreferences("PrefName", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();

			// The poll body runs only in polling mode, and only while the screen is on or
			// "convertingSettings" is false.
			if ((usePolling)
					&& (powerManager.isScreenOn() || (!prefs.getBoolean(
							"convertingSettings", false)))) {
				pollDuration = 500;
				// Hysteresis on absolute AccelService readings: the window counts as closed when
				// any axis reaches 1800, and open again only when every axis is below 1700.
				int closedThreshold = 1800;

				// Adds the time since the later of FIRST_ON_TIME and SECOND_ON_TIME to
				// NET_ON_TIME. Equal stamps add nothing.
				if (AutoCheck15Notification.POWER_ON) {
					if (AutoCheck15Notification.FIRST_ON_TIME < AutoCheck15Notification.SECOND_ON_TIME) {
						AutoCheck15Notification.NET_ON_TIME = AutoCheck15Notification.NET_ON_TIME
								+ (System.currentTimeMillis() - AutoCheck15Notification.SECOND_ON_TIME);
						AutoCheck15Notification.FIRST_ON_TIME = System
								.currentTimeMillis();
						AutoCheck15Notification.FIRST_ON_TIME = 0;
					} else if (AutoCheck15Notification.SECOND_ON_TIME < AutoCheck15Notification.FIRST_ON_TIME) {
						AutoCheck15Notification.NET_ON_TIME = AutoCheck15Notification.NET_ON_TIME
								+ (System.currentTimeMillis() - AutoCheck15Notification.FIRST_ON_TIME);
						AutoCheck15Notification.SECOND_ON_TIME = System
								.currentTimeMillis();
						AutoCheck15Notification.SECOND_ON_TIME = 0;
					}
					// 900000 ms is 15 minutes of net on-time. The check runs only while
					// USAGE_TROUBLE_NOTI is below 1.
					if (AutoCheck15Notification.NET_ON_TIME > 900000
							&& AutoCheck15Notification.NET_ON_TIME < (60000*106000)
							&& (AutoCheck15Notification.USAGE_TROUBLE_NOTI < 1))
						AutoCheck15Notification.checkProgram(LockScreenService.this,8);
					// Cleared so the block runs once each time POWER_ON is set.
					AutoCheck15Notification.POWER_ON = false;
				}

				if (!getSharedPreferences("PrefName", MODE_PRIVATE).getBoolean(
						"windowclosed", false)) {
					// Marks the window closed unless an internal wake call is flagged.
					if (!getSharedPreferences("PrefName", MODE_PRIVATE)
							.getBoolean("wininternalwakecall", false)
							&& (Math.abs(AccelService.lastX) >= closedThreshold
									|| Math.abs(AccelService.lastY) >= closedThreshold
									|| Math.abs(AccelService.lastZ) >= closedThreshold)) {
						// commit writes synchronously, so the next poll sees the new value.
						getSharedPreferences("PrefName", MODE_PRIVATE).edit()
								.putBoolean("windowclosed", true).commit();
					}
				} else {
					// Reopening needs no internal exit call, no unlock flag and all axes below the
					// lower threshold.
					if (!getSharedPreferences("PrefName", MODE_PRIVATE)
							.getBoolean("wininternalexitcall", false)
							&& (!getSharedPreferences("PrefName", MODE_PRIVATE)
									.getBoolean("windowunlocked", false))
							&& (Math.abs(AccelService.lastX) < (closedThreshold - 100)
									&& Math.abs(AccelService.lastY) < (closedThreshold - 100) && Math
										.abs(AccelService.lastZ) < (closedThreshold - 100))) {
						getSharedPreferences("PrefName", MODE_PRIVATE).edit()
								.putBoolean("windowclosed", false).commit();
						sendBroadcast(new Intent("com.LockScreenView.close"));
						// Detaches and reattaches LockScreenView's overlay with its stored params,
						// only when both are set.
						if (LockScreenView.removeOverlay != null
								&& LockScreenView.applyParams != null) {
							LockScreenView.wm
									.removeViewImmediate(LockScreenView.removeOverlay);
							LockScreenView.wm.addView(
									LockScreenView.removeOverlay,
									LockScreenView.applyParams);
						}
					}
				}
			}
			// The hall sensor check ends the poll and posts the next one after pollDuration ms.
			new HallSensorRunnable(LockScreenService.this, intent).run();
		}
	}

	// registers sensors for event driven notifications
	final void registerSensors() {
		// Does nothing until onCreate has set sensorManager. It then fetches the manager and
		// sensors again.
		if (sensorManager != null) {
			// Get an instance of the sensor service, and use that to get an
			// instance of
			// a particular sensor.
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			proximitySensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

			SharedPreferences scheckerPrefs = getSharedPreferences("PrefName",
					Context.MODE_PRIVATE);
			int delaySeconds = scheckerPrefs.getInt("soti_preference_sensor_delay", 0);
			// Seconds are converted to microseconds. Example: a delay of 2 gives a sampling period
			// of 2,500,000 µs with the 500000 base.
			int sensorDelay = delaySeconds * 1000000;

			// sampling period in microseconds
			if (!usePolling) {
				sensorManager.registerListener(this, proximitySensor,
						500000 + sensorDelay);
				sensorManager.registerListener(this, lightSensor,
						sensorDelay + 500000);
			}
		}
	}

	/**
	 * Close the lock screen
	 */
	private void closeLockScreen() {

		// Refreshes the shared static manager before reading the top task.
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfo = activityManager
				.getRunningTasks(1);
		// getRunningTasks(1) returns at most the top task, and none when this app has no task.
		String currentRunningActivityName = taskInfo.isEmpty() ? "" : taskInfo.get(0).topActivity
				.getPackageName();

		// Closing needs an uncovered reading. If the lock screen is up and the top task is this
		// package, it closes now, or after 700 ms through ScreenFlagResetTask when closeWithDelay
		// is set. Otherwise a call overlay is closed unless the call is off-hook.
		if (pro > 0) {
			if (LockScreenService.lockScreenShown
					&& currentRunningActivityName
							.equals("com.brirenix")) {
				if (!closeWithDelay) {
					sendBroadcast(new Intent("com.LockScreenView.close"));
					// Resets the settled-light state, so the next show needs darkness or a new
					// settled change.
					lightChangeCount = 0;
				} else
					handler.postDelayed(new ScreenFlagResetTask(this), 700);
			} else if (CallStateService.overlayShown
					&& (LockScreenService.pro > 0)
					&& LockScreenView.callStatus != TelephonyManager.CALL_STATE_OFFHOOK) {
				sendBroadcast(new Intent("com.CallScreenView.close"));
			}
		}
	}

	/**
	 * Show status icon in notification area
	 */
	public void showNotification(boolean noTicker) {
		Intent intent = new Intent(getApplicationContext(), Login.class);
		// Tapping the notification opens Login. FLAG_CANCEL_CURRENT replaces any earlier pending
		// intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		int icon;
		// true gives the launcher icon with ticker text. false gives a minimum-priority
		// notification with no ticker and a time of 0.
		if (noTicker) {
			icon = R.drawable.ic_launcher;
			notification = new Notification(icon,
					"Window Cover for NOTE4", System.currentTimeMillis());
		} else {
			icon = R.drawable.noti_icon;
			notification = new Notification(icon, null, 0);
			notification.priority = Notification.PRIORITY_MIN;

		}		
		CharSequence from = "Window Cover for NOTE4";
		CharSequence message = getText(R.string.noti_body);
		notification.setLatestEventInfo(getApplicationContext(), from, message,
				pendingIntent);
		// FLAG_NO_CLEAR keeps the notification from being dismissed by clear-all.
		notification.flags = notification.flags
				| Notification.FLAG_NO_CLEAR;

		// Calls with the same id update the one foreground notification.
		startForeground(123456, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = getApplicationContext();
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		prefs = getSharedPreferences("PrefName", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		autoScreenOnEnabled = prefs.getString("soti_preference_autoscron",
				"ON").equals("ON");

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// Screen state at creation, kept in a shared static.
		screenWasOn = powerManager.isScreenOn();

		if (!(prefs.getInt(
				"soti_preference_sensor_choose", 0) == 0))
			usePolling = false;
		else
			usePolling = true;

		// The keyguard is disabled only when it is not currently restricting input.
		km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		if (km != null) {
			mKeyguardLock = km.newKeyguardLock("test");
			if (!km.inKeyguardRestrictedInputMode())
				mKeyguardLock.disableKeyguard();
		}

		// Get an instance of the sensor service
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Get an instance of the proximity sensor
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// Get an instance of the light sensor
		lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

		// Created once here and registered in onStartCommand.
		if (screenOffReceiver == null)
			screenOffReceiver = new ScreenOffReceiver(this);

		if (screenOnReceiver == null)
			screenOnReceiver = new ScreenOnReceiver(this);

		Intent intent = new Intent();
		ComponentName mComponent;
		mComponent = new ComponentName("com.brirenix",
				"com.brirenix.HallCheckerService");
		intent.setComponent(mComponent);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		pollRunnable = new myPollRunnable(intent);
		// Created on the thread running onCreate, so polls, delayed closes and wake-lock releases
		// run there.
		handler = new Handler();

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
	}

	@Override
	public void onDestroy() {

		// Undoes the disableKeyguard from onCreate.
		if (mKeyguardLock != null)
			mKeyguardLock.reenableKeyguard();

		if (screenOffReceiver != null) {
			unregisterReceiver(screenOffReceiver);
			screenOffReceiver = null;
		}

		if (screenOnReceiver != null) {
			unregisterReceiver(screenOnReceiver);
			screenOnReceiver = null;
		}

		if (sensorManager != null) {
			// Removes this listener from every sensor, whatever mode was used.
			sensorManager.unregisterListener(this);
		}

		// stop polling
		schedulePoll(0);
		// Repeats the removal done by schedulePoll(0).
		handler.removeCallbacks(pollRunnable);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// In polling mode, events delivered to this listener are ignored.
		if (!usePolling) {
			handleSensorEvent(event);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Installed on every start command.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		registerReceiver(screenOffReceiver, new IntentFilter(
				Intent.ACTION_SCREEN_OFF));
		registerReceiver(screenOnReceiver, new IntentFilter(
				Intent.ACTION_SCREEN_ON));
		// Starts the poll loop; later polls are posted from the hall sensor step.
		if (usePolling)
			schedulePoll(pollDuration);

		if (!usePolling)
			registerSensors();

		// The "ON" setting selects the ticker variant.
		if (prefs.getString("soti_preference_notiicon", "ON").equals("ON"))
			showNotification(true);
		else
			showNotification(false);

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
}
