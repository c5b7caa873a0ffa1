/*
 * Handles a broadcast about a removed notification. It rebuilds a NotiItem from the intent extras
 * and stores it as the fragment's selectedItem. For a titled notification outside the excluded
 * system packages, it removes the matching entry from notiItems, then shows the frame with a
 * refreshed list or hides it once the list is empty.
 */
package com.brirenix.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class NotificationRemoveReceiver extends BroadcastReceiver {
	final ClockFragment activity;

	NotificationRemoveReceiver(final ClockFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, Intent intent)
	{
        Bundle extras = intent.getExtras();

		try
		{
            String pkgName = intent.getStringExtra("pkgName");
            String title = extras.getString("android.title");
            int icon = extras.getInt("android.icon");
            String text = extras.getString("android.text");
            String notiKey = intent.getStringExtra("notiKey");
            activity.selectedItem = new NotiItem(pkgName, icon, title, text, notiKey);
            // This is the same filter the add receiver uses, so only entries that receiver could
            // have added are removed.
            if (title != null && !pkgName.contains("windowcover") && !pkgName.equals("android") && !pkgName.equals("com.android.systemui"))
            {
                // Removal is by equality with this new object; NotiItem compares by package, so
                // this drops the package's entry.
                activity.notiItems.remove(activity.selectedItem);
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
