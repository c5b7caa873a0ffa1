/*
 * An activity shown over the keyguard hosts a paged lock screen and a container that can replace
 * the pager with missed-call or message cards. onCreate builds the layout, applies the stored
 * theme and sizing preferences, starts network location updates, sets up the pager and registers
 * broadcast receivers, and onDestroy undoes these steps. The receivers and listeners are built
 * with this activity and can reach its package-private methods such as updateCallView,
 * refreshPages and updateLocation. onResume saves the system brightness and may force a fixed
 * value, and onPause writes the saved values back, so the two run as a pair. Static fields hold
 * location, page, card and call state that other classes read or set.
 */
package com.brirenix;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import android.support.v4.app.FragmentActivity;
import com.brirenix.camera.CameraFragment;
import com.brirenix.missed.MissedIncomeFragment;

public class LockScreenView extends FragmentActivity {

	/**
	 * Each receiver is created in registerCloseReceiver or registerReceivers during onCreate and
	 * is unregistered in onDestroy, so each must be non-null by the time onDestroy runs.
	 */
	private BroadcastReceiver closeReceiver = null, missedIncomeReceiver = null, refreshReceiver = null;
	private BroadcastReceiver visibleReceiver = null, currentPageReceiver = null;

	/**
	 * Set back to 3 in onResume when the missed-income list was left visible.
	 */
	public static int startPage = 3;
	String settingAlarmNumber = "";
	LinearLayout emptyArea;
	LinearLayout messageContainer;
	CallSettingsHelper settingsHelper;
	public static boolean unlockPending = false;
	FrameLayout rootLayout;
	/**
	 * hasFocus comes from onWindowFocusChanged and paused is set in onPause; scheduleRefresh posts
	 * its task only when both are false.
	 */
	boolean hasFocus, paused;
	Handler handler;
	String pendingAction = "";
	CustomViewPager pager;
	ImageView pageImageView;
	/**
	 * 255 marks "no fix"; it lies outside both valid ranges (±90 latitude, ±180 longitude), so
	 * readers can tell it apart from a real position.
	 */
	public static double latitude = 255, longitude = 255;
	TelephonyManager telephonyManager = null;
	public static int lastPagerState = 0;
	Intent pendingIntent = null;
	PollingThread pollingThread = null;
	static long lastTick = 0;
	LockScreenView self = this;
	/**
	 * Tracks how many cards messageContainer holds; each clearing in updateCallView sets it back
	 * to 0.
	 */
	public static int messageViewCount = 0;
	LayoutInflater layoutInflater = null;
	public boolean isLocked = false;
	LockScreenPagerAdapter pagerAdapter = null;
	private final LocationListener locationListener;
	/**
	 * onResume posts the call-screen open broadcast only while this is 1 or 2.
	 */
	public static int callStatus = 0;
	public static boolean isMissedMessage;
	/**
	 * Read from system settings in onResume and written back in onPause; both fall back to 0 when
	 * a setting cannot be read.
	 */
	public static int savedBrightnessMode = 0;
	public static int savedBrightness = 0;
	static View removeOverlay;
	static WindowManager.LayoutParams applyParams;
	static WindowManager wm;

