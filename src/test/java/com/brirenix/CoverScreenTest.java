/*
 * Drives the cover-screen activity under Robolectric through its lifecycle, broadcasts, touches
 * and crash handler, checking the pager, the page indicator, theme sizing, brightness and the call
 * and message overlays. Each test builds a fresh activity with start(), which sets it up and
 * drains the main looper so posted work and receivers have run before any assertion.
 * LockScreenView and the page fragments keep state in static fields that outlive a test, so
 * reset() puts them back before each one. restore() reinstates the default uncaught-exception
 * handler that the activity replaces. send() builds the broadcasts the screen listens for and
 * idles, so their effects are visible when it returns.
 */
package com.brirenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirenix.camera.CameraFragment;
import com.brirenix.missed.MissedIncomeFragment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** The cover screen (LockScreenView), its pager of pages and its broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CoverScreenTest.ProcessMemory.class)
public class CoverScreenTest {

	/** Stand-in for the device's per-process memory figures, which Robolectric leaves null. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			return new Debug.MemoryInfo[] {new Debug.MemoryInfo()};
		}
	}

	/**
	 * The application context the activity shares; its shadow records every broadcast sent, which
	 * is what sent() searches.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Captured when the test instance is built, before any activity runs, so restore() can undo
	 * the handler the activity installs.
	 */
	private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
	/**
	 * Kept so a test can pause, resume, stop and destroy the same activity start() built.
	 */
	private ActivityController<LockScreenView> controller;

	@Before
	public void reset() {
		// startPage 4 gives a fourth, missed page (see the broadcast test); resetting to 3 makes
		// every test start on the three-page pager.
		LockScreenView.startPage = 3;
		LockScreenView.callStatus = 0;
		// Either flag left true makes the pager refuse touches, as the swipe test shows, which
		// would leak into the next test.
		MissedIncomeFragment.listVisible = false;
		CameraFragment.cameraOpen = false;
	}

