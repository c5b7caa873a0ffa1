/*
 * Exercises the music page of LockScreenView end to end. The test registers a media row whose file
 * is a PNG cover, builds the activity and sends a metachanged broadcast. It then checks that the
 * title, play icon and scaled cover follow that broadcast. Next it clicks play, next and previous
 * and waits for the matching musicservicecommand broadcasts. It then sets up a resolvable player
 * so the list popup's OK can start it. Finally it detaches and reattaches the fragment to count
 * the MusicReceiver registrations left.
 */
package com.brirenix.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brirenix.LockScreenView;
import com.brirenix.R;
import com.brirenix.TableProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;

/** The music page of the cover screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicPageTest {

	/**
	 * Holds the cover PNG and deletes it when the test ends.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();

	private static void idle() {
		// Runs what is queued on the main looper, such as broadcast deliveries and posted view
		// updates, so the views can be checked right after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Steps the main looper until a command with the given extra was broadcast from its thread. */
	private void awaitCommand(String command) throws InterruptedException {
		// Checks the recorded broadcasts up to 200 times, sleeping 10 ms between checks, so it
		// gives up after about two seconds. getBroadcastIntents keeps every broadcast of the test,
		// so a matching command sent earlier also counts.
		for (int i = 0; i < 200; i++) {
			for (Intent intent : shadowOf(app).getBroadcastIntents())
				if ("com.android.music.musicservicecommand".equals(intent.getAction()) && command.equals(intent.getStringExtra("command")))
					return;
			Thread.sleep(10);
		}
		throw new AssertionError("no " + command);
	}

	@Test
	public void musicPageFollowsBroadcastsAndSendsCommands() throws Exception {
		File art = temp.newFile("art.png");
		try (FileOutputStream out = new FileOutputStream(art)) {
			// A 400×400 bitmap saved as PNG; PNG is lossless, so the quality of 100 has no effect.
			Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Registers a media row for album 7 and points the returned entry's file at the PNG, which
		// the page is expected to load as its cover.
		TableProvider.register("media", "media", "album_id, artist, title", new Object[] { "7", "Band", "Song" }).file = art;
		ActivityController<LockScreenView> controller = Robolectric.buildActivity(LockScreenView.class).setup();
		// Runs the work that setup posted, so the pager has made its pages before they are looked
		// up.
		idle();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		// instantiateItem at position 0 hands back the adapter's music page fragment, whose views
		// the test reads directly.
		MusicPageFragment music = (MusicPageFragment) pager.getAdapter().instantiateItem(pager, 0);

		// After idle delivers this broadcast, the title shows the track; because playing is true,
		// the button shows the pause icon.
		app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("track", "Song").putExtra("artist", "Band").putExtra("playing", true));
		idle();
		assertEquals("Song", music.titleView.getText().toString());
		assertEquals(R.drawable.music_pause_icon, shadowOf(music.playButton.getDrawable()).getCreatedFromResId());
		// The cover arrives later than the text. Each pass sleeps 10 ms and idles the looper so a
		// posted result is applied. The loop stops once the fallback cover is replaced, or after
		// 200 passes.
		for (int i = 0; i < 200 && shadowOf(music.coverView.getDrawable()).getCreatedFromResId() == R.drawable.fallback_cover; i++) {
			Thread.sleep(10);
			idle();
		}
		// The 400-pixel source comes out 369 pixels wide, so the page scales the art rather than
		// showing the file's bitmap as it is.
		assertEquals(369, ((BitmapDrawable) music.coverView.getDrawable()).getBitmap().getWidth());

		// Music is playing, so the play button is expected to send pause. Next and previous
		// follow, and each is waited for in turn.
		music.playButton.performClick();
		awaitCommand("pause");
		music.nextButton.performClick();
		awaitCommand("next");
		music.prevButton.performClick();
		awaitCommand("previous");

		// The manufacturer set here, plus a launcher activity registered for the player package,
		// is the setup under which the popup's OK is expected to start that package.
		ShadowBuild.setManufacturer("samsung");
		ResolveInfo player = new ResolveInfo();
		player.activityInfo = new ActivityInfo();
		player.activityInfo.packageName = "com.sec.android.app.music";
		player.activityInfo.name = "com.sec.android.app.music.MusicActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.sec.android.app.music"), player);
		music.listButton.performClick();
		assertEquals(View.VISIBLE, music.popupLayout.getVisibility());
		music.popupOkButton.performClick();
		// getNextStartedActivity takes the intent the activity started most recently.
		assertEquals("com.sec.android.app.music", shadowOf(controller.get()).getNextStartedActivity().getComponent().getPackageName());
		assertEquals(View.GONE, music.popupLayout.getVisibility());

		// The page's view made again leaves one music receiver registered.
		FragmentManager fragments = music.getFragmentManager();
		// detach destroys the fragment's view and attach creates it again;
		// executePendingTransactions runs each step at once instead of leaving it on the looper.
		fragments.beginTransaction().detach(music).commit();
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(music).commit();
		fragments.executePendingTransactions();
		// A count of 2 would mean the first view's receiver survived the detach; a count of 0
		// would mean the new view registered none.
		assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof MusicReceiver).count());
	}
}
