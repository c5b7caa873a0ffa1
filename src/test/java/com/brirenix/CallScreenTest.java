/*
 * Drives CallStateService with Robolectric broadcasts. A phone-state intent makes the service
 * start the cover screen, and the test then sends that screen's open and close broadcasts itself
 * before inspecting the overlay's views and the window list. A shadow TelecomManager counts answer
 * and end requests, a stub contacts provider holds one known number and photo, and stub servers
 * answer the spam lookup. start resets the service's statics, and stop halts its polling and
 * restores the default uncaught handler that the service replaces.
 */
package com.brirenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubdevice.EmptyContactsProvider;
import stubserver.StubServers;

/** The incoming-call screen (CallStateService), its receivers and listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallScreenTest.CallControl.class)
public class CallScreenTest {

	/** Counts the ringing call answered and ended through TelecomManager. */
	@Implements(TelecomManager.class)
	public static class CallControl extends ShadowTelecomManager {
		/**
		 * Volatile, because answering may run off the test thread while await polls these counts.
		 */
		static volatile int accepted, ended;

		@Implementation
		protected void acceptRingingCall() {
			accepted++;
		}

		/**
		 * Returns true to report the call as ended.
		 */
		@Implementation
		public boolean endCall() {
			ended++;
			return true;
		}
	}

	/** The test's contacts: Kim Minsu at 010-1234-5678, with a 7x5 photo. */
	public static class Contacts extends EmptyContactsProvider {
		static byte[] photo;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Photo requests end in /photo and get one row whose data15 holds the PNG bytes; every
			// other query is treated as a number lookup.
			if (uri.getPath().endsWith("/photo")) {
				MatrixCursor cursor = new MatrixCursor(new String[] { "data15" });
				cursor.addRow(new Object[] { photo });
				return cursor;
			}
			MatrixCursor cursor = new MatrixCursor(new String[] { "contact_id", "display_name", "data1" });
			// This matches only when a selection argument equals the dashed form exactly, so a hit
			// shows that the service formatted the number before the lookup.
			if (Arrays.asList(args).contains("010-1234-5678"))
				cursor.addRow(new Object[] { 7L, "Kim Minsu", "010-1234-5678" });
			return cursor;
		}
	}

	/**
	 * The broadcast that marks a finished spam lookup; spamAnswers counts it.
	 */
	private static final String SPAM_FOUND = "com.brirenix.spamcallfind";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Saved so that stop can put back the default handler the service replaces.
	 */
	private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
	private CallStateService service;

	@Before
	public void start() throws Exception {
		// A 7-by-5 image lets the ringing test check that the decoded bitmap is 7 pixels wide.
		BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		Contacts.photo = png.toByteArray();
		// Registering the stub under the contacts authority routes the service's contact queries
		// to it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// Static fields keep their values between tests in one JVM, so each one is reset before
		// the service starts.
		LockScreenView.callStatus = 0;
		LockScreenService.lockScreenShown = true; // the cover is closed, its screen showing
		CallStateService.overlayShown = false;
		CallStateService.callerName = "";
		CallControl.accepted = CallControl.ended = 0;
		// create followed by startCommand runs the service's setup the way Android does on a start
		// request.
		service = Robolectric.buildService(CallStateService.class).create().startCommand(0, 1).get();
	}

	@After
	public void stop() {
		// Stops the service's repeating poll so that it cannot tick into the next test.
		service.stopPolling();
		LockScreenService.lockScreenShown = false;
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to 10 s, running the main looper, until the condition holds. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms make the 10 s limit; the looper is idled each round so posted work
		// can change the condition.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		// Checking once more after the loop turns a timeout into an assertion failure.
		assertTrue(condition.getAsBoolean());
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		idle();
	}

	private void phoneState(String state, String number) {
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
	}

	/** The service brings up the cover screen; its pause closes the overlay and its resume opens it. */
	private void coverScreen() throws InterruptedException {
		// The phone state starts LockScreenView asynchronously, so the start is awaited.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(LockScreenView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Mimics the activity lifecycle: if the overlay is already up, close is sent first, as a
		// pause would send it, and then open, as a resume would.
		if (CallStateService.overlayShown)
			send(new Intent("com.CallScreenView.close"));
		send(new Intent("com.CallScreenView.open"));
	}

	private void ring(String number) throws InterruptedException {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		coverScreen();
	}

	/** The call ends; the overlay closes 1.2 s later. */
	private void hangUp() throws InterruptedException {
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		await(() -> !CallStateService.overlayShown);
	}

	private List<View> windowViews() {
		// The shadow window manager lists the views added as windows, which shows whether the
		// overlay is attached.
		return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	private long spamAnswers() {
		// Counts the spam-lookup broadcasts so far, so a test can wait for a new one.
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> SPAM_FOUND.equals(i.getAction())).count();
	}

	private static int icon(ImageView view) {
		// The resource id the drawable was created from, used to tell the selected icon from the
		// normal one.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void ringingShowsTheCallerFromContactsOrSpamLookup() throws Exception {
		StubServers.start();
		ring("01012345678");
		// The caller view's root appears among the window views only while the overlay is
		// attached.
		assertTrue(windowViews().contains(service.callerNameView.getRootView()));
		assertEquals("Kim Minsu", text(service.callerNameView));
		assertEquals("010-1234-5678", text(service.numberView));
		assertEquals(7, ((BitmapDrawable) service.callerPhoto.getDrawable()).getBitmap().getWidth());
		hangUp();

		ring("0212345678"); // unknown here, listed by the spam lookup
		// The formatted number shows at once, while the name arrives later from the stub server,
		// hence the await.
		assertEquals("02-1234-5678", text(service.numberView));
		await(() -> text(service.callerNameView).equals("Loan Offer Spam"));
		hangUp();

		// Counting before the ring lets the wait detect the answer for this call.
		long answers = spamAnswers();
		ring("01099998888"); // unknown to the spam lookup too
		await(() -> spamAnswers() > answers);
		// When no name is found, the formatted number takes the name's place.
		assertEquals("010-9999-8888", text(service.callerNameView));
		hangUp();

		// A withheld caller: the ringing broadcast carries no number.
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		coverScreen();
		assertTrue(CallStateService.overlayShown);
		// With no number extra the number view stays empty, yet the overlay still shows.
		assertEquals("", text(service.numberView));
	}

	private static void release(View handle, int leftMargin) {
		// Setting the margin directly puts the handle where a drag would have left it; the release
		// then decides by that margin.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) handle.getLayoutParams();
		params.leftMargin = leftMargin;
		handle.setLayoutParams(params);
		handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void releasingTheHandleAnswersEndsOrSlidesBack() throws Exception {
		ring("01012345678");
		View handle = service.callIconBgButton;
		View overlay = handle.getRootView();

		release(handle, 500); // between the ends: slides back to the rest margin
		Animation slide = handle.getAnimation();
		// The slide-back animation is stepped by hand: it starts at 0 and is sampled at 350 ms, by
		// which time the margin has reached the rest value of 552.
		slide.setStartTime(0);
		slide.getTransformation(350, new Transformation());
		assertEquals(552, ((ViewGroup.MarginLayoutParams) handle.getLayoutParams()).leftMargin);
		// A margin between the two ends neither answers nor ends the call.
		assertEquals(0, CallControl.accepted + CallControl.ended);

		release(handle, 90); // left end answers
		// Answering is awaited because it completes later; the overlay stays up for the call.
		await(() -> CallControl.accepted == 1);
		assertTrue(CallStateService.overlayShown);

		release(handle, 1000); // right end ends the call and hides the overlay
		// Ending is immediate here: the count and the overlay state have changed by the next line.
		assertEquals(1, CallControl.ended);
		assertFalse(CallStateService.overlayShown);
		assertFalse(windowViews().contains(overlay));
	}

	@Test
	public void tappingARejectMessageTextsTheCallerAndEndsTheCall() throws Exception {
		ring("01012345678");
		// The reject list is part of the overlay's view tree, found from the root of the caller
		// name view.
		ListView list = service.callerNameView.getRootView().findViewById(R.id.incomingcallview_rejectMsglist);
		// Row 2 is the third message, rejectMessage2, built straight from the adapter.
		TextView row = (TextView) list.getAdapter().getView(2, null, list);
		String message = app.getString(R.string.rejectMessage2);
		assertEquals(message, text(row));
		// Index 2 of the compound drawables is the right-hand slot, where the send icon goes.
		assertEquals(R.drawable.message_send_icon, shadowOf(row.getCompoundDrawables()[2]).getCreatedFromResId());

		row.performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The destination has no dashes, although the screen shows the formatted number.
		assertEquals("01012345678", sms.getDestinationAddress());
		assertEquals(message, sms.getText());
		assertEquals(1, CallControl.ended);

		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null); // "call ended", then the overlay closes
		// The overlay shows the call-ended text first and stays up until its delayed close.
		assertEquals(app.getString(R.string.callended), text(CallStateService.callTimeView));
		assertTrue(CallStateService.overlayShown);
		await(() -> !CallStateService.overlayShown);
	}

	private static int seconds() {
		// The text is empty before the first tick and hh:mm:ss afterwards; substring(6) is the
		// seconds, so 00:00:07 gives 7.
		String shown = text(CallStateService.callTimeView);
		assertTrue(shown, shown.isEmpty() || shown.matches("\\d\\d:\\d\\d:\\d\\d"));
		return shown.isEmpty() ? 0 : Integer.parseInt(shown.substring(6));
	}

	@Test
	public void outgoingCallShowsTheInCallViewWithTimerSpeakerAndMute() throws Exception {
		// An outgoing call uses the dialled number in place of an incoming one, formatted on
		// arrival.
		send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "0311234567"));
		assertEquals("031-123-4567", CallStateService.incomingNumber);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		coverScreen();
		assertEquals("031-123-4567", text(service.callerNameView));
		// An off-hook call shows the timer and hides the reject drawer.
		assertEquals(View.VISIBLE, CallStateService.callTimeView.getVisibility());
		assertEquals(View.GONE, CallStateService.rejectDrawer.getVisibility());

		// Two waits show that the timer keeps counting, not just that it has started.
		await(() -> seconds() >= 1);
		int shown = seconds();
		await(() -> seconds() > shown);

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Speaker and mute toggle on long click; each press flips both the audio state and the
		// icon resource.
		service.speakerIcon.performLongClick();
		assertTrue(audio.isSpeakerphoneOn());
		assertEquals(R.drawable.call_sound_sel, icon(service.speakerIcon));
		service.speakerIcon.performLongClick();
		assertFalse(audio.isSpeakerphoneOn());
		assertEquals(R.drawable.call_sound, icon(service.speakerIcon));
		service.muteIcon.performLongClick();
		assertTrue(audio.isMicrophoneMute());
		assertEquals(R.drawable.call_mute_sel, icon(service.muteIcon));
		service.muteIcon.performLongClick();
		assertFalse(audio.isMicrophoneMute());
		assertEquals(R.drawable.call_mute, icon(service.muteIcon));

		// Sent without idling, so the sleep lets timer ticks queue first; the check then shows
		// that the call-ended text survives them.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		Thread.sleep(300); // timer ticks queue up behind the call's end
		idle();
		assertEquals(app.getString(R.string.callended), text(CallStateService.callTimeView));
		await(() -> !CallStateService.overlayShown);
		// The timer thread reference is cleared once the call has ended.
		assertNull(CallStateService.timerThread);
	}

	@Test
	public void crashHandlerRestoresBrightnessAndHidesTheOverlay() throws Exception {
		ring("01012345678");
		// The handler reads these statics when it runs, so they are set before it is invoked.
		LockScreenView.savedBrightnessMode = 1;
		LockScreenView.savedBrightness = 77;
		// Invokes the installed default handler directly; ShadowProcess records the kill instead
		// of ending the JVM.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
		ContentResolver resolver = app.getContentResolver();
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(77, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		assertFalse(CallStateService.overlayShown);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void numberFormatsAndTimerText() throws Exception {
		// formatPhoneNumber is private, so it is reached by reflection.
		Method format = CallStateService.class.getDeclaredMethod("formatPhoneNumber", String.class);
		format.setAccessible(true);
		// Cases: 11-digit 010 numbers split 3-4-4, 02 numbers split 2-3-4 or 2-4-4, 031 numbers
		// split 3-3-4 or 3-4-4, 12-digit 050 numbers split 4-4-4, and 02123 and 12345 split after
		// 2 and 3 digits. Other lengths, such as 05012345678 or 02123456, come back unchanged, as
		// do dashed input and the empty string.
		String[][] numbers = { { "01012345678", "010-1234-5678" }, { "010-123-4567", "010-123-4567" },
				{ "010123", "010123" }, { "050123456789", "0501-2345-6789" }, { "05012345678", "05012345678" },
				{ "02123", "02-123" }, { "021234567", "02-123-4567" }, { "0212345678", "02-1234-5678" },
				{ "02123456", "02123456" }, { "12345", "123-45" }, { "1234567", "1234567" },
				{ "0311234567", "031-123-4567" }, { "03112345678", "031-1234-5678" }, { "123", "123" },
				{ "02", "02" }, { "", "" } };
		for (String[] number : numbers)
			assertEquals(number[1], format.invoke(service, number[0]));

		// Each tick adds a tenth of a second; the text is whole hours, minutes and seconds.
		long[] tenths = { 95, 599, 35989, 35999, 36609 };
		String[] shown = { "00:00:09", "00:01:00", "00:59:59", "01:00:00", "01:01:01" };
		for (int i = 0; i < tenths.length; i++) {
			// handleMessage adds one tick and then shows whole seconds: 599 becomes 600 tenths, 60
			// s, 00:01:00; 36609 becomes 36610, 3661 s, 01:01:01.
			CallStateService.callTime = tenths[i];
			new CallTimerHandler().handleMessage(new Message());
			// The formatted text lands in savedNumber, which is the field read back here.
			assertEquals(shown[i], CallStateService.savedNumber);
		}
	}
}
