/*
 * A started service watches phone-state, outgoing-call and a custom caller-text broadcast, and
 * shows a full-screen system window with the caller's name, number, contact photo, reject messages
 * and call controls. showOverlay inflates and binds the views, then adds the window only while the
 * static overlayShown flag is false. updateViewsForState switches the controls between the ringing
 * and off-hook states, and hideOverlay removes the window. Caller data and timer state are static
 * fields shared by every instance. onCreate builds the receivers, onStartCommand registers them,
 * onDestroy unregisters them, and startPolling and stopPolling manage a TickThread that posts to
 * the shared handler.
 */
package com.brirenix;

import android.app.Service;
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
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brirenix.missed.RejectMessageAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Timer;

public class CallStateService extends Service
{
  /**
   * Static and assigned again by each showOverlay. stopPolling only clears its text, so it is
   * never set back to null here.
   */
  static TextView callTimeView;
  /**
   * stopPolling resets it to 0, and nothing in this class increments it.
   */
  static long callTime;
  public static boolean callActive;
  static String callerName;
  public static String incomingNumber;
  private BroadcastReceiver mAcceptViewReceiver = null;
  private BroadcastReceiver mCloseViewReceiver = null;
  private LayoutInflater mInflater;
  private WindowManager mWindowMgr;
  private LinearLayout mainView;
  private BroadcastReceiver outgoingCallReceiver = null;
  private BroadcastReceiver phoneReceiver = null;
  private BroadcastReceiver incomingLogReceiver = null;
  /**
   * Guards the window: showOverlay adds it only while this is false, and hideOverlay removes it
   * only while it is true, so repeated calls neither add the window twice nor remove a view that
   * is not attached.
   */
  static boolean overlayShown = false;
  public static SlidingDrawer rejectDrawer;
  TextView callerNameView;
  ImageView callerPhoto;
  ImageView endCallIcon;
  TextView numberView;
  ImageView callIcon;
  ImageButton callIconBgButton;
  LinearLayout empty_area;
  FrameLayout screenlock_layout;
  FrameLayout viewlock_layout;
  ImageView speakerIcon;
  ImageView muteIcon;
  AnimationDrawable anim;
  ImageView endCallArrow;
  ImageView acceptCallArrow;
  AudioManager audioManager;
  String language;
  ImageView handleIcon;
  ImageView handleDummyIcon;
  int handleRestMargin = 552;
  private WindowManager.LayoutParams params;
  static Handler handler;
  static TickThread timerThread;
  TelephonyManager telephonyManager = null;
  static String savedNumber;

  /**
   * Runs once per process. The fields start as empty strings rather than null, so the equals and
   * replace calls on callerName and incomingNumber work before any call arrives.
   */
  static
  {
    callerName = "";
    callTime = 0L;
    timerThread = null;
    incomingNumber = "";
    callActive = false;
    savedNumber = "";
    handler = new CallTimerHandler();
  }

  /**
   * Integer division truncates toward zero, so 25 gives 2 and -25 gives -2.
   */
  public static long divideByTen(long value)
  {
    return value / 10L;
  }

