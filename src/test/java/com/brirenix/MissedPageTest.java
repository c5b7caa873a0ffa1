/*
 * Checks the missed page, the fourth page the cover screen adds when startPage is 4. It lists
 * entries from the call log or the SMS inbox, and tapping one hides the pager and shows a detail
 * overlay. Tables are seeded through TableProvider before the activity starts. open() repeats the
 * clock page's tap by setting the statics and broadcasting isMissedIncome, then fetches the page
 * fragment from the pager adapter.
 */
package com.brirenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brirenix.missed.MissedIncomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The missed page: the last page of the cover screen's pager. */
@RunWith(RobolectricTestRunner.class)
public class MissedPageTest {

	private LockScreenView view;

	/** Opens the missed page as the clock page's tap on a call or message notification does. */
	private MissedIncomeFragment open(boolean messages) {
		LockScreenView.startPage = 4;
		MissedIncomeFragment.listVisible = true;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.LockScreenView.isMissedIncome").putExtra("isMissedMessage", messages));
		shadowOf(Looper.getMainLooper()).idle();
		// Position 3 is the last of the four pages.
		return (MissedIncomeFragment) view.pager.getAdapter().instantiateItem(view.pager, 3);
	}

	private void tap(MissedIncomeFragment page, int position) {
		// The item view is null, so the page's click handling must work from the position alone.
		page.getListView().performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Every tap is expected to open a detail overlay, which hides the pager.
		assertEquals(View.GONE, view.pager.getVisibility());
	}

	private String text(int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void missedPageListsCallsOrMessagesAndShowsTheTappedOne() {
		// Only type 3 rows are listed, two of the three, newest first: the row dated 3000 comes
		// before the one dated 1000.
		TableProvider.register("call_log", "calls", "number TEXT, date INTEGER, type INTEGER",
				new Object[] { "0101111", 1000L, 3 }, new Object[] { "0102222", 3000L, 3 }, new Object[] { "0103333", 5000L, 1 });
		// Only unread rows (read 0) are listed: the rows dated 1000 and 2000. Newest first puts
		// the row dated 2000, body "new", at index 0.
		TableProvider.register("sms", "inbox", "address TEXT, date INTEGER, body TEXT, read INTEGER",
				new Object[] { "0104444", 1000L, "old", 0 }, new Object[] { "0105555", 3000L, "seen", 1 }, new Object[] { "0106666", 2000L, "new", 0 });
		// Set explicitly because startPage is static and another test may have left it at 4.
		LockScreenView.startPage = 3;
		ActivityController<LockScreenView> controller = Robolectric.buildActivity(LockScreenView.class).setup();
		view = controller.get();

		MissedIncomeFragment page = open(false);
		assertEquals(3, view.pager.getCurrentItem());
		assertEquals(2, page.getListAdapter().getCount());
		// Each list item's text starts with the number, on its first line.
		assertEquals("0102222", page.getListAdapter().getItem(0).toString().split("\n")[0]);
		tap(page, 0);
		assertEquals("0102222", text(R.id.missedcall_number));

		// The cover screen's resume drops the page; then unread messages are asked for.
		controller.pause().resume();
		page = open(true);
		assertEquals(2, page.getListAdapter().getCount());
		tap(page, 0);
		assertEquals("0106666", text(R.id.message_number));
		assertEquals("new", text(R.id.message_body));
	}
}
