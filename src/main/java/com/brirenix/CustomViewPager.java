/*
 * This ViewPager's touch paging can be switched off. While it is disabled, touches are neither
 * intercepted nor consumed, and an exception from the normal touch handling is printed and
 * reported as unhandled.
 */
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

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    boolean intercepted = false;
    if (this.swipeEnabled)
      intercepted = super.onInterceptTouchEvent(event);
    return intercepted;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    try
    {
      if (this.swipeEnabled)
      {
        return super.onTouchEvent(event);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // A false return for the first touch of a gesture means this view gets no more events from
    // that gesture.
    return false;
  }
}
