/*
 * Handles a filtered notification broadcast. It builds a NotiItem from the intent, and for a
 * titled notification outside the excluded system and settings packages it drops list entries with
 * the same package and appends the new item to the fragment's notiItems. The frame is then shown
 * with a refreshed list, or hidden when the list is empty.
 */
package com.brirenix.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class NotificationFilterReceiver extends BroadcastReceiver
{
	final ClockFragment activity;

	NotificationFilterReceiver(final ClockFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(final Context context, Intent intent)
	{
		final Bundle extras = intent.getExtras();
		
		
		try
		{
			final String pkgName = intent.getStringExtra("pkgName");
			final String title = extras.getString("android.title");
			final int icon = extras.getInt("android.icon");
			final String text = extras.getString("android.text");
			final String notiKey = intent.getStringExtra("notiKey");
			activity.selectedItem = new NotiItem(pkgName, icon, title, text, notiKey);
			// Besides the system packages, the two settings packages are also kept out of the list
			// here.
			if(title != null && !pkgName.contains("windowcover") && !pkgName.equals("android") && !pkgName.equals("com.android.systemui")
					&& !pkgName.equals("com.android.settings") && !pkgName.equals("com.samsung.android.SettingsReceiver"))
			{
				int i = 0;
				for(i = 0; i < activity.notiItems.size(); i++)
				{
					try
					{
						if(((NotiItem)activity.notiItems.get(i)).getPackageName().equals(activity.selectedItem.getPackageName()))
						{
							activity.notiItems.remove(activity.notiItems.get(i));
						}

					}
					catch(Exception e){}
				}
				activity.notiItems.add(activity.selectedItem);
			}
			// Visibility follows the list size even when nothing was added, so an empty list hides
			// the frame.
			if(activity.notiItems.size() > 0)
			{
				activity.notiFrame.setVisibility(View.VISIBLE);
				activity.notiListView.requestLayout();
				activity.notiAdapter.notifyDataSetChanged();	
			}
			else { activity.notiFrame.setVisibility(View.GONE); }
		}
		catch (final Exception e)
		{
		}
	}
}