	/**
	 * Walks the view tree depth-first and sets the asset font on every TextView child at any
	 * depth; a TextView passed in as the root is not changed, because only children are styled.
	 * The typeface is loaded from assets once per TextView.
	 */
	public static void applyTypeface(Context context, View view) {

		if (view == null || !(view instanceof ViewGroup))
			return;
		ViewGroup viewGroup = (ViewGroup) view;
		int childCount = viewGroup.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View childView = viewGroup.getChildAt(i);

			if (childView instanceof TextView) {
				TextView textView = (TextView) childView;
				textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Titillium.ttf"));
			}

			applyTypeface(context, childView);
		}
	}

	public LockScreenView() {
		// The listener is created here because the field is final and the listener needs this
		// activity to call updateLocation.
		locationListener = new LocationUpdateListener(this);
	}

	/**
	 * Coordinates are reset to 255 first, so a null location clears an older position instead of
	 * leaving it in place.
	 */
	void updateLocation(Location location) {

		latitude = 255;
		longitude = 255;

		if (location == null)
			return;

		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	/**
	 * Picks the case from action. The SHOW cases hide the pager and append one card, while the
	 * HIDE cases show the pager again and drop all cards. Any other action does nothing.
	 * MissedCall_SHOW reads four args and Message_SHOW reads five; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	void updateCallView(String action, String[] args) {

		switch (action) {

			// Unlike the HIDE cases, this clears the cards but leaves the pager's visibility as it
			// is.
			case "removeView":
				messageContainer.removeAllViews();
				messageViewCount = 0;
				break;

			case "MissedCall_SHOW":
				String contactName = args[0];
				String time = args[1];
				String number = args[2];
				String contactId = args[3];

				pager.setVisibility(View.GONE);
				// Inflating with a root attaches the card, so the child count read next already
				// includes it and the last child is the new card.
				layoutInflater.inflate(R.layout.missed_call_view, messageContainer);
				messageViewCount = messageContainer.getChildCount();
				// the widgets are looked up in the view just added, not in an earlier one
				View callView = messageContainer.getChildAt(messageViewCount - 1);
				((TextView)callView.findViewById(R.id.missedcall_contactname)).setText(contactName);
				((TextView)callView.findViewById(R.id.missedcall_time)).setText(time);
				((TextView)callView.findViewById(R.id.missedcall_number)).setText(number);
				ImageView iv = (ImageView)callView.findViewById(R.id.missedcall_contactid);
				// args[3] is used as the phone-lookup value; when no contact photo stream comes
				// back, the default thumbnail is used.
				long contactIdLong = findContactId(contactId);
				Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactIdLong);
				InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri);
				if (input != null) {
					iv.setImageBitmap(BitmapFactory.decodeStream(input));
					try {
						input.close();
					} catch (IOException ignored) {
					}
				}
				else
					iv.setImageResource(R.drawable.call_thumnail);
				// The cancel icon clears the card and the call icon gets the number from args[2].
				callView.findViewById(R.id.missedcall_cancel).setOnClickListener(new ClearViewClickListener(this));
				callView.findViewById(R.id.missedcall_callicon).setOnClickListener(new LaunchAppClickListener(this, number));
				break;

			case "MissedCall_HIDE":
				pager.setVisibility(View.VISIBLE);
				messageContainer.removeAllViews();
				messageViewCount = 0;
				break;

			case "Message_SHOW":
				String msgSenderName = args[0];
				time = args[1];
				String msgSenderNumber = args[2];
				String msgTitle = args[3];
				String imagePartId = args[4];

				pager.setVisibility(View.GONE);
				layoutInflater.inflate(R.layout.message_view, messageContainer);
				messageViewCount = messageContainer.getChildCount();
				View messageView = messageContainer.getChildAt(messageViewCount - 1);
				((TextView)messageView.findViewById(R.id.message_name)).setText(msgSenderName);
				((TextView)messageView.findViewById(R.id.message_time)).setText(time);
				((TextView)messageView.findViewById(R.id.message_number)).setText(msgSenderNumber);
				TextView tv = (TextView)messageView.findViewById(R.id.message_body);
				tv.setText(msgTitle);
				// A null part id, or a part that cannot be opened or decoded, shows text only.
				// Otherwise the MMS image is scaled so its longer side is 1400 px and placed above
				// the body text.
				if (imagePartId != null) {
					Bitmap imageBmp = loadMmsImage(imagePartId);
					if (imageBmp != null) {
						// Small images are scaled up as well as large ones scaled down; see
						// scaleBitmap for the sizes.
						imageBmp = scaleBitmap(imageBmp, 1400);
						Drawable dr = new BitmapDrawable(imageBmp);
						tv.setCompoundDrawablesWithIntrinsicBounds(null, dr, null, null);
					}
				}
				messageView.findViewById(R.id.message_cancel).setOnClickListener(new ResetViewClickListener(this));
				messageView.findViewById(R.id.message_callicon).setOnClickListener(new OpenAppClickListener(this, msgSenderNumber));
				break;

			case "Message_HIDE":
				pager.setVisibility(View.VISIBLE);
				messageContainer.removeAllViews();
				messageViewCount = 0;
				break;
		}
	}

	/**
	 * Returns early when the view is null, which is the case until onCreate has looked it up.
	 */
	void setPageImageVisible(boolean visible) {

		if (pageImageView == null)
			return;

		if (visible)
			pageImageView.setVisibility(View.VISIBLE);
		else
			pageImageView.setVisibility(View.GONE);
	}

	/**
	 * The removeView broadcast is sent only after startActivity returns normally; any exception,
	 * such as a missing call permission, is printed and the cards stay in place.
	 */
	final void callNumber(String number) {

		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + number));
			startActivity(callIntent);
			Intent i = new Intent("com.LockScreenView.visibleViewPager");
			i.putExtra("whatShow", "removeView");
			sendBroadcast(i);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Looks up the URL-encoded number through PhoneLookup and parses the first row's _ID. It
	 * returns 0 when the cursor is null or empty, and the finally block closes the cursor on every
	 * path.
	 */
	private long findContactId(String phoneNumber) {

		Uri callUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		String[] columnsToReturn = {ContactsContract.Contacts._ID};
		Cursor cursor = getContentResolver().query(callUri, columnsToReturn, null, null, null);
		long contactId = 0;

		if (cursor != null) {

			try {
				if (cursor.moveToFirst()) {
					contactId = Long.parseLong(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
		}
		return contactId;
	}

	private Bitmap loadMmsImage(String _id) {

		Uri partURI = Uri.parse("content://mms/part/" + _id);
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = getContentResolver().openInputStream(partURI);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException ignored) {

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
		return bitmap;
	}

	public static double getLatitude() {
		return latitude;
	}

	public static double getLongitude() {
		return longitude;
	}

	/**
	 * The close action gets a receiver and filter of its own, unregistered apart from the other
	 * four in onDestroy.
	 */
	private void registerCloseReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.LockScreenView.close");
		//register broadcast receiver
		closeReceiver = new MemoryWatchReceiver(this);
		registerAppReceiver(closeReceiver, filter);
	}

	/**
	 * From API 33 the receiver is registered as not exported, so broadcasts from other apps are
	 * not delivered; earlier versions register without that flag.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, filter);
	}

	/**
	 * Four receivers, each with its own filter holding one action; each action matches a name this
	 * class or its receivers broadcast under the com.LockScreenView prefix.
	 */
	private void registerReceivers() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.LockScreenView.isMissedIncome");
		missedIncomeReceiver = new MissedMessageReceiver(this);
		registerAppReceiver(missedIncomeReceiver, filter);

		filter = new IntentFilter();
		filter.addAction("com.LockScreenView.refreshViewPager");
		refreshReceiver = new LockScreenRefreshReceiver(this);
		registerAppReceiver(refreshReceiver, filter);

		filter = new IntentFilter();
		filter.addAction("com.LockScreenView.visibleViewPager");
		visibleReceiver = new WhatShowReceiver(this);
		registerAppReceiver(visibleReceiver, filter);

		filter = new IntentFilter();
		filter.addAction("com.LockScreenView.visibleCurrentPageView");
		currentPageReceiver = new CurrentPageReceiver(this);
		registerAppReceiver(currentPageReceiver, filter);
	}

	/**
	 * Must cover the same four receivers as registerReceivers, because unregistering one that was
	 * never registered throws IllegalArgumentException.
	 */
	private void unregisterReceivers() {
		unregisterReceiver(missedIncomeReceiver);
		unregisterReceiver(refreshReceiver);
		unregisterReceiver(visibleReceiver);
		unregisterReceiver(currentPageReceiver);
	}

	/**
	 * Rebuilds the pages first, then jumps to item 1 without animation, so the jump lands on the
	 * refreshed data.
	 */
	final void refreshPages() {
		pager.getAdapter().notifyDataSetChanged();
		pager.setCurrentItem(1, false);
	}

	final void showLastPage() {
		pager.setCurrentItem(3, false);
	}

	///////////////////////////////////////////////////////////////////////////

	public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) {

		// wantedWidth is the target for the longer side and the aspect ratio is kept. For example,
		// 2000x1000 gives factor 0.7 and 1400x700, 800x1600 gives factor 0.875 and 700x1400, and a
		// square 500x500 takes the else branch and becomes 1400x1400.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newWidth = wantedWidth;
		float factor;
		int newHeight;

		if (width > height) {
			factor = newWidth / (float) width;
			newHeight = (int) (factor * height);

		} else {
			factor = newWidth / (float) height;
			newWidth = (int) (factor * width);
			newHeight = wantedWidth;
		}

		Bitmap output = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		return output;
	}

	/////////////////////////////////////////////////////////////////

	public boolean isDarkTheme(int theme) {

		// True only for the listed theme drawables; any other id, including an unknown one, gives
		// false and leads onCreate to the default background.
		boolean result = false;

		switch (theme) {
			case R.drawable.real_theme_dot_navyblue:
			case R.drawable.real_theme_dot_redwine:
			case R.drawable.real_theme_dot_blue:
			case R.drawable.real_theme_dot_green:
			case R.drawable.real_theme_starpattern_greenyellow:
			case R.drawable.real_theme_starpattern_blueyellow:
			case R.drawable.real_theme_starpattern_pinkyellow:
			case R.drawable.real_theme_starpattern_orangeyellow:
			case R.drawable.theme_zplus:
			case R.drawable.real_theme_darkpurple:
			case R.drawable.real_theme_darkblue:
			case R.drawable.real_theme_darknavyblue:
			case R.drawable.real_theme_darkredwine:
			case R.drawable.real_theme_rhombus_blue:
			case R.drawable.real_theme_rhombus_green:
			case R.drawable.real_theme_rhombus_purple:
			case R.drawable.real_theme_rhombus_brown:
			case R.drawable.real_theme_mosaic_bluesapphire:
			case R.drawable.real_theme_mosaic_plumpng:
			case R.drawable.real_theme_mosaic_green:
			case R.drawable.real_theme_mosaic_purple:
				result = true;
		}
		return result;
	}

	/////////////////////////////////////////////////////////////////

	public Drawable loadBackgroundDrawable(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves both dimensions, so a 2000x1000 file decodes to 1000x500 with
		// a quarter of the pixels.
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		Drawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}

	/////////////////////////////////////////////////////////////////

	public boolean hasCustomBackground(int theme) {

		boolean path_exists = false;

		// Only theme_zplus can use a custom background, and only when the image file exists at
		// that fixed path.
		if (theme == R.drawable.theme_zplus) {
			String path = "/mnt/sdcard/DCIM/CoverView/" + "windowviewcover_theme.jpg";
			File file = new File(path);
			if (file.exists())
				path_exists = true;
		}
		return path_exists;
	}

	/////////////////////////////////////////////////////////////////

	public void scheduleRefresh() {

		// Created lazily here; onResume calls this before its own handler.postDelayed, so the
		// handler exists by then.
		if (handler == null)
			handler = new Handler();

		// Posts the collapse task one second later, and only when the window has lost focus and
		// the activity has not been paused.
		if (!hasFocus && !paused) {
			int hideDelay = 1000;
			Runnable r = new StatusBarCollapseRunnable(this);

			handler.postDelayed(r, hideDelay);
		}
	}

	/////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lockscreenview);

		emptyArea = (LinearLayout) findViewById(R.id.emptyArea);
		// Passing null still makes the view clickable, so taps on the empty area are consumed here
		// rather than reaching views behind it.
		emptyArea.setOnClickListener(null);

		settingsHelper = new CallSettingsHelper();
		messageContainer = (LinearLayout) findViewById(R.id.call_msg_view);
		if (layoutInflater == null)
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		CameraFragment.cameraOpen = false;

		rootLayout = (FrameLayout)findViewById(R.id.lockscreenviewLayout);
		applyTypeface(getApplicationContext(), rootLayout);

		// load default theme drawable
		SharedPreferences sharedPreferences = getSharedPreferences("PrefName", MODE_PRIVATE);
		int defaultTheme = R.drawable.real_theme_dot_redwine;
		int theme = sharedPreferences.getInt("soti_preference_theme", defaultTheme);
		// Dark themes are used as they are, except theme_zplus, which needs the custom file and
		// otherwise falls back to redwine. Every non-dark theme also gets redwine.
		if (isDarkTheme(theme))
		{
			if (hasCustomBackground(theme)) {
				String path = "/mnt/sdcard/DCIM/CoverView/windowviewcover_theme.jpg";
				Drawable custom = loadBackgroundDrawable(path);
				rootLayout.setBackgroundDrawable(custom);
			} else {
				if (theme == R.drawable.theme_zplus)
					rootLayout.setBackgroundResource(R.drawable.real_theme_dot_redwine);
				else
					rootLayout.setBackgroundResource(theme);
			}
		} else {
			rootLayout.setBackgroundResource(R.drawable.real_theme_dot_redwine);
		}

		//set notibar
		SharedPreferences pref = getSharedPreferences("PrefName", MODE_PRIVATE);
		String notibar_key = "soti_preference_notibar";
		String notibar = pref.getString(notibar_key, "OFF");
		String resize_key = "soti_preference_cover_resizing";
		int resize_value = pref.getInt(resize_key, 2);
		// Each step of the resize preference changes the weight by 0.1 around the default of 2.
		// For example, a value of 4 gives 0.2, so the fullscreen weight on other models becomes
		// 1.3 - 0.2 = 1.1, while 0 gives -0.2 and a weight of 1.5.
		float resize_padding = (float)((resize_value - 2) * 0.1);

		// Fullscreen uses weight 1.3 (1.1 on N915 models); with the notification bar shown it is
		// 1.4 (1.2 on N915).
		if (notibar.equals("OFF")) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.contains("N915"))
				rootLayout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1.1f - resize_padding));
			else
				rootLayout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1.3f - resize_padding));

		} else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.contains("N915"))
				rootLayout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1.2f - resize_padding));
			else
				rootLayout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1.4f - resize_padding));
		}

		//set cover padding
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
		float metadensity = getResources().getDisplayMetrics().density;
		// Density is rounded before use, so 2.625 becomes 3 and the usual margins become 60 px on
		// each side.
		int density = Math.round(metadensity);
		if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.contains("N915"))
			params.setMargins(12 * density, 0, 50 * density, 0);
		else
			params.setMargins(20 * density, 0, 20 * density, 0);
		rootLayout.requestLayout();

		//scan location
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		latitude = 255;
		longitude = 255;

		// The last known network location is taken at once, then updates are requested at least
		// every 2000 ms or 1000 m.
		updateLocation(manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 1000, locationListener);

		//initialize widget states
		pageImageView = (ImageView)findViewById(R.id.Page_Image_view);
		pageImageView.setImageResource(R.drawable.page_sec);

		// The adapter is created once and reused if onResume has already built it.
		if (pagerAdapter == null)
			pagerAdapter = new LockScreenPagerAdapter(this, getSupportFragmentManager());

		pager = (CustomViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		// The pager starts on item 1, the same page refreshPages returns to.
		pager.setCurrentItem(1);
		pager.setFadingEdgeLength(0);
		pager.setOnTouchListener(new LockScreenTouchListener(this));
		pager.setOnPageChangeListener(new LockScreenPageListener(this));

		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		}

		// Together these flags let this activity show over the keyguard and turn the screen on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		// Receivers are registered last, after the pager and views they act on are set up.
		registerCloseReceiver();
		registerReceivers();
	}

	/////////////////////////////////////////////////////////////////

	@Override
	public void onDestroy() {

		// Views are cleared before super.onDestroy, and the location listener and all five
		// receivers are released after it.
		LinearLayout ll = (LinearLayout) findViewById(R.id.windowviewarea);
		ll.removeAllViews();
		rootLayout.removeAllViews();
		messageContainer.removeAllViews();

		super.onDestroy();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		LockScreenService.lockScreenShown = false;
		unregisterReceiver(closeReceiver);
		unregisterReceivers();
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ContentResolver contentResolver = getContentResolver();
		// A shown call overlay is closed when the lock screen pauses.
		if (CallStateService.overlayShown)
			sendBroadcast(new Intent("com.CallScreenView.close"));
		settingsHelper.dismiss();
		// Restores the values saved in onResume, undoing any forced brightness.
		Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
		Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
		paused = true;
	}

	@Override
	public void onResume() {

		super.onResume();
		// The crash handler is installed again on every resume as the default for all threads.
		Thread.setDefaultUncaughtExceptionHandler(new LockScreenViewCrashHandler(this));
		scheduleRefresh();
		LockScreenService.lockScreenShown = true;

		if (pagerAdapter == null)
			pagerAdapter = new LockScreenPagerAdapter(this, getSupportFragmentManager());

		// A visible missed-income list resets the start page to 3 and does the same refresh and
		// jump to item 1 as refreshPages.
		if (MissedIncomeFragment.listVisible) {
			MissedIncomeFragment.listVisible = false;
			startPage = 3;
			pager.getAdapter().notifyDataSetChanged();
			pager.setCurrentItem(1, false);
		}

		pager.setVisibility(View.VISIBLE);

		// The open broadcast is posted on every resume while callStatus is 1 or 2. The delay grows
		// to 1000 ms when the service call state is 2.
		if (callStatus == 1 || callStatus == 2) {

			Intent i = new Intent("com.CallScreenView.open");
			int delay = 700;

			if (callStatus == 2)
				delay = 1000;
			// CloseBroadcastTask is handed the open intent, so sending happens after the 700 or
			// 1000 ms delay instead of during resume.
			handler.postDelayed(new CloseBroadcastTask(this, i), delay);
		}

		//save current brightness, optionally fix it
		ContentResolver contentResolver = getContentResolver();
		// The current values are saved before any forcing, so onPause can restore what the user
		// had.
		try {
			savedBrightnessMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
			savedBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException snfe) {
			savedBrightnessMode = 0;
			savedBrightness = 0;
		}
		SharedPreferences pref = getSharedPreferences("PrefName", MODE_PRIVATE);
		String fix_bright_key = "soti_preference_fixbrightness";
		String fixbrightness = pref.getString(fix_bright_key, "OFF");
		// With fixed brightness on, automatic mode is switched to manual so the value takes
		// effect, then brightness is set to 150 on the 0–255 scale.
		if (fixbrightness.equals("ON")) {
			if (savedBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
				Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 150);
		}

		messageViewCount = messageContainer.getChildCount();

		// Cards left from before the pause are removed when the screen comes back.
		if (messageViewCount > 0)
			messageContainer.removeAllViews();
		// Shown on every resume and dismissed in onPause.
		settingsHelper.show(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		this.hasFocus = hasFocus;
		// Losing focus asks scheduleRefresh to post the collapse task, which runs only if the
		// activity is not paused.
		if (!hasFocus) {
			scheduleRefresh();
		}

	}
}
