package com.brirenix;

import com.brirenix.camera.CameraFragment;
import com.brirenix.clock.ClockFragment;
import com.brirenix.missed.MissedIncomeFragment;
import com.brirenix.music.MusicPageFragment;

class LockScreenPagerAdapter extends a.a.a.a.v {
	final LockScreenView view;
	public LockScreenPagerAdapter(LockScreenView view,a.a.a.a.o fm) {
		super(fm);
		this.view=view;
	}
	public int a(Object object) {
	    // POSITION_NONE
	    return -2;
	}
	public a.a.a.a.f a(int index) {
		a.a.a.a.f fragment = null ;
		switch (index) {
		case 0:
			fragment = new MusicPageFragment();
			break;
		case 1:
			fragment = new ClockFragment();
			break;
		case 2:
			fragment = new CameraFragment();
			break;
		case 3:
			fragment = new MissedIncomeFragment();
			break;
		}
		return fragment;
	}
	public int b() {
		return LockScreenView.pageCount;
	}
	
}
