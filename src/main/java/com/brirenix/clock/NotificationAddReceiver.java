/*
 * Handles a broadcast about a posted notification. It builds a NotiItem from the intent's package,
 * key, title, icon and text, removes the list entries it visits that have the same package, and
 * appends the new item to the ClockFragment's shared notiItems list. It then shows the
 * notification frame and refreshes the adapter, or hides the frame when the list is empty.
 */
package com.brirenix.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

//Notification Management Section
class NotificationAddReceiver extends BroadcastReceiver
{

	final ClockFragment activity;

	NotificationAddReceiver(final ClockFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(final Context context, Intent intent)
	{
		final Bundle extras = intent.getExtras();
		// If the extras or pkgName are missing, the exception thrown here is swallowed by the
		// outer catch, and the list and views stay unchanged.
		try
		{
			final String pkgName = intent.getStringExtra("pkgName");
			final String title = extras.getString("android.title");
			final int icon = extras.getInt("android.icon");
			final String text = extras.getString("android.text");
			final String notiKey = intent.getStringExtra("notiKey");

			// selectedItem is overwritten before filtering, so even skipped notifications replace
			// it.
			activity.selectedItem = new NotiItem(pkgName, icon, title, text, notiKey);
			if(title != null && !pkgName.contains("windowcover") && !pkgName.equals("android") && !pkgName.equals("com.android.systemui"))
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
					catch(Exception e)
					{
					}
				}
				activity.notiItems.add(activity.selectedItem);
			}
			if(activity.notiItems.size() > 0)
			{
				activity.notiFrame.setVisibility(View.VISIBLE);
				activity.notiAdapter.notifyDataSetChanged();
				activity.notiListView.requestLayout();
			
			}
			else
			{
				activity.notiFrame.setVisibility(View.GONE);
			}
		}
		catch (final Exception e)
		{
		}

	}

}
