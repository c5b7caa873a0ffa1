/*
 * Page listener for the lock screen pager. Pages 0 to 2 each get their own indicator image and a
 * visible indicator. Reaching page 3 hides the indicator and calls disableSwipe on the pager.
 */
package com.brirenix;

import android.support.v4.view.ViewPager;
import android.view.View;

class LockScreenPageListener implements ViewPager.OnPageChangeListener {
	final LockScreenView view;
	LockScreenPageListener(LockScreenView view) {
		this.view=view;
	}
	public void onPageSelected(int pageIndex) {
		// Switches on the pager's current item rather than pageIndex; any index above 3 leaves the
		// indicator unchanged.
		switch (view.pager.getCurrentItem()) {
		case 0:
			view.pageImageView.setImageResource(R.drawable.page_fir);
			view.pageImageView.setVisibility(View.VISIBLE);
			break;
		case 1:
			view.pageImageView.setImageResource(R.drawable.page_sec);
			view.pageImageView.setVisibility(View.VISIBLE);
			break;
		case 2:
			view.pageImageView.setImageResource(R.drawable.page_third);
			view.pageImageView.setVisibility(View.VISIBLE);
			break;
		case 3:
			view.pager.disableSwipe();
			view.pageImageView.setVisibility(View.GONE);
			break;
		}
	}
	public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels){}
	public void onPageScrollStateChanged(int pageIndex) {}
}
