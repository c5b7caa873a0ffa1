/*
 * Walks the sign-in screen through signing in, signing out and revoking access, against the stub
 * servers and a contacts provider seeded before each test. The account set through a_2's static
 * setter decides whether the screen finds a signed-in user. The @After method clears it so an
 * account never carries over into the next test. assertSignedOut and assertOpensSettings describe
 * the two end states that each step is checked against.
 */
package com.brirenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.google.android.gms.c.a_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@After
	public void signOutStandIn() {
		a_2.setAccountForTest(null);
	}

	/** The profile's contacts, with one e-mail and a phone number, for Login's address loader. */
	@Before
	public void profileContacts() {
		// Seeds one e-mail row and one phone row in the contacts data table. Only the e-mail row
		// should reach the address suggestions, which is why a count of 1 is expected.
		TableProvider.register(ContactsContract.AUTHORITY, "data", "data1, is_primary, mimetype",
				new Object[] { "me@example.com", 1, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE },
				new Object[] { "010-1234-5678", 0, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE });
	}

	private static void assertSignedOut(Login login) {
		// The main looper is drained first so the address loader has delivered its rows to the
		// field's adapter.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.findViewById(R.id.plus_sign_in_button).isShown());
		assertTrue(login.findViewById(R.id.noti_textview).isShown());
		assertTrue(login.findViewById(R.id.email_login_form).isShown());
		// The e-mail field offers the profile's addresses.
		ListAdapter emails = ((AutoCompleteTextView) login.findViewById(R.id.email)).getAdapter();
		assertEquals(1, emails.getCount());
		assertEquals("me@example.com", emails.getItem(0));
	}

	private static void assertOpensSettings() {
		// This consumes the next started activity, so each call must match exactly one launch of
		// the settings screen, carrying the account in its googleAcnt extra.
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LockScreenPreference.class.getName(), settings.getComponent().getClassName());
		assertEquals("user@example.com", settings.getStringExtra("googleAcnt"));
		// No toast means the sign-in produced no message for the user.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void signInThenSignOutAndRevoke() throws Exception {
		StubServers.start();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertSignedOut(login);

		// Signed out, the sign-in button starts the resolution for result.
		login.findViewById(R.id.plus_sign_in_button).performClick();
		ShadowActivity.IntentForResult resolution = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_ADD_ACCOUNT, resolution.intent.getAction());

		// The user signs in there: connected, the registration server is asked, settings open.
		a_2.setAccountForTest("user@example.com");
		// Returning RESULT_OK for the resolution request makes the screen connect again, this time
		// with the account set just above.
		shadowOf(login).receiveResult(resolution.intent, Activity.RESULT_OK, null);
		assertTrue(login.getApiClient().d());
		assertOpensSettings();
		assertFalse(login.findViewById(R.id.plus_sign_in_button).isShown());

		login.findViewById(R.id.plus_sign_out_button).performClick();
		assertSignedOut(login);
		assertNull(login.getApiClient().a());

		// Already signed in at start, it connects at once; revoking signs out.
		a_2.setAccountForTest("user@example.com");
		// A screen built while the account is already set connects during setup, without any
		// button press.
		login = Robolectric.buildActivity(Login.class).setup().get();
		assertOpensSettings();
		login.findViewById(R.id.plus_disconnect_button).performClick();
		assertSignedOut(login);
		assertNull(login.getApiClient().a());
	}
}
