package com.brirenix;

import android.view.View;

class LockScreenPageListener implements a.a.a.e.bd {
	final LockScreenView view;
	LockScreenPageListener(LockScreenView view) {
		this.view=view;
	}
	public void a(int pageIndex) {
		switch (view.viewPager.getCurrentItem()) {
		case 0:
			view.pageIndicator.setImageResource(R.drawable.page_fir);
			view.pageIndicator.setVisibility(View.VISIBLE);
			break;
		case 1:
			view.pageIndicator.setImageResource(R.drawable.page_sec);
			view.pageIndicator.setVisibility(View.VISIBLE);
			break;
		case 2:
			view.pageIndicator.setImageResource(R.drawable.page_third);
			view.pageIndicator.setVisibility(View.VISIBLE);
			break;
		case 3:
			view.viewPager.h();
			view.pageIndicator.setVisibility(View.GONE);
			break;
		}
	}
	public void a(int position,float positionOffset,int positionOffsetPixels){}
	public void b(int pageIndex) {}
}
