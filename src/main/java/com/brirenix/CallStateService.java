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
import android.view.LayoutInflater;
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
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CallStateService extends Service
{
  static TextView callTimeView;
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
   * Strings start empty, not null, because formatPhoneNumber, loadContactPhoto and the equals
   * checks call methods on them directly.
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
   * Truncates toward zero: 19 gives 1 and -19 gives -1.
   */
  public static long divideByTen(long paramLong)
  {
    return paramLong / 10L;
  }

  // Inserts dashes into a phone number based on its prefix and length.
  private String formatPhoneNumber(String paramString)
  {
    // Dashes are stripped first, so formatted and unformatted input give the same result. Fewer
    // than three characters, such as a withheld caller's empty number, come back as they are.
    String str1 = paramString.replace("-", "");
    if (str1.length() < 3)
      return str1;
    String str2 = str1.substring(0, 2);
    boolean bool = str2.equals("01");
    if (bool)
    {
      int i9 = str1.length();
      // For the 01 prefix, 11 digits split 3-4-4 (01012345678 -> 010-1234-5678) and 10 digits
      // split 3-3-4. Any other length comes back undashed.
      if (i9 == 11)
      {
        String str17 = str1.substring(0, 3);
        String str18 = str1.substring(3, 7);
        String str19 = str1.substring(7);
        str1 = str17 + "-" + str18 + "-" + str19;
      }
      else
      {
        int i8 = str1.length();
        if (i8 == 10)
        {
          String str14 = str1.substring(0, 3);
          String str15 = str1.substring(3, 6);
          String str16 = str1.substring(6);
          str1 = str14 + "-" + str15 + "-" + str16;
        }
      }
    }
    else
    {
      String str3 = str1.substring(0, 3);
      boolean bool2 = str3.equals("050");
      // The 050 prefix is dashed only at exactly 12 digits, split 4-4-4.
      if (bool2)
      {
        int i7 = str1.length();
        if (12 == i7)
        {
          String str11 = str1.substring(0, 4);
          String str12 = str1.substring(4, 8);
          String str13 = str1.substring(8);
          str1 = str11 + "-" + str12 + "-" + str13;
        }
      }
      else
      {
        String str4 = str1.substring(0, 2);
        boolean bool3 = str4.equals("02");
        // For the 02 prefix, under 6 digits give 2-rest, 10 digits give 2-4-4 and 9 digits give
        // 2-3-4 (021234567 -> 02-123-4567). Lengths 6 to 8 and 11 or more stay undashed.
        if (bool3)
        {
          int i6 = str1.length();
          if (6 > i6)
          {
            String str9 = str1.substring(0, 2);
            String str10 = str1.substring(2);
            str1 = str9 + "-" + str10;
          }
          else
          {
            int i5 = str1.length();
            if (10 == i5)
            {
              String str6 = str1.substring(0, 2);
              String str7 = str1.substring(2, 6);
              String str8 = str1.substring(6);
              str1 = str6 + "-" + str7 + "-" + str8;
            }
            else
            {
              int i4 = str1.length();
              if (9 == i4)
              {
                String str20 = str1.substring(0, 2);
                String str21 = str1.substring(2, 5);
                String str22 = str1.substring(5);
                str1 = str20 + "-" + str21 + "-" + str22;
              }
            }
          }
        }
        else
        {
          int i1 = str1.length();
          // For other prefixes, 4 to 6 digits give 3-rest, 10 digits give 3-3-4 and 11 digits give
          // 3-4-4. Under 4, 7 to 9, and 12 or more stay undashed.
          if (4 <= i1)
          {
            int i2 = str1.length();
            if (7 > i2)
            {
              String str23 = str1.substring(0, 3);
              String str24 = str1.substring(3);
              str1 = str23 + "-" + str24;
            }
            else
            {
              int i3 = str1.length();
              if (10 == i3)
              {
                String str25 = str1.substring(0, 3);
                String str26 = str1.substring(3, 6);
                String str27 = str1.substring(6);
                str1 = str25 + "-" + str26 + "-" + str27;
              }
              else
              {
                int i4 = str1.length();
                if (11 == i4)
                {
                  String str28 = str1.substring(0, 3);
                  String str29 = str1.substring(3, 7);
                  String str30 = str1.substring(7);
                  str1 = str28 + "-" + str29 + "-" + str30;
                }
              }
            }
          }
        }
      }
    }
    return str1;
  }

  // Looks the number up in the contacts, stores the caller's name and returns the contact photo.
  private Bitmap loadContactPhoto(String paramString)
  {
    Bitmap localBitmap = null;
    String str1 = "";
    String str2 = "";
    String str3 = paramString.replace("-", "");
    int i = str3.length();
    // Numbers over 8 digits also get two dashed forms. For example, 01012345678 gives
    // 010-123-45678 and 010-12345-678. Shorter numbers leave both forms empty.
    if (i > 8)
    {
      String str4 = str3.substring(0, 3);
      String str5 = str3.substring(3, 6);
      String str6 = str3.substring(6);
      str1 = str4 + "-" + str5 + "-" + str6;
      String str7 = str3.substring(0, 3);
      String str8 = str3.substring(3, 8);
      String str9 = str3.substring(8);
      str2 = str7 + "-" + str8 + "-" + str9;
    }
    String[] arrayOfString = new String[4];
    arrayOfString[0] = paramString;
    arrayOfString[1] = str3;
    arrayOfString[2] = str1;
    arrayOfString[3] = str2;
    // The query matches column data1 exactly against all four forms, so a contact stored in any
    // one of those shapes is found.
    Cursor localCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1= ? OR data1 = ? OR data1 = ? OR data1 = ? ", arrayOfString, null);
    // Only the first matching row is used. callerName is written only on a match, so when nothing
    // matches it keeps its previous value.
    if (localCursor.moveToNext())
    {
      Uri localUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, localCursor.getLong(localCursor.getColumnIndex("contact_id")));
      callerName = localCursor.getString(localCursor.getColumnIndex("display_name"));
      InputStream localInputStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), localUri);
      // A contact without a photo yields null here, and the callers then show the default
      // thumbnail.
      if (localInputStream != null)
      {
        localBitmap = BitmapFactory.decodeStream(localInputStream);
        try
        {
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

  private int dpToPx(int paramInt)
  {
    // This uses xdpi, the measured horizontal density, rather than the density bucket. At an xdpi
    // of 320, 120 dp becomes 240 px.
    float f = getResources().getDisplayMetrics().xdpi / 160.0F;
    return Math.round(f * paramInt);
  }

  final void startCallIconAnimation()
  {
    SlideAnimation slideAnimation = new SlideAnimation(this);
    slideAnimation.setDuration(350L);
    this.callIconBgButton.startAnimation(slideAnimation);
  }

  /**
   * Called from onCreate. Both receivers created here are unregistered in onDestroy.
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

  public Drawable loadThemeDrawable(String paramString)
  {
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    // An inSampleSize of 2 decodes at half width and half height, a quarter of the pixels.
    // decodeFile returns null for a missing or undecodable file, which is why callers check that
    // the file exists first.
    localOptions.inSampleSize = 2;
    Bitmap localBitmap = BitmapFactory.decodeFile(paramString, localOptions);
    return new BitmapDrawable(localBitmap);
  }

  void scheduleOverlay()
  {
    // This does nothing unless the lock screen is showing. Each call creates a new Timer thread
    // that runs LockScreenTask once after 700 ms, off the main thread.
    if (LockScreenService.lockScreenShown)
    {
      Timer localTimer = new Timer();
      TimerTask localTimerTask = new LockScreenTask(this);
      localTimer.schedule(localTimerTask, 700L);
    }
  }

  public boolean hasCustomTheme(int resId)
  {
    // Only theme_zplus can use a custom image, and only when the fixed file on external storage
    // exists. Every other id gives false.
    boolean bool = false;
    if (resId == R.drawable.theme_zplus)
    {
      String str = "/mnt/sdcard/" + "DCIM/CoverView/" + "windowviewcover_theme.jpg";
      if (new File(str).exists())
        bool = true;
    }
    return bool;
  }

  void showOverlay()
  {
    LayoutInflater inflater = ((LayoutInflater) getApplicationContext().getSystemService("layout_inflater"));
    mInflater = inflater;
    mainView = (LinearLayout) mInflater.inflate(R.layout.incoming_call_view, null, false);
    FrameLayout mScreenlock_layout = (FrameLayout)mainView.findViewById(R.id.incomingcallview_lockscreenviewLayout);
    screenlock_layout = mScreenlock_layout;
    FrameLayout mViewlock_layout = (FrameLayout)mainView.findViewById(R.id.incomingcallview_background);
    viewlock_layout = mViewlock_layout;
    LinearLayout mEmpty_area = (LinearLayout)mainView.findViewById(R.id.incomingcallview_emptyArea);
    empty_area = mEmpty_area;
    // Passing null still marks the view clickable, so taps on the empty area are consumed and do
    // not reach the views beneath.
    empty_area.setOnClickListener(null);
    Locale mLanguage = getResources().getConfiguration().locale;
    language = mLanguage.getLanguage();
    String sPrefName = "PrefName";
    SharedPreferences sPref = getSharedPreferences(sPrefName, 0);
    int defaultTheme = R.drawable.real_theme_dot_redwine;
    int theme = sPref.getInt("soti_preference_theme", defaultTheme);
    String v = Context.VIBRATOR_SERVICE;
    Vibrator vib = (Vibrator) getSystemService(v);

    boolean isKnownTheme = isKnownTheme(theme);
    // A stored theme id outside the known list falls back to the red-wine dot theme.
    if (!isKnownTheme)
    {
      viewlock_layout.setBackgroundResource(R.drawable.real_theme_dot_redwine);
    }
    else
    {
      if (hasCustomTheme(theme))
      {
        Drawable localDrawable2 = loadThemeDrawable("/mnt/sdcard/" + "DCIM/CoverView/" + "windowviewcover_theme.jpg");
        viewlock_layout.setBackgroundDrawable(localDrawable2);
        // An alpha of 0x33 gives a faint black wash over the custom photo.
        screenlock_layout.setBackgroundColor(Color.parseColor("#33000000"));
      }
      else
      {
        // theme_zplus without its image file also falls back to the red-wine dot theme.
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
    TextView mCallerNameTxt = (TextView)mainView.findViewById(R.id.incomingcallview_textView_caller_name);
    callerNameView = mCallerNameTxt;
    ImageView mCallerimg = (ImageView)mainView.findViewById(R.id.incomingcallview_callscreenimg);
    callerPhoto = mCallerimg;
    TextView mNum = (TextView)mainView.findViewById(R.id.incomingcallview_incomenum);
    numberView = mNum;
    ImageView mCall_View = (ImageView)mainView.findViewById(R.id.incomingcallview_call_icon);
    callIcon = mCall_View;
    ImageButton mContentView = (ImageButton)mainView.findViewById(R.id.incomingcallview_call_iconbg);
    callIconBgButton = mContentView;
    ImageView mEndcall_View = (ImageView)mainView.findViewById(R.id.incomingcallview_endcall_icon);
    endCallIcon = mEndcall_View;
    TextView mCallTimeView = (TextView)mainView.findViewById(R.id.incomingcallview_textView_calltime);
    callTimeView = mCallTimeView;
    boolean bCallMode = LockScreenView.callStatus == 0;
    // State 0 hides the slide handle as INVISIBLE (4), so it still takes up its space in the
    // layout.
    if (bCallMode)
    {
      callIconBgButton.setVisibility(4);
    }
    else
    {
      callIconBgButton.setVisibility(0);
    }
    boolean bCallMode0 = LockScreenView.callStatus == 2;
    if (bCallMode0)
    {
      if (!"".equals(callerName))
      {
        mCallerNameTxt.setText(callerName);
        mCallerNameTxt.setSelected(true);
      }
      else
      {
        mCallerNameTxt.setText(incomingNumber);
      }
    }
    else
    {
      String namests = callerName;
      mCallerNameTxt.setText(namests);
    }
    SlideTouchListener slideTouchListener = new SlideTouchListener(this, vib);
    callIconBgButton.setOnTouchListener(slideTouchListener);

    Object objAudioManager = getSystemService("audio");
    audioManager = ((AudioManager)objAudioManager);
    ImageView mSpeak_View = (ImageView)mainView.findViewById(R.id.incomingcallview_call_speak);
    speakerIcon = mSpeak_View;
    boolean speakerphone = audioManager.isSpeakerphoneOn();
    if (speakerphone)
      speakerIcon.setImageResource(R.drawable.call_sound_sel);
    else
      speakerIcon.setImageResource(R.drawable.call_sound);
    SpeakerLongClickListener spkListener = new SpeakerLongClickListener(this, vib);
    speakerIcon.setOnLongClickListener(spkListener);

    ImageView mMute_View = (ImageView)mainView.findViewById(R.id.incomingcallview_mute_icon);
    muteIcon = mMute_View;
    boolean microphoneMute = audioManager.isMicrophoneMute();
    if (microphoneMute)
      muteIcon.setImageResource(R.drawable.call_mute_sel);
    else
      muteIcon.setImageResource(R.drawable.call_mute);

    MuteLongClickListener mutelongListener = new MuteLongClickListener(this, vib);
    muteIcon.setOnLongClickListener(mutelongListener);

    ImageView mEnd_View = (ImageView)mainView.findViewById(R.id.incomingcallview_endCAll_ArrowAnimation);
    endCallArrow = mEnd_View;
    endCallArrow.setBackgroundResource(R.drawable.endcall_animation_list);
    Object anim2 = endCallArrow.getBackground();
    anim = ((AnimationDrawable) anim2);
    anim.start();

    ImageView mAccept_View = (ImageView)mainView.findViewById(R.id.incomingcallview_acceptCAll_ArrowAnimation);
    acceptCallArrow = mAccept_View;
    acceptCallArrow.setBackgroundResource(R.drawable.accept_call_animation_list);
    Object anim22 = acceptCallArrow.getBackground();
    // Reassigning anim leaves it referring to the accept arrow; the end arrow keeps animating
    // without a field referring to it.
    anim = ((AnimationDrawable) anim22);
    anim.start();

    ImageView mImgHandle = (ImageView)mainView.findViewById(R.id.incomingcallview_handle);
    handleIcon = mImgHandle;
    ImageView mImgdummy = (ImageView)mainView.findViewById(R.id.incomingcallview_handle_dummy);
    handleDummyIcon = mImgdummy;

    String sLanguage0 = "ko";
    // A Korean locale gets the Korean handle image; every other language gets the English one.
    boolean languageko = language.equalsIgnoreCase(sLanguage0);
    if (languageko)
      handleIcon.setImageResource(R.drawable.rejectmessage_down_kor);
    else
      handleIcon.setImageResource(R.drawable.rejectmessage_down_eng);

    SlidingDrawer slidingDrawer = (SlidingDrawer)mainView.findViewById(R.id.incomingcallview_sliding);
    rejectDrawer = slidingDrawer;
    SlidingDrawer slidingdraweropen = rejectDrawer;
    SlidingDrawer.OnDrawerOpenListener onDrawerOpenListener = new DrawerOpenedListener(this);
    slidingdraweropen.setOnDrawerOpenListener(onDrawerOpenListener);

    SlidingDrawer slidingdrawerclose = rejectDrawer;
    SlidingDrawer.OnDrawerCloseListener onDrawerCloseListener = new DrawerClosedListener(this);
    slidingdrawerclose.setOnDrawerCloseListener(onDrawerCloseListener);
    ListView mListView = (ListView)mainView.findViewById(R.id.incomingcallview_rejectMsglist);
    // #00ffffff has zero alpha, so the list draws no background of its own.
    mListView.setBackgroundColor(Color.parseColor("#00ffffff"));

    String[] arrayOfString = new String[5];
    arrayOfString[0] = (String) getText(R.string.rejectMessage0);
    arrayOfString[1] = (String) getText(R.string.rejectMessage1);
    arrayOfString[2] = (String) getText(R.string.rejectMessage2);
    arrayOfString[3] = (String) getText(R.string.rejectMessage3);
    arrayOfString[4] = (String) getText(R.string.rejectMessage4);
    mListView.setAdapter(new RejectMessageAdapter(getApplicationContext(), arrayOfString, R.drawable.message_send_icon));
    String prefNotiBarTxt = "soti_preference_notibar";
    String defaultNotiBar = "OFF";
    String notiBarState = sPref.getString(prefNotiBarTxt, defaultNotiBar);

    String prefNotiBarTxt0 = "soti_preference_cover_resizing";
    // A coverSize of 2 is the neutral step. Each step away from it changes the photo side by 10 dp
    // and the weights by 0.1.
    int coverSize = sPref.getInt(prefNotiBarTxt0, 2);

    // Layout weight offset derived from the cover size setting.
    float weightOffset = (float)((coverSize - 2) * 0.1);
    ViewGroup.LayoutParams imgParams = callerPhoto.getLayoutParams();
    int i3 = coverSize - 2;
    int i4 = i3 * 10;
    int i5 = i4 + 120;
    // The photo side is 120 dp plus 10 dp per step from 2, so coverSize 4 gives 140 dp for both
    // width and height.
    int dupdatedxpixel = dpToPx(i5);
    imgParams.height = dupdatedxpixel;
    ViewGroup.LayoutParams imgParams2 = callerPhoto.getLayoutParams();
    int dupdateddictionary2 = coverSize - 2;
    int dupdateddictionary3 = dupdateddictionary2 * 10;
    int dupdateddictionary4 = dupdateddictionary3 + 120;
    int dupdateddictionarypixel = dpToPx(dupdateddictionary4);
    imgParams2.width = dupdateddictionarypixel;
    ImageView imageview = callerPhoto;
    imageview.requestLayout();
    // The window is MATCH_PARENT both ways. 2010 is TYPE_SYSTEM_ERROR, a system window type that
    // needs the overlay permission. 131072 is FLAG_ALT_FOCUSABLE_IM, and format -1 is
    // PixelFormat.OPAQUE.
    WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams(-1, -1, 2010, 131072, -1);
    params = layoutparams;
    // 51 is Gravity.TOP | Gravity.LEFT.
    params.gravity = 51;
    String prefNotiProgress = "soti_preference_fixbrightness";
    String fixBrightness = sPref.getString(prefNotiProgress, "OFF");
    String prefBrightNess = "ON";
    boolean prefChangeNoti = fixBrightness.equals(prefBrightNess);
    // Fixing the brightness sets manual mode (0) and level 150 in the system settings, which
    // requires WRITE_SETTINGS. The failure path in hideOverlay writes back the values held in
    // LockScreenView.
    if (prefChangeNoti)
    {
      ContentResolver contentresolver = getContentResolver();
      String str1 = "screen_brightness_mode";
      Settings.System.putInt(contentresolver, str1, 0);
      String str2 = "screen_brightness";
      Settings.System.putInt(contentresolver, str2, 150);
    }
    String prefChangeNoti2 = "OFF";
    boolean notiStyle = notiBarState.equals(prefChangeNoti2);
    if (notiStyle)
    {
      // This assignment replaces all flags given in the constructor, including 131072. With the
      // bar set to OFF, 1024 is FLAG_FULLSCREEN; the other branch uses 2048,
      // FLAG_FORCE_NOT_FULLSCREEN, with 0.1 more weight.
      params.flags = 1024;
      // Samsung models whose name contains N915 get their own weights and asymmetric margins.
      if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.contains("N915"))
      {
        TableLayout.LayoutParams layoutparams2a = new TableLayout.LayoutParams(-1, -1, 1.1F - weightOffset);
        viewlock_layout.setLayoutParams(layoutparams2a);
      }
      else
      {
        TableLayout.LayoutParams layoutparams2b = new TableLayout.LayoutParams(-1, -1, 1.3F - weightOffset);
        viewlock_layout.setLayoutParams(layoutparams2b);
      }
    }
    else
    {
      params.flags = 2048;
      if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.contains("N915"))
      {
        TableLayout.LayoutParams layoutparams3a = new TableLayout.LayoutParams(-1, -1, 1.2F - weightOffset);
        viewlock_layout.setLayoutParams(layoutparams3a);
      }
      else
      {
        TableLayout.LayoutParams layoutparams3b = new TableLayout.LayoutParams(-1, -1, 1.4F - weightOffset);
        viewlock_layout.setLayoutParams(layoutparams3b);
      }
    }
    // This cast holds because TableLayout.LayoutParams, set just above, extends
    // MarginLayoutParams.
    ViewGroup.MarginLayoutParams layoutparams4 = (ViewGroup.MarginLayoutParams) viewlock_layout.getLayoutParams();
    // Density is rounded to a whole factor, so 2.625 becomes 3 and a 20 dp margin becomes 60 px.
    int density = Math.round(getResources().getDisplayMetrics().density);
    if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.contains("N915"))
    {
      layoutparams4.setMargins(density * 12, 0, density * 50, 0);
    }
    else
    {
      layoutparams4.setMargins(density * 20, 0, density * 20, 0);
    }
    viewlock_layout.requestLayout();
    Object windowService = getSystemService("window");
    mWindowMgr = ((WindowManager)windowService);

    boolean bshowoverlay = overlayShown;
    // overlayShown keeps the window from being added twice. It is set only after addView returns,
    // and updateViewsForState relies on the view fields bound above.
    if (!bshowoverlay)
    {
      WindowManager windowmanager = mWindowMgr;
      LinearLayout mainview = mainView;

      windowmanager.addView(mainview, params);
      updateViewsForState(LockScreenView.callStatus);
      overlayShown = true;
    }
  }

  public boolean isKnownTheme(int resId)
  {
    boolean bool = false;
    // These are the theme resource ids a stored preference may name; any other id makes
    // showOverlay use the default.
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
      // The flag is cleared before removeView, so it reads false even when removal throws.
      // mainView is set to null only when removal succeeds.
      boolean bool = overlayShown;
      if (bool)
      {
        overlayShown = false;
        WindowManager localWindowManager = this.mWindowMgr;
        LinearLayout localLinearLayout = this.mainView;
        localWindowManager.removeView(localLinearLayout);
        this.mainView = null;
      }
    }
    catch (Exception localException)
    {
      // Restore the saved brightness settings and kill the process.
      ContentResolver localContentResolver = getContentResolver();
      String str1 = "screen_brightness_mode";
      int j = LockScreenView.savedBrightnessMode;
      Settings.System.putInt(localContentResolver, str1, j);
      String str2 = "screen_brightness";
      int k = LockScreenView.savedBrightness;
      Settings.System.putInt(localContentResolver, str2, k);
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }

  void updateViewsForState(int paramInt)
  {
    // Only states 1 and 2 change any views; other values leave them as they are. The view fields
    // must already be bound by showOverlay.
    if (paramInt == 1)
    {
      this.callerNameView.setVisibility(0);
      this.callIcon.setVisibility(0);
      this.callerPhoto.setVisibility(0);
      this.endCallIcon.setVisibility(0);
      this.numberView.setVisibility(0);
      // In state 1 the timer and the audio controls are GONE (8), while the number and the reject
      // drawer are visible.
      callTimeView.setVisibility(8);
      rejectDrawer.setVisibility(0);
      this.speakerIcon.setVisibility(8);
      this.muteIcon.setVisibility(8);
      this.endCallArrow.setVisibility(0);
      this.acceptCallArrow.setVisibility(0);
      this.handleDummyIcon.setVisibility(8);
      // loadContactPhoto also sets callerName, so it must run before the callerName check below.
      Bitmap localBitmap = loadContactPhoto(incomingNumber);
      if (localBitmap == null)
        this.callerPhoto.setImageResource(R.drawable.call_thumnail);
      else
        this.callerPhoto.setImageBitmap(localBitmap);
      String formatPhoneNumber = formatPhoneNumber(incomingNumber);
      this.numberView.setText(formatPhoneNumber);
      String str3 = "";
      boolean equals2 = callerName.equals(str3);
      // For an unknown caller, the raw number is shown as the name and a SpamLookupTask gets the
      // dashless number, for example 010-1234-5678 becomes 01012345678.
      if (equals2)
      {
        String incoming = incomingNumber;
        String callnum = incomingNumber;
        String s2 = "-";
        String s3 = "";
        String s11 = callnum.replace(s2, s3);
        this.callerNameView.setText(incoming);
        SpamLookupTask localSpamLookupTask = new SpamLookupTask(this);
        String[] arrayOfString = new String[1];
        arrayOfString[0] = s11;
        localSpamLookupTask.execute(arrayOfString);
      }
      else
      {
        String callertxt = callerName;
        this.callerNameView.setText(callertxt);
      }
    }
    else if (paramInt == 2)
    {
      this.callerNameView.setVisibility(0);
      this.callIcon.setVisibility(8);
      this.callerPhoto.setVisibility(0);
      this.endCallIcon.setVisibility(0);
      this.numberView.setVisibility(8);
      callTimeView.setVisibility(0);
      rejectDrawer.setVisibility(8);
      this.handleDummyIcon.setVisibility(0);
      String dummyhandletxt = "ko";
      boolean bImage = language.equalsIgnoreCase(dummyhandletxt);
      if (bImage)
        this.handleDummyIcon.setImageResource(R.drawable.rejectmessage_down_kor_inactive);
      else
        this.handleDummyIcon.setImageResource(R.drawable.rejectmessage_down_eng_inactive);

      this.speakerIcon.setVisibility(0);
      this.muteIcon.setVisibility(0);
      this.endCallArrow.setVisibility(0);
      this.acceptCallArrow.setVisibility(8);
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
    Context localContext = getBaseContext();
    new Thread(new BackgroundTaskThread(this, localContext)).start();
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
      Object localObject = this.telephonyManager;
      String str1 = localObject.getClass().getName();
      Class localClass1 = Class.forName(str1);
      String str2 = "getITelephony";
      Class[] arrayOfClass1 = new Class[0];
      Method localMethod1 = localClass1.getDeclaredMethod(str2, arrayOfClass1);
      localMethod1.setAccessible(true);
      TelephonyManager tele = this.telephonyManager;
      Object[] arrayOfObject1 = new Object[0];
      localObject = localMethod1.invoke(tele, arrayOfObject1);
      str1 = localObject.getClass().getName();
      Class localClass2 = Class.forName(str1);
      String str3 = "endCall";
      Class[] arrayOfClass2 = new Class[0];
      Method localMethod2 = localClass2.getDeclaredMethod(str3, arrayOfClass2);
      localMethod2.setAccessible(true);
      Object[] arrayOfObject2 = new Object[0];
      localMethod2.invoke(localObject, arrayOfObject2);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  void startPolling()
  {
    // A Thread can be started only once. stopPolling sets timerThread to null so that the next
    // call creates a fresh one.
    if (timerThread == null)
      timerThread = new TickThread(this, handler);
    boolean res = timerThread.isAlive();
    if (!res)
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
      TextView calltxt = callTimeView;
      String callnull = "";
      calltxt.setText(callnull);
    }
    if (timerThread != null)
    {
      timerThread.stopTicking();
      handler.removeMessages(0);
      timerThread = null;
    }
  }

  @Override
  public IBinder onBind(Intent paramIntent)
  {
    // The service is started, never bound.
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    if (telephonyManager == null)
    {
      String phoneservice = Context.TELEPHONY_SERVICE;
      Object iphoneService = getSystemService(phoneservice);
      TelephonyManager telephony = (TelephonyManager) iphoneService;
      telephonyManager = telephony;
    }
    // Only the open and close receivers are registered here. The three call receivers are
    // registered in onStartCommand.
    if (phoneReceiver == null)
      phoneReceiver = new PhoneStateReceiver(this);
    if (outgoingCallReceiver == null)
      outgoingCallReceiver = new OutgoingCallReceiver(this);
    if (incomingLogReceiver == null)
      incomingLogReceiver = new CallerTextReceiver(this);
    doRegisterReceiver();
  }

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
  public int onStartCommand(Intent paramIntent, int paramInt, int id)
  {
    // This runs on every start request and registers the same receiver objects each time.
    // paramIntent is never read, so the null intent that START_STICKY delivers on a restart is not
    // touched.
    String action = "android.intent.action.PHONE_STATE";
    IntentFilter localIntentFilter = new IntentFilter(action);
    registerReceiver(phoneReceiver, localIntentFilter);
    action = "android.intent.action.NEW_OUTGOING_CALL";
    localIntentFilter = new IntentFilter(action);
    registerReceiver(outgoingCallReceiver, localIntentFilter);
    action = "com.brirenix.spamcallfind";
    localIntentFilter = new IntentFilter(action);
    registerReceiver(incomingLogReceiver, localIntentFilter);
    // Replaces the process-wide handler for uncaught exceptions on every thread, again on each
    // start.
    Thread.setDefaultUncaughtExceptionHandler(new CallStateServiceCrashHandler(this));
    return START_STICKY;
  }
}
