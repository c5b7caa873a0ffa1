/*
 * A list page that reads one content source when its activity is created; a static flag picks the
 * source. It builds display lines and, alongside them, an array of payloads with the same indexes,
 * so a tapped position maps straight to its payload, which is then broadcast. The mode is read
 * once per creation, so changing the flag later does not affect a page that already exists.
 */
package com.brirenix.missed;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirenix.LockScreenView;

import java.util.ArrayList;

/**
 * Last page of the cover screen's pager, opened from the clock page's notification list: the
 * missed calls, or the unread messages when LockScreenView.isMissedMessage is set, newest first.
 * A tap on one asks the cover screen to show it in its call or message view.
 */
public class MissedIncomeFragment extends ListFragment {

	/** Set while the pager holds this page; LockScreenView.onResume clears it and drops the page. */
	public static boolean listVisible = false;

	/**
	 * True when this page lists unread SMS and false for missed calls; it is set in
	 * onActivityCreated and reused on every click.
	 */
	boolean messages;
	/**
	 * One payload per list row, in the same order as the adapter's lines.
	 */
	final ArrayList<String[]> entries = new ArrayList<String[]>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ContentResolver resolver = getActivity().getContentResolver();
		messages = LockScreenView.isMissedMessage;
		Cursor cursor;
		// Both queries put the number in column 0 and the date in column 1. SMS adds the body in
		// column 2, and the call log is limited to MISSED_TYPE rows.
		if (messages)
			cursor = resolver.query(Uri.parse("content://sms/inbox"), new String[] { "address", "date", "body" },
					"read = ?", new String[] { "0" }, "date DESC");
		else
			cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER, CallLog.Calls.DATE },
					CallLog.Calls.TYPE + " = ?", new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE) }, "date DESC");
		ArrayList<String> lines = new ArrayList<String>();
		// A null cursor leaves both lists empty, and the page then shows an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(0);
				String name = contactName(resolver, number);
				// The date column holds epoch milliseconds, shown here as year. month. day
				// hour:minute.
				String time = DateFormat.format("yyyy. MM. dd kk:mm", cursor.getLong(1)).toString();
				// The shapes LockScreenView.updateCallView reads: MissedCall_SHOW takes the number
				// again for the photo lookup, Message_SHOW an MMS part id, none for an SMS.
				if (messages)
					entries.add(new String[] { name, time, number, cursor.getString(2), null });
				else
					entries.add(new String[] { name, time, number, number });
				lines.add(name + "\n" + time);
			}
			cursor.close();
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
	}

	/**
	 * The contact's name for a phone number, or the number itself when no contact has it.
	 */
	private String contactName(ContentResolver resolver, String number) {
		// Starts as the number, so a null cursor or no match returns the number unchanged.
		String name = number;
		// Uri.encode keeps characters such as + or # in the number from breaking the lookup path
		// segment.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = resolver.query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			// Only the first matching contact's name is used.
			if (cursor.moveToFirst())
				name = cursor.getString(0);
			cursor.close();
		}
		return name;
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		// The cover screen listens for this action. whatShow picks which view to show, and
		// whatShow_data carries the array that was built for this row.
		Intent intent = new Intent("com.LockScreenView.visibleViewPager");
		intent.putExtra("whatShow", messages ? "Message_SHOW" : "MissedCall_SHOW");
		// position indexes entries directly, which works because entries and the adapter lines are
		// filled in the same loop.
		intent.putExtra("whatShow_data", entries.get(position));
		getActivity().sendBroadcast(intent);
	}
}
