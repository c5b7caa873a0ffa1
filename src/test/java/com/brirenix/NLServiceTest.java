/*
 * Drives the notification listener service under Robolectric and checks the broadcasts it sends.
 * Three active notifications are seeded on the service's shadow. A post and a removal are each
 * relayed as one broadcast. A re-send request replays every active notification without blocking
 * the main looper. A cancel request is carried out only when it comes from this app's own package.
 * The sent helper reads the application's whole broadcast history, so each check filters by action
 * suffix rather than relying on order.
 */
package com.brirenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.ArrayList;
import java.util.List;

/** The notification listener service. */
@RunWith(RobolectricTestRunner.class)
public class NLServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private List<String> sent(String action) {
		List<String> packages = new ArrayList<String>();
		// Keeps every broadcast whose action is the NOTIFICATION_ prefix plus the given suffix, as
		// package and title joined by a colon, in send order. For example, the chat post titled Hi
		// becomes "com.chat:Hi". The history is never cleared, so a later call also sees earlier
		// broadcasts with the same suffix.
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if (intent.getAction().equals("com.brirenix.NOTIFICATION_" + action))
				packages.add(intent.getStringExtra("pkgName") + ":" + intent.getExtras().getString("android.title"));
		return packages;
	}

	@Test
	public void listenerForwardsResendsAndCancels() throws Exception {
		// Grants listener access by naming this component in the secure setting before the service
		// is created.
		Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "com.brirenix/com.brirenix.NLService");
		NLService service = Robolectric.buildService(NLService.class).create().get();
		ShadowNotificationListenerService shadow = Shadow.extract(service);
		shadow.addActiveNotification("com.chat", 1, new Notification.Builder(app, "c").setContentTitle("Hi").build());
		shadow.addActiveNotification("com.chat", 2, new Notification.Builder(app, "c").setContentTitle("Yo").build());
		shadow.addActiveNotification("com.mail", 3, new Notification.Builder(app, "c").setContentTitle("Mail").build());
		// The first active notification is the chat one titled Hi, which the post and removal
		// checks use.
		StatusBarNotification chat = service.getActiveNotifications()[0];

		service.onNotificationPosted(chat);
		assertEquals(List.of("com.chat:Hi"), sent("POSTED"));
		service.onNotificationRemoved(chat);
		assertEquals(List.of("com.chat:Hi"), sent("REMOVED"));

		// The re-send pauses 100 ms after each notification, on its own thread: the main one goes on.
		long start = System.currentTimeMillis();
		app.sendBroadcast(new Intent("com.brirenix.NLService.allNoti"));
		shadowOf(Looper.getMainLooper()).idle();
		// Under 200 ms shows that the broadcast handler returned without waiting through the three
		// 100 ms pauses, which add up to 300 ms.
		assertTrue(System.currentTimeMillis() - start < 200);
		// Every looper is drained, not only the main one, so that the re-send thread's three
		// LISTENER broadcasts are delivered.
		for (Looper looper : ShadowLooper.getAllLoopers())
			shadowOf(looper).idle();
		assertEquals(List.of("com.chat:Hi", "com.chat:Yo", "com.mail:Mail"), sent("LISTENER"));

		// Another installed app's cancel request is refused; this app's own is carried out.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other";
		shadowOf(app.getPackageManager()).installPackage(other);
		// The cancel is sent from the other package's context, so the receiver sees a sender other
		// than this app.
		app.createPackageContext("com.other", 0).sendBroadcast(new Intent("com.brirenix.notiCancel").putExtra("notiId", "com.chat"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, service.getActiveNotifications().length);
		app.sendBroadcast(new Intent("com.brirenix.notiCancel").putExtra("notiId", "com.chat"));
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling by package name removes both chat notifications, leaving the mail one alone.
		assertEquals(1, service.getActiveNotifications().length);
		assertEquals("com.mail", service.getActiveNotifications()[0].getPackageName());
	}
}
