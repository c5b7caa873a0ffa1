package com.brirenix;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class CustomDigitalClock extends TextView
{
  String dateFormat;
  boolean detached = false;
  Handler handler;
  private TimeFormatObserver settingsObserver;
  Calendar calendar;
  Runnable tickRunnable;

  public CustomDigitalClock(Context paramContext)
  {
    super(paramContext);
    init(paramContext);
  }

  public CustomDigitalClock(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    init(paramContext);
  }

  final void updateDateFormat()
  {
    if (get24HourMode())
      this.dateFormat = "aa HH:mm yyyy. MM. dd EEE";
    else
      this.dateFormat = "aa hh:mm yyyy. MM. dd EEE";
  }

  private void init(Context paramContext)
  {
    paramContext.getResources();
    // An existing calendar is kept; a new one is created only when none is set.
    if (this.calendar == null)
      this.calendar = Calendar.getInstance();
    TimeFormatObserver localTimeFormatObserver = new TimeFormatObserver(this);
    this.settingsObserver = localTimeFormatObserver;
    ContentResolver localContentResolver = getContext().getContentResolver();
    Uri localUri = Settings.System.CONTENT_URI;
    TimeFormatObserver localTimeFormatObserver2 = this.settingsObserver;
    // notifyForDescendants is true, so a change to any system setting, including the 12/24-hour
    // choice, reaches TimeFormatObserver.
    localContentResolver.registerContentObserver(localUri, true, localTimeFormatObserver2);
    updateDateFormat();
  }

  private boolean get24HourMode()
  {
    return DateFormat.is24HourFormat(getContext());
  }

  @Override
  protected void onAttachedToWindow()
  {
    // The settings observer that the last detach unregistered is registered again.
    if (this.detached)
      getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.settingsObserver);
    this.detached = false;
    super.onAttachedToWindow();
    // A new Handler is created on each attach and bound to the attaching thread's looper. The
    // first tick runs synchronously.
    Handler localHandler = new Handler();
    this.handler = localHandler;
    ClockTicker localClockTicker = new ClockTicker(this);
    this.tickRunnable = localClockTicker;
    this.tickRunnable.run();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    Handler localHandler = this.handler;
    Runnable localRunnable = this.tickRunnable;
    // Ticks pending on tickRunnable are removed before detached is set to true.
    localHandler.removeCallbacks(localRunnable);
    getContext().getContentResolver().unregisterContentObserver(this.settingsObserver);
    this.detached = true;
  }
}
