package com.brirenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.support.v4.view.ViewPager;

public class CustomViewPager extends ViewPager
{
  private boolean swipeEnabled = true;

  public CustomViewPager(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public void enableSwipe()
  {
    this.swipeEnabled = true;
  }

  public void disableSwipe()
  {
    this.swipeEnabled = false;
  }

  /**
   * While swiping is disabled, touches are never intercepted, so child views receive them.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    boolean bool = false;
    if (this.swipeEnabled)
      bool = super.onInterceptTouchEvent(paramMotionEvent);
    return bool;
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // Exceptions from the pager's own handling are printed and the event reported as unhandled.
    // When swiping is disabled, events are never consumed.
    try
    {
      boolean bool2 = this.swipeEnabled;
      if (bool2)
      {
        boolean bool1 = super.onTouchEvent(paramMotionEvent);
        return bool1;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    boolean bool1 = false;
    return bool1;
  }
}
