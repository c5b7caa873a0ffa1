/*
 * This TextView shows a clock whose pattern follows the system 12/24-hour setting. init registers
 * a TimeFormatObserver on Settings.System, detach unregisters it, and the next attach registers it
 * again. Each attach also makes a new Handler and runs a new ClockTicker at once, and detach
 * removes that runnable from the handler.
 */
package com.brirenix;

import android.content.Context;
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
    // Both patterns keep the aa marker and the date. Only HH (0-23) against hh (1-12) changes, so
    // 2 pm shows as 14 or 02.
    if (get24HourMode())
      this.dateFormat = "aa HH:mm yyyy. MM. dd EEE";
    else
      this.dateFormat = "aa hh:mm yyyy. MM. dd EEE";
  }

  private void init(Context paramContext)
  {
    paramContext.getResources();
    if (this.calendar == null)
      this.calendar = Calendar.getInstance();
    this.settingsObserver = new TimeFormatObserver(this);
    getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.settingsObserver);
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
    // The new Handler binds to the looper of the attaching thread, and onDetachedFromWindow
    // removes the runnable from this same handler.
    this.handler = new Handler();
    this.tickRunnable = new ClockTicker(this);
    this.tickRunnable.run();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.handler.removeCallbacks(this.tickRunnable);
    getContext().getContentResolver().unregisterContentObserver(this.settingsObserver);
    this.detached = true;
  }
}