  // Inserts dashes into a phone number based on its prefix and length.
  private String formatPhoneNumber(String number)
  {
    // Dashes are stripped first, so formatted and unformatted input give the same result. Fewer
    // than three characters, such as a withheld caller's empty number, come back as they are.
    String digits = number.replace("-", "");
    if (digits.length() < 3)
      return digits;
    // With the 01 prefix, 11 characters split 3-4-4 and 10 split 3-3-4. Any other length comes
    // back without dashes.
    if (digits.substring(0, 2).equals("01"))
    {
      if (digits.length() == 11)
      {
        digits = digits.substring(0, 3) + "-" + digits.substring(3, 7) + "-" + digits.substring(7);
      }
      else
      {
        if (digits.length() == 10)
        {
          digits = digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6);
        }
      }
    }
    else
    {
      // Reached only when the first two characters are not 01. A 12-character 050 number splits
      // 4-4-4, and other lengths stay undashed.
      if (digits.substring(0, 3).equals("050"))
      {
        if (12 == digits.length())
        {
          digits = digits.substring(0, 4) + "-" + digits.substring(4, 8) + "-" + digits.substring(8);
        }
      }
      else
      {
        // With the 02 prefix, fewer than six characters split 2-rest (02123 becomes 02-123), ten
        // split 2-4-4 and nine split 2-3-4. Six to eight characters, or more than ten, stay
        // undashed.
        if (digits.substring(0, 2).equals("02"))
        {
          if (6 > digits.length())
          {
            digits = digits.substring(0, 2) + "-" + digits.substring(2);
          }
          else
          {
            if (10 == digits.length())
            {
              digits = digits.substring(0, 2) + "-" + digits.substring(2, 6) + "-" + digits.substring(6);
            }
            else
            {
              if (9 == digits.length())
              {
                digits = digits.substring(0, 2) + "-" + digits.substring(2, 5) + "-" + digits.substring(5);
              }
            }
          }
        }
        else
        {
          // For any other prefix, 4 to 6 characters split 3-rest, 10 split 3-3-4 and 11 split
          // 3-4-4. Three characters, 7 to 9, and 12 or more come back undashed.
          if (4 <= digits.length())
          {
            if (7 > digits.length())
            {
              digits = digits.substring(0, 3) + "-" + digits.substring(3);
            }
            else
            {
              if (10 == digits.length())
              {
                digits = digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6);
              }
              else
              {
                if (11 == digits.length())
                {
                  digits = digits.substring(0, 3) + "-" + digits.substring(3, 7) + "-" + digits.substring(7);
                }
              }
            }
          }
        }
      }
    }
    return digits;
  }

  // Looks the number up in the contacts, stores the caller's name and returns the contact photo.
  private Bitmap loadContactPhoto(String number)
  {
    Bitmap localBitmap = null;
    String dashed1 = "";
    String dashed2 = "";
    String digits = number.replace("-", "");
    // For more than eight digits, two dashed layouts are built, 3-3-rest and 3-5-rest; ten digits
    // give 3-3-4 and 3-5-2. Shorter input leaves both as empty strings, and those still go into
    // the query.
    if (digits.length() > 8)
    {
      dashed1 = digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6);
      dashed2 = digits.substring(0, 3) + "-" + digits.substring(3, 8) + "-" + digits.substring(8);
    }
    String[] numberForms = new String[4];
    numberForms[0] = number;
    numberForms[1] = digits;
    numberForms[2] = dashed1;
    numberForms[3] = dashed2;
    // data1 is the number column of Phone rows. Matching all four forms finds a contact whether
    // its number was stored as typed, bare or dashed.
    Cursor localCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1= ? OR data1 = ? OR data1 = ? OR data1 = ? ", numberForms, null);
    // Only the first matching row is used. With no match, callerName keeps whatever value it
    // already had and null is returned.
    if (localCursor.moveToNext())
    {
      Uri localUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, localCursor.getLong(localCursor.getColumnIndex("contact_id")));
      callerName = localCursor.getString(localCursor.getColumnIndex("display_name"));
      InputStream localInputStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), localUri);
      // A contact without a photo gives a null stream, which makes updateViewsForState show the
      // default thumbnail.
      if (localInputStream != null)
      {
        localBitmap = BitmapFactory.decodeStream(localInputStream);
        try
        {
          // A failure to close is ignored because the bitmap has already been decoded.
          localInputStream.close();
        }
        catch (IOException localIOException)
        {
        }
      }
    }
    localCursor.close();
    return localBitmap;
  }

  private int dpToPx(int dp)
  {
    // Scales by the panel's horizontal dots per inch over 160, not by the logical density. At an
    // xdpi of 320, 120 dp becomes 240 px.
    float f = getResources().getDisplayMetrics().xdpi / 160.0F;
    return Math.round(f * dp);
  }

  /**
   * Runs a 350 ms SlideAnimation on the slide handle, so callIconBgButton must already be bound by
   * showOverlay.
   */
  final void startCallIconAnimation()
  {
    SlideAnimation slideAnimation = new SlideAnimation(this);
    slideAnimation.setDuration(350L);
    this.callIconBgButton.startAnimation(slideAnimation);
  }

  /**
   * Called from onCreate; the receivers are kept in fields so that onDestroy can unregister them.
   */
  private void doRegisterReceiver()
  {
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("com.CallScreenView.close");
    this.mCloseViewReceiver = new CloseCallReceiver(this);
    registerReceiver(this.mCloseViewReceiver, localIntentFilter);

    IntentFilter localIntentFilter1 = new IntentFilter();
    localIntentFilter1.addAction("com.CallScreenView.open");
    this.mAcceptViewReceiver = new ResumeCallReceiver(this);
    registerReceiver(this.mAcceptViewReceiver, localIntentFilter1);
  }

  public Drawable loadThemeDrawable(String path)
  {
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    // inSampleSize 2 decodes at half the width and height, a quarter of the pixels, so a 1080x1920
    // file becomes 540x960. decodeFile returns null for a file it cannot decode, and that null is
    // passed on.
    localOptions.inSampleSize = 2;
    return new BitmapDrawable(BitmapFactory.decodeFile(path, localOptions));
  }

  /**
   * Queues a LockScreenTask on a new Timer 700 ms later, but only while
   * LockScreenService.lockScreenShown is set. Otherwise nothing is scheduled.
   */
  void scheduleOverlay()
  {
    if (LockScreenService.lockScreenShown)
    {
      new Timer().schedule(new LockScreenTask(this), 700L);
    }
  }

  /**
   * True only for the theme_zplus id, and only when the fixed image file exists on external
   * storage.
   */
  public boolean hasCustomTheme(int resId)
  {
    boolean bool = false;
    if (resId == R.drawable.theme_zplus)
    {
      if (new File("/mnt/sdcard/" + "DCIM/CoverView/" + "windowviewcover_theme.jpg").exists())
        bool = true;
    }
    return bool;
  }

  void showOverlay()
  {
    mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mainView = (LinearLayout) mInflater.inflate(R.layout.incoming_call_view, null, false);
    screenlock_layout = mainView.findViewById(R.id.incomingcallview_lockscreenviewLayout);
    viewlock_layout = mainView.findViewById(R.id.incomingcallview_background);
    empty_area = mainView.findViewById(R.id.incomingcallview_emptyArea);
    // Setting even a null click listener makes the view clickable, so taps on the empty area are
    // consumed and don't reach views below it.
    empty_area.setOnClickListener(null);
    language = getResources().getConfiguration().locale.getLanguage();
    SharedPreferences sPref = getSharedPreferences("PrefName", MODE_PRIVATE);
    // The stored value is a drawable resource id, and it defaults to the dot redwine theme.
    int theme = sPref.getInt("soti_preference_theme", R.drawable.real_theme_dot_redwine);
    Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    // An id missing from isKnownTheme falls back to redwine. zplus uses the custom file with a
    // translucent black layer on top when the file exists, and redwine when it doesn't. Every
    // other known id is used directly as the resource.
    if (!isKnownTheme(theme))
    {
      viewlock_layout.setBackgroundResource(R.drawable.real_theme_dot_redwine);
    }
    else
    {
      if (hasCustomTheme(theme))
      {
        viewlock_layout.setBackgroundDrawable(loadThemeDrawable("/mnt/sdcard/" + "DCIM/CoverView/" + "windowviewcover_theme.jpg"));
        screenlock_layout.setBackgroundColor(Color.parseColor("#33000000"));
      }
      else
      {
        if (theme == R.drawable.theme_zplus)
        {
          viewlock_layout.setBackgroundResource(R.drawable.real_theme_dot_redwine);
        }
        else
        {
          viewlock_layout.setBackgroundResource(theme);
        }
      }
    }
    callerNameView = mainView.findViewById(R.id.incomingcallview_textView_caller_name);
    callerPhoto = mainView.findViewById(R.id.incomingcallview_callscreenimg);
    numberView = mainView.findViewById(R.id.incomingcallview_incomenum);
    callIcon = mainView.findViewById(R.id.incomingcallview_call_icon);
    callIconBgButton = mainView.findViewById(R.id.incomingcallview_call_iconbg);
    endCallIcon = mainView.findViewById(R.id.incomingcallview_endcall_icon);
    callTimeView = mainView.findViewById(R.id.incomingcallview_textView_calltime);
    // The idle state hides the slide handle as INVISIBLE, so it still takes up its space in the
    // layout.
    if (LockScreenView.callStatus == TelephonyManager.CALL_STATE_IDLE)
    {
      callIconBgButton.setVisibility(View.INVISIBLE);
    }
    else
    {
      callIconBgButton.setVisibility(View.VISIBLE);
    }
    // Off-hook shows the name, or the number when the name is empty. Every other state writes
    // callerName even when it is empty, and updateViewsForState fills in the number later.
    if (LockScreenView.callStatus == TelephonyManager.CALL_STATE_OFFHOOK)
    {
      if (!"".equals(callerName))
      {
        callerNameView.setText(callerName);
        callerNameView.setSelected(true);
      }
      else
      {
        callerNameView.setText(incomingNumber);
      }
    }
    else
    {
      callerNameView.setText(callerName);
    }
    callIconBgButton.setOnTouchListener(new SlideTouchListener(this, vib));

    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    speakerIcon = mainView.findViewById(R.id.incomingcallview_call_speak);
    // Both audio icons show the speaker and mute state as it is when the overlay is built.
    if (audioManager.isSpeakerphoneOn())
      speakerIcon.setImageResource(R.drawable.call_sound_sel);
    else
      speakerIcon.setImageResource(R.drawable.call_sound);
    speakerIcon.setOnLongClickListener(new SpeakerLongClickListener(this, vib));

    muteIcon = mainView.findViewById(R.id.incomingcallview_mute_icon);
    if (audioManager.isMicrophoneMute())
      muteIcon.setImageResource(R.drawable.call_mute_sel);
    else
      muteIcon.setImageResource(R.drawable.call_mute);

    muteIcon.setOnLongClickListener(new MuteLongClickListener(this, vib));

    endCallArrow = mainView.findViewById(R.id.incomingcallview_endCAll_ArrowAnimation);
    endCallArrow.setBackgroundResource(R.drawable.endcall_animation_list);
    anim = (AnimationDrawable) endCallArrow.getBackground();
    anim.start();

    acceptCallArrow = mainView.findViewById(R.id.incomingcallview_acceptCAll_ArrowAnimation);
    acceptCallArrow.setBackgroundResource(R.drawable.accept_call_animation_list);
    // anim is reassigned here, so from now on it holds the accept arrow's animation, not the
    // end-call arrow's.
    anim = (AnimationDrawable) acceptCallArrow.getBackground();
    anim.start();

    handleIcon = mainView.findViewById(R.id.incomingcallview_handle);
    handleDummyIcon = mainView.findViewById(R.id.incomingcallview_handle_dummy);

    // Only the language code ko picks the Korean handle image, and every other locale gets the
    // English one.
    if (language.equalsIgnoreCase("ko"))
      handleIcon.setImageResource(R.drawable.rejectmessage_down_kor);
    else
      handleIcon.setImageResource(R.drawable.rejectmessage_down_eng);

    rejectDrawer = mainView.findViewById(R.id.incomingcallview_sliding);
    rejectDrawer.setOnDrawerOpenListener(new DrawerOpenedListener(this));

    rejectDrawer.setOnDrawerCloseListener(new DrawerClosedListener(this));
    ListView mListView = mainView.findViewById(R.id.incomingcallview_rejectMsglist);
    mListView.setBackgroundColor(Color.parseColor("#00ffffff"));

    // The five reject texts come from string resources and are listed with the send icon through
    // RejectMessageAdapter.
    String[] rejectMessages = new String[5];
    rejectMessages[0] = getString(R.string.rejectMessage0);
    rejectMessages[1] = getString(R.string.rejectMessage1);
    rejectMessages[2] = getString(R.string.rejectMessage2);
    rejectMessages[3] = getString(R.string.rejectMessage3);
    rejectMessages[4] = getString(R.string.rejectMessage4);
    mListView.setAdapter(new RejectMessageAdapter(getApplicationContext(), rejectMessages, R.drawable.message_send_icon));
    String notiBarState = sPref.getString("soti_preference_notibar", "OFF");

    int coverSize = sPref.getInt("soti_preference_cover_resizing", 2);

    // Layout weight offset derived from the cover size setting.
    float weightOffset = (float)((coverSize - 2) * 0.1);
    // Size 2 is the baseline, with weightOffset 0 and a 120 dp photo. Each step adds 0.1 to the
    // offset and 10 dp to the photo, so size 4 gives 0.2 and 140 dp, and size 0 gives -0.2 and 100
    // dp.
    int photoSide = dpToPx((coverSize - 2) * 10 + 120);
    callerPhoto.getLayoutParams().height = photoSide;
    callerPhoto.getLayoutParams().width = photoSide;
    callerPhoto.requestLayout();
    // TYPE_SYSTEM_ERROR is a system window type that needs the overlay permission.
    params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, PixelFormat.OPAQUE);
    params.gravity = Gravity.TOP | Gravity.LEFT;
    // Fixing the brightness sets manual mode and level 150 in the system settings, which
    // requires WRITE_SETTINGS. The failure path in hideOverlay writes back the values held in
    // LockScreenView.
    if (sPref.getString("soti_preference_fixbrightness", "OFF").equals("ON"))
    {
      ContentResolver contentresolver = getContentResolver();
      Settings.System.putInt(contentresolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
          Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
      Settings.System.putInt(contentresolver, Settings.System.SCREEN_BRIGHTNESS, 150);
    }
    if (notiBarState.equals("OFF"))
    {
      // This assignment replaces all flags given in the constructor, including
      // FLAG_ALT_FOCUSABLE_IM. With the bar set to OFF the window is full screen; the other branch
      // forces it not to be, with 0.1 more weight.
      params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
      // On this manufacturer and model the weight is 0.2 lower (1.1 instead of 1.3). With
      // weightOffset 0.2, the usual case becomes 1.1.
      if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.contains("N915"))
      {
        viewlock_layout.setLayoutParams(new TableLayout.LayoutParams(
            TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1.1F - weightOffset));
      }
      else
      {
        viewlock_layout.setLayoutParams(new TableLayout.LayoutParams(
            TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1.3F - weightOffset));
      }
    }
    else
    {
      params.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
      if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.contains("N915"))
      {
        viewlock_layout.setLayoutParams(new TableLayout.LayoutParams(
            TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1.2F - weightOffset));
      }
      else
      {
        viewlock_layout.setLayoutParams(new TableLayout.LayoutParams(
            TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1.4F - weightOffset));
      }
    }
    // The cast holds because TableLayout.LayoutParams extends LinearLayout.LayoutParams, which is
    // a MarginLayoutParams.
    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) viewlock_layout.getLayoutParams();
    // Density is rounded to a whole factor, so 2.625 becomes 3 and a margin of 20 becomes 60 px.
    int density = Math.round(getResources().getDisplayMetrics().density);
    if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.contains("N915"))
    {
      marginParams.setMargins(density * 12, 0, density * 50, 0);
    }
    else
    {
      marginParams.setMargins(density * 20, 0, density * 20, 0);
    }
    viewlock_layout.requestLayout();
    mWindowMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

    // addView runs only while the flag is false, and hideOverlay clears it. updateViewsForState
    // then sets the views for the current call state.
    if (!overlayShown)
    {
      mWindowMgr.addView(mainView, params);
      updateViewsForState(LockScreenView.callStatus);
      overlayShown = true;
    }
  }

  /**
   * Tests the id against the twenty real_theme ids plus theme_zplus. showOverlay uses the result
   * to decide whether a stored theme id is used at all.
   */
  public boolean isKnownTheme(int resId)
  {
    boolean bool = false;
    if ((resId == R.drawable.real_theme_darkblue) || (resId == R.drawable.real_theme_darknavyblue)
        || (resId == R.drawable.real_theme_darkpurple) || (resId == R.drawable.real_theme_darkredwine)
        || (resId == R.drawable.real_theme_dot_blue) || (resId == R.drawable.real_theme_dot_green)
        || (resId == R.drawable.real_theme_dot_navyblue) || (resId == R.drawable.real_theme_dot_redwine)
        || (resId == R.drawable.real_theme_mosaic_bluesapphire) || (resId == R.drawable.real_theme_mosaic_green)
        || (resId == R.drawable.real_theme_mosaic_plumpng) || (resId == R.drawable.real_theme_mosaic_purple)
        || (resId == R.drawable.real_theme_rhombus_blue) || (resId == R.drawable.real_theme_rhombus_brown)
        || (resId == R.drawable.real_theme_rhombus_green) || (resId == R.drawable.real_theme_rhombus_purple)
        || (resId == R.drawable.real_theme_starpattern_blueyellow)
        || (resId == R.drawable.real_theme_starpattern_greenyellow)
        || (resId == R.drawable.real_theme_starpattern_orangeyellow)
        || (resId == R.drawable.real_theme_starpattern_pinkyellow) || (resId == R.drawable.theme_zplus))
      bool = true;
    return bool;
  }

  public void hideOverlay()
  {
    try
    {
      // The flag is cleared before removeView, so if the removal throws, a later call won't try to
      // remove the view again.
      if (overlayShown)
      {
        overlayShown = false;
        this.mWindowMgr.removeView(this.mainView);
        this.mainView = null;
      }
    }
    catch (Exception localException)
    {
      // Restore the saved brightness settings and kill the process.
      ContentResolver localContentResolver = getContentResolver();
      Settings.System.putInt(localContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, LockScreenView.savedBrightnessMode);
      Settings.System.putInt(localContentResolver, Settings.System.SCREEN_BRIGHTNESS, LockScreenView.savedBrightness);
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }

  void updateViewsForState(int state)
  {
    // Only the ringing and off-hook states change any views; other values leave them as they are.
    // The view fields must already be bound by showOverlay.
    if (state == TelephonyManager.CALL_STATE_RINGING)
    {
      this.callerNameView.setVisibility(View.VISIBLE);
      this.callIcon.setVisibility(View.VISIBLE);
      this.callerPhoto.setVisibility(View.VISIBLE);
      this.endCallIcon.setVisibility(View.VISIBLE);
      this.numberView.setVisibility(View.VISIBLE);
      // While ringing, the timer and the audio controls are GONE, while the number and the reject
      // drawer are visible.
      callTimeView.setVisibility(View.GONE);
      rejectDrawer.setVisibility(View.VISIBLE);
      this.speakerIcon.setVisibility(View.GONE);
      this.muteIcon.setVisibility(View.GONE);
      this.endCallArrow.setVisibility(View.VISIBLE);
      this.acceptCallArrow.setVisibility(View.VISIBLE);
      this.handleDummyIcon.setVisibility(View.GONE);
      // This has to come before the callerName check: a contact match sets callerName, so a known
      // caller skips the SpamLookupTask.
      Bitmap localBitmap = loadContactPhoto(incomingNumber);
      if (localBitmap == null)
        this.callerPhoto.setImageResource(R.drawable.call_thumnail);
      else
        this.callerPhoto.setImageBitmap(localBitmap);
      // The number row always gets the formatted form, while the name row gets either the contact
      // name or the raw number.
      this.numberView.setText(formatPhoneNumber(incomingNumber));
      if (callerName.equals(""))
      {
        String dashless = incomingNumber.replace("-", "");
        this.callerNameView.setText(incomingNumber);
        // The task receives the number with its dashes stripped.
        new SpamLookupTask(this).execute(dashless);
      }
      else
      {
        this.callerNameView.setText(callerName);
      }
    }
    else if (state == TelephonyManager.CALL_STATE_OFFHOOK)
    {
      this.callerNameView.setVisibility(View.VISIBLE);
      this.callIcon.setVisibility(View.GONE);
      this.callerPhoto.setVisibility(View.VISIBLE);
      this.endCallIcon.setVisibility(View.VISIBLE);
      this.numberView.setVisibility(View.GONE);
      callTimeView.setVisibility(View.VISIBLE);
      rejectDrawer.setVisibility(View.GONE);
      this.handleDummyIcon.setVisibility(View.VISIBLE);
      if (language.equalsIgnoreCase("ko"))
        this.handleDummyIcon.setImageResource(R.drawable.rejectmessage_down_kor_inactive);
      else
        this.handleDummyIcon.setImageResource(R.drawable.rejectmessage_down_eng_inactive);

      this.speakerIcon.setVisibility(View.VISIBLE);
      this.muteIcon.setVisibility(View.VISIBLE);
      this.endCallArrow.setVisibility(View.VISIBLE);
      this.acceptCallArrow.setVisibility(View.GONE);
      // anim still holds the accept arrow's drawable from showOverlay, so this restarts that
      // animation and not the end-call arrow's.
      this.anim.start();
      Bitmap bitmap = loadContactPhoto(incomingNumber);
      if (bitmap == null)
        this.callerPhoto.setImageResource(R.drawable.call_thumnail);
      else
        this.callerPhoto.setImageBitmap(bitmap);
    }
  }

  public void startBackgroundTask()
  {
    // Each call starts a new thread running BackgroundTaskThread with the base context.
    new Thread(new BackgroundTaskThread(this, getBaseContext())).start();
  }

  // Ends the current call through the hidden ITelephony interface, or from API 28 (where
  // ITelephony no longer has endCall) through TelecomManager.
  public void endIncomingCall()
  {
    // Both lookups go through reflection on the runtime class names, and telephonyManager must
    // have been set by onCreate. Any failure, including a missing method, prints a stack trace and
    // leaves the call up.
    try
    {
      if (Build.VERSION.SDK_INT >= 28)
      {
        ((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).endCall();
        return;
      }
      // Class.forName on the runtime class name gives the concrete class, so getDeclaredMethod
      // finds getITelephony only if that exact class declares it.
      Class telephonyClass = Class.forName(this.telephonyManager.getClass().getName());
      Method getITelephony = telephonyClass.getDeclaredMethod("getITelephony");
      getITelephony.setAccessible(true);
      Object iTelephony = getITelephony.invoke(this.telephonyManager);
      // The same lookup on the returned object's own class: endCall must be declared there, or a
      // NoSuchMethodException goes to the catch.
      Class iTelephonyClass = Class.forName(iTelephony.getClass().getName());
      Method endCall = iTelephonyClass.getDeclaredMethod("endCall");
      endCall.setAccessible(true);
      endCall.invoke(iTelephony);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * The thread is created lazily and started only if it is not alive. stopPolling sets the field
   * to null, so each restart gets a new thread, because a Java Thread cannot be started twice.
   */
  void startPolling()
  {
    if (timerThread == null)
      timerThread = new TickThread(this, handler);
    if (!timerThread.isAlive())
    {
      timerThread.startTicking();
      timerThread.start();
    }
  }

  void stopPolling()
  {
    // The elapsed time resets and the display clears before the thread stops and its queued ticks
    // are dropped. callTimeView is null until an overlay has been built.
    callTime = 0L;
    if (callTimeView != null)
    {
      callTimeView.setText("");
    }
    if (timerThread != null)
    {
      timerThread.stopTicking();
      handler.removeMessages(0);
      timerThread = null;
    }
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  /**
   * Only the phone, outgoing and caller-text receivers are built here, and they are registered in
   * onStartCommand. The open and close receivers are registered right away by doRegisterReceiver.
   */
  @Override
  public void onCreate()
  {
    super.onCreate();
    if (telephonyManager == null)
    {
      telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }
    if (phoneReceiver == null)
      phoneReceiver = new PhoneStateReceiver(this);
    if (outgoingCallReceiver == null)
      outgoingCallReceiver = new OutgoingCallReceiver(this);
    if (incomingLogReceiver == null)
      incomingLogReceiver = new CallerTextReceiver(this);
    doRegisterReceiver();
  }

  /**
   * Unregisters all five receivers held in fields, undoing onCreate and onStartCommand.
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (phoneReceiver != null)
      unregisterReceiver(this.phoneReceiver);
    if (outgoingCallReceiver != null)
      unregisterReceiver(this.outgoingCallReceiver);
    if (this.mAcceptViewReceiver != null)
      unregisterReceiver(this.mAcceptViewReceiver);
    if (this.mCloseViewReceiver != null)
      unregisterReceiver(this.mCloseViewReceiver);
    if (this.incomingLogReceiver != null)
      unregisterReceiver(this.incomingLogReceiver);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // This runs on every start request and registers the same receiver objects each time.
    // intent is never read, so the null intent that START_STICKY delivers on a restart is not
    // touched.
    registerReceiver(phoneReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    registerReceiver(outgoingCallReceiver, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
    registerReceiver(incomingLogReceiver, new IntentFilter("com.brirenix.spamcallfind"));
    // Every start replaces the process-wide default uncaught-exception handler with a new
    // CallStateServiceCrashHandler for this instance.
    Thread.setDefaultUncaughtExceptionHandler(new CallStateServiceCrashHandler(this));
    return START_STICKY;
  }
}
