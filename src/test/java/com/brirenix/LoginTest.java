/*
 * Exercises the Login activity's e-mail form and its forwarding of a registered user. open()
 * registers an empty contacts provider, builds the activity and idles. attempt() fills both
 * fields, clicks sign-in, waits for loginTask if one started, then idles so the task's completion
 * runs on the main thread before assertions. Form errors are raised before any task starts, so
 * loginTask stays null for them. A stored registration value makes Login start the preference
 * screen and finish.
 */
package com.brirenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubdevice.EmptyContactsProvider;

/** Login's e-mail form against LoginTask's sample credentials, and a registered user going on to settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static Login open() {
		// Registered before the activity is built, so the contacts authority resolves to an empty
		// provider rather than to none.
		Robolectric.setupContentProvider(EmptyContactsProvider.class, "com.android.contacts");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	/** Fills the form, presses the e-mail sign-in button and waits for LoginTask, if one started. */
	private static Login attempt(Login login, String email, String password) throws Exception {
		((TextView) login.findViewById(R.id.email)).setText(email);
		((TextView) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.email_sign_in_button).performClick();
		// get() blocks until the background work ends, and the idle below then delivers its result
		// on the main thread.
		if (login.loginTask != null)
			login.loginTask.get();
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	private static CharSequence error(Login login, int id) {
		return ((TextView) login.findViewById(id)).getError();
	}

	@Test
	public void sampleCredentialsSignIn() throws Exception {
		// These are the only credentials here expected to succeed, and success finishes the
		// activity.
		assertTrue(attempt(open(), "foo@example.com", "hello").isFinishing());
	}

	@Test
	public void formShowsEachError() throws Exception {
		Login login = attempt(open(), "", "");
		// Order of checks: empty e-mail gives error_field_required; "foo.example.com" gives
		// error_invalid_email; the four-character "abcd" gives error_invalid_password without
		// starting a task.
		assertEquals(login.getString(R.string.error_field_required), error(login, R.id.email));
		attempt(login, "foo.example.com", "");
		assertEquals(login.getString(R.string.error_invalid_email), error(login, R.id.email));
		attempt(login, "foo@example.com", "abcd");
		assertEquals(login.getString(R.string.error_invalid_password), error(login, R.id.password));
		assertNull(login.loginTask);
		// A well-formed but wrong password does start the task. Its result clears the e-mail
		// error, sets error_incorrect_password and leaves the activity open.
		attempt(login, "foo@example.com", "hello2");
		assertNull(error(login, R.id.email));
		assertEquals(login.getString(R.string.error_incorrect_password), error(login, R.id.password));
		assertFalse(login.isFinishing());
	}

	@Test
	public void registeredUserGoesToSettings() {
		RuntimeEnvironment.getApplication().getSharedPreferences("PrefName", Context.MODE_PRIVATE).edit()
				.putString("soti_preference_is_reg", "registeredforNOTE4").commit();
		Login login = open();
		// The shadow application records activities started from any context, so the forward is
		// seen here.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LockScreenPreference.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
