/*
 * Fragment adapter for the lock screen pager that builds MusicPageFragment, ClockFragment,
 * CameraFragment and MissedIncomeFragment for indices 0 to 3. Its page count is read from the
 * static LockScreenView.startPage.
 */
package com.brirenix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brirenix.camera.CameraFragment;
import com.brirenix.clock.ClockFragment;
import com.brirenix.missed.MissedIncomeFragment;
import com.brirenix.music.MusicPageFragment;

class LockScreenPagerAdapter extends FragmentStatePagerAdapter {
	final LockScreenView view;
	public LockScreenPagerAdapter(LockScreenView view,FragmentManager fm) {
		super(fm);
		this.view=view;
	}
	/**
	 * Returning POSITION_NONE for every item makes notifyDataSetChanged rebuild all fragments
	 * instead of reusing them.
	 */
	public int getItemPosition(Object object) {
	    // POSITION_NONE
	    return -2;
	}
	/**
	 * Any index outside 0 to 3 returns null, so startPage must not exceed 4.
	 */
	public Fragment getItem(int index) {
		Fragment fragment = null ;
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
	public int getCount() {
		return LockScreenView.startPage;
	}
	
}
