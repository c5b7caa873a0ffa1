/*
 * Drives the CustomerReg activity under Robolectric. `send` builds the activity from an intent
 * that carries an account and the isReg extra. It then types a code into the input field and
 * clicks OK. One test starts the stub servers and checks four things: the answer kept in
 * `response`, the wrong-number toast, the stored preference and that the screen stays open. It
 * then sends again through the keyboard action. The other test refuses every connection to the
 * registration port and checks that nothing is kept, shown or stored.
 */
package com.brirenix.customerreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brirenix.R;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registration (CustomerReg): a code sent to the registration server and its answer shown. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	/**
	 * Read after each send to see what the activity left under soti_preference_is_reg in the
	 * "PrefName" file of the test application.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PrefName", Context.MODE_PRIVATE);

	private CustomerReg send(String code) {
		Intent intent = new Intent().putExtra("googleAcnt", "me@example.com").putExtra("isReg", "");
		// setup() runs create, start and resume, so the views exist before the code is typed. The
		// click then runs the OK listener at once on the test thread.
		CustomerReg reg = Robolectric.buildActivity(CustomerReg.class, intent).setup().get();
		((EditText) reg.findViewById(R.id.reg_input)).setText(code);
		reg.findViewById(R.id.reg_ok).performClick();
		return reg;
	}

	@Test
	public void sentCodeIsRefused() throws Exception {
		stubserver.StubServers.start();
		CustomerReg reg = send("abc-123");
		assertEquals("{\"List\":[{\"acnt\":\"me@example.com\",\"msg\":\"3\"}]}", reg.response);
		assertEquals(reg.getString(R.string.certification_fail_wrong_num), ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs.getString("soti_preference_is_reg", null));
		assertFalse(reg.isFinishing());

		// the keyboard's action key sends the typed code as the OK button does
		int toasts = ShadowToast.shownToastCount();
		EditText input = (EditText) reg.findViewById(R.id.reg_input);
		// Masking getImeOptions with IME_MASK_ACTION gives the action the field's keyboard offers.
		// One more toast with the same text shows the code went out a second time.
		input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(reg.getString(R.string.certification_fail_wrong_num), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverDownKeepsTheScreen() {
		// the server's port refuses every connection while this runs, whether or not another test started it
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkConnect(String host, int port) {
				if (port == stubserver.StubServers.REGISTRATION_PORT)
					throw new SecurityException("registration server down");
			}
		});
		CustomerReg reg;
		try {
			reg = send("abc-123");
		} finally {
			// Removed in finally, so a send that throws does not leave the manager blocking later
			// tests in the same JVM.
			System.setSecurityManager(null);
		}
		assertEquals("", reg.response);
		// Null because Robolectric clears toasts between tests and the refused connection showed
		// none.
		assertNull(ShadowToast.getLatestToast());
		// Null rather than empty: unlike the refused code, the failed connection writes no
		// preference at all.
		assertNull(prefs.getString("soti_preference_is_reg", null));
		assertFalse(reg.isFinishing());
	}
}