	@After
	public void restore() {
		// The crash test calls the activity's handler, which kills the process; without this,
		// later tests would run under that handler.
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	private LockScreenView start() {
		// setup() runs create, start, postCreate, resume and visible in that order.
		controller = Robolectric.buildActivity(LockScreenView.class).setup();
		// Without this idle, broadcasts and fragment work posted during setup would not have
		// happened, and sent() would miss them.
		idle();
		return controller.get();
	}

	private static void idle() {
		// Runs every task now due on the main looper, including queued broadcast deliveries.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void send(String action, String key, Object value) {
		Intent intent = new Intent(action);
		// A Boolean goes in under key itself; a String[] makes key the "whatShow" selector with
		// the array under "whatShow_data"; a lone key only sets "whatShow"; null key and value
		// send a bare action. For example, send(show, "Message_HIDE", null) carries
		// whatShow=Message_HIDE and no data.
		if (value instanceof Boolean)
			intent.putExtra(key, (Boolean) value);
		else if (value instanceof String[])
			intent.putExtra("whatShow", key).putExtra("whatShow_data", (String[]) value);
		else if (key != null)
			intent.putExtra("whatShow", key);
		// sendBroadcast only queues delivery; the receiver runs in the idle() that follows.
		app.sendBroadcast(intent);
		idle();
	}

	private static int resId(Drawable drawable) {
		// Compares by the resource the drawable was inflated from, since drawable instances from
		// separate inflations are not equal.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private boolean sent(String action) {
		// Matches on action alone, over every broadcast the application has sent since the test
		// began.
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if (action.equals(intent.getAction()))
				return true;
		return false;
	}

	private static String text(View root, int id) {
		// The id must name a TextView under root; any other view type makes the cast throw.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void pagerStartsOnClockAndTurnsToMusicAndCamera() {
		LockScreenView view = start();

		// Three pages with the clock at index 1. The indicator follows the current item: page_sec
		// for 1, page_fir for 0 and page_third for 2.
		assertEquals(1, view.pager.getCurrentItem());
		assertEquals(R.drawable.page_sec, resId(view.pageImageView.getDrawable()));
		// Each page's onCreate and onCreateView built its view; clock and camera resumed.
		assertNotNull(view.pager.findViewById(R.id.timehhmm));
		assertNotNull(view.pager.findViewById(R.id.textMusictitle));
		assertNotNull(view.pager.findViewById(R.id.gotoCamerabutton));
		// Both broadcasts go out during setup and are seen here only because start() idled the
		// looper.
		assertTrue(sent("com.brirenix.NLService.allNoti"));
		assertTrue(sent("com.LockScreenView.visibleCurrentPageView"));

		view.pager.setCurrentItem(0);
		idle();
		assertEquals(R.drawable.page_fir, resId(view.pageImageView.getDrawable()));
		view.pager.setCurrentItem(2);
		idle();
		assertEquals(R.drawable.page_third, resId(view.pageImageView.getDrawable()));

		// The music page's onResume sets the play icon; the camera page's onPause closes it.
		ImageView play = (ImageView) view.pager.findViewById(R.id.play);
		// Clearing the icon first proves that the drawable seen after resume was set by the music
		// page's onResume, not left over from inflation.
		play.setImageDrawable(null);
		// Set true so that a false after pause shows the camera page's onPause reset it.
		CameraFragment.cameraOpen = true;
		controller.pause();
		idle();
		assertFalse(CameraFragment.cameraOpen);
		controller.resume();
		idle();
		assertNotNull(play.getDrawable());
	}

	@Test
	public void coverScreenShowsThemeSizedBySettings() {
		float density = app.getResources().getDisplayMetrics().density;
		// Committed synchronously before start(), so the activity reads these values when it is
		// created.
		app.getSharedPreferences("PrefName", Context.MODE_PRIVATE).edit()
				.putInt("soti_preference_theme", R.drawable.real_theme_darkblue)
				.putString("soti_preference_notibar", "OFF")
				.putInt("soti_preference_cover_resizing", 4).commit();
		LockScreenView view = start();

		assertEquals(R.drawable.real_theme_darkblue, resId(view.rootLayout.getBackground()));
		assertEquals(null, view.getActionBar());
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.rootLayout.getLayoutParams();
		// With cover_resizing 4, the weight is 1.1 and the left margin 20 dp, using density
		// rounded to a whole number. Once the key is removed, the weight is 1.4.
		assertEquals(1.1f, params.weight, 0.001f);
		assertEquals(20 * Math.round(density), params.leftMargin);
		// notibar OFF sets FLAG_FULLSCREEN; ON (below) sets FLAG_FORCE_NOT_FULLSCREEN instead.
		assertTrue((view.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The dialog kept over the screen while resumed takes no touches, and goes on pause.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ActivityDialog && dialog.isShowing());
		assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
		// Full teardown: the dialog must be dismissed and no location listener may stay
		// registered. The second start() then builds a separate activity.
		controller.pause().stop().destroy();
		assertFalse(dialog.isShowing());
		assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());

		// A theme value that names no known drawable falls back to the real_theme_dot_redwine
		// background.
		app.getSharedPreferences("PrefName", Context.MODE_PRIVATE).edit()
				.putInt("soti_preference_theme", 12345)
				.putString("soti_preference_notibar", "ON")
				.remove("soti_preference_cover_resizing").commit();
		view = start();
		assertEquals(R.drawable.real_theme_dot_redwine, resId(view.rootLayout.getBackground()));
		params = (LinearLayout.LayoutParams) view.rootLayout.getLayoutParams();
		assertEquals(1.4f, params.weight, 0.001f);
		assertTrue((view.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0);
	}

	@Test
	public void missedCallAndMessageViewsShowOverThePager() {
		LockScreenView view = start();
		String show = "com.LockScreenView.visibleViewPager";

		// The array gives the name, the time, the number shown, and a fourth value; only the third
		// is displayed and dialed.
		send(show, "MissedCall_SHOW", new String[] {"Kim", "10:05", "010-1234-5678", "0101235678"});
		// Any shown overlay hides the pager; closing the last one shows the pager again and
		// empties messageContainer.
		assertEquals(View.GONE, view.pager.getVisibility());
		assertEquals("Kim", text(view.messageContainer, R.id.missedcall_contactname));
		assertEquals("10:05", text(view.messageContainer, R.id.missedcall_time));
		assertEquals("010-1234-5678", text(view.messageContainer, R.id.missedcall_number));
		view.findViewById(R.id.missedcall_cancel).performClick();
		assertEquals(View.VISIBLE, view.pager.getVisibility());
		assertEquals(0, view.messageContainer.getChildCount());

		send(show, "MissedCall_SHOW", new String[] {"Kim", "10:05", "010-1234-5678", "0101235678"});
		view.findViewById(R.id.missedcall_callicon).performClick();
		// The call icon starts ACTION_CALL with a tel: URI built from the displayed number,
		// hyphens kept.
		Intent call = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-1234-5678", call.getDataString());
		// Removal after the call is posted, so the container and messageViewCount are checked only
		// after idling.
		idle();
		assertEquals(0, view.messageContainer.getChildCount());
		assertEquals(0, LockScreenView.messageViewCount);

		// Message arrays carry a fifth element, the image part id; null means the message has no
		// image.
		send(show, "Message_SHOW", new String[] {"Lee", "11:30", "010-9876-5432", "See you", null});
		assertEquals(View.GONE, view.pager.getVisibility());
		assertEquals("Lee", text(view.messageContainer, R.id.message_name));
		assertEquals("11:30", text(view.messageContainer, R.id.message_time));
		assertEquals("010-9876-5432", text(view.messageContainer, R.id.message_number));
		assertEquals("See you", text(view.messageContainer, R.id.message_body));
		view.findViewById(R.id.message_callicon).performClick();
		assertEquals("tel:010-9876-5432", shadowOf(view).getNextStartedActivity().getDataString());
		// A view shown and then hidden by a HIDE broadcast, rather than a click, must also restore
		// the pager.
		send(show, "Message_SHOW", new String[] {"Lee", "11:30", "010-9876-5432", "See you", null});
		send(show, "Message_HIDE", null);
		assertEquals(View.VISIBLE, view.pager.getVisibility());
		assertEquals(0, view.messageContainer.getChildCount());
		send(show, "MissedCall_SHOW", new String[] {"Kim", "10:05", "010-1234-5678", "0101235678"});
		send(show, "MissedCall_HIDE", null);
		assertEquals(View.VISIBLE, view.pager.getVisibility());
		assertEquals(0, view.messageContainer.getChildCount());

		// A second view while one shows gets its own texts; an image part that can't be opened
		// leaves the message text alone.
		send(show, "MissedCall_SHOW", new String[] {"Kim", "10:05", "010-1234-5678", "0101235678"});
		// Overlays stack in arrival order as children 0 and 1, and each keeps its own texts.
		send(show, "MissedCall_SHOW", new String[] {"Park", "10:09", "010-5555-0000", "0105550000"});
		assertEquals("Kim", text(view.messageContainer.getChildAt(0), R.id.missedcall_contactname));
		assertEquals("Park", text(view.messageContainer.getChildAt(1), R.id.missedcall_contactname));
		// The mms part table points at a file that does not exist, so the image for part "99"
		// cannot be opened. The body text must still be set on the third overlay.
		TableProvider.register("mms", "part", "_id").file = new File("no-such-part");
		send(show, "Message_SHOW", new String[] {"Lee", "11:30", "010-9876-5432", "See you", "99"});
		assertEquals("See you", text(view.messageContainer.getChildAt(2), R.id.message_body));
	}

	@Test
	public void broadcastsCloseRefreshOpenMissedPageAndToggleMark() {
		LockScreenView view = start();

		// isCurrentPageView false hides the page indicator, and true shows it again.
		send("com.LockScreenView.visibleCurrentPageView", "isCurrentPageView", false);
		assertEquals(View.GONE, view.pageImageView.getVisibility());
		send("com.LockScreenView.visibleCurrentPageView", "isCurrentPageView", true);
		assertEquals(View.VISIBLE, view.pageImageView.getVisibility());

		// The clock page's missed-income tap: four pages, the missed list on the last.
		LockScreenView.startPage = 4;
		MissedIncomeFragment.listVisible = true;
		send("com.LockScreenView.isMissedIncome", "isMissedMessage", false);
		assertEquals(3, view.pager.getCurrentItem());
		assertFalse(LockScreenView.isMissedMessage);
		assertEquals(View.GONE, view.pageImageView.getVisibility());

		view.pager.setCurrentItem(2);
		// refreshViewPager brings the pager back to the clock page at index 1, here from index 2.
		send("com.LockScreenView.refreshViewPager", null, null);
		assertEquals(1, view.pager.getCurrentItem());

		send("com.LockScreenView.close", null, null);
		assertTrue(view.isFinishing());
	}

	@Test
	public void brightnessFixedOnResumeAndRestoredOnPause() {
		ContentResolver resolver = app.getContentResolver();
		// Automatic mode at level 80 before start. With fixbrightness ON, resume switches to
		// manual mode at 150, and pause writes back the saved mode and level.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 80);
		app.getSharedPreferences("PrefName", Context.MODE_PRIVATE).edit()
				.putString("soti_preference_fixbrightness", "ON").commit();
		start();

		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		assertEquals(150, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
		controller.pause();
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
				Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		assertEquals(80, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
	}

	@Test
	public void swipeOffWhileCameraOpenOrMissedListShows() {
		LockScreenView view = start();
		// The listener the activity set on the pager is called directly with an ACTION_DOWN at
		// (10, 10). The pager's own onTouchEvent result then shows whether paging is enabled:
		// false while the camera is open or the missed list shows, true otherwise.
		View.OnTouchListener touch = shadowOf(view.pager).getOnTouchListener();
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);

		CameraFragment.cameraOpen = true;
		touch.onTouch(view.pager, down);
		assertFalse(view.pager.onTouchEvent(down));
		CameraFragment.cameraOpen = false;
		touch.onTouch(view.pager, down);
		assertTrue(view.pager.onTouchEvent(down));
		MissedIncomeFragment.listVisible = true;
		touch.onTouch(view.pager, down);
		assertFalse(view.pager.onTouchEvent(down));
	}

	@Test
	public void statusBarCollapseOnPlatformWithoutItsMethodDoesNotCrash() {
		LockScreenView view = start();
		int sdk = Build.VERSION.SDK_INT;
		// Build 16 and older name the method "collapse", which this platform lacks.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
		try {
			// The test passes only if run() handles the missing method itself; any exception
			// escaping run() fails it.
			new StatusBarCollapseRunnable(view).run();
		} finally {
			// Restored in finally even if run() throws, because SDK_INT is static and shared with
			// every later test.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void crashHandlerRestoresBrightnessAndClosesCallScreen() {
		ContentResolver resolver = app.getContentResolver();
		// Mode 0 is SCREEN_BRIGHTNESS_MODE_MANUAL. Changing the level to 200 after start checks
		// that the handler writes back the 90 saved at start, not the current value.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 90);
		start();
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);

		// Calls the activity's installed handler directly on this thread. It must restore
		// brightness, broadcast com.CallScreenView.close and kill its own pid, which ShadowProcess
		// records rather than performing.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
		assertEquals(90, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
		assertTrue(sent("com.CallScreenView.close"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
