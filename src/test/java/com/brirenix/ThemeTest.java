/*
 * Tests the theme chooser. Its grid lists the themes, and confirming one stores that theme's
 * background drawable in the preferences and closes the screen. The last entry, the custom theme,
 * leads through a camera capture or an album pick to a crop request. answer feeds each result back
 * and returns the next request, so each flow is followed step by step. The custom-theme test
 * writes under an external-storage folder and removes only what it created.
 */
package com.brirenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brirenix.theme.Cover_Theme;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Themes (Cover_Theme): the 21 themes, choosing one, and the custom theme's camera and album paths. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("PrefName", Context.MODE_PRIVATE);

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View tap(Cover_Theme t, int position) {
		GridView grid = (GridView) t.findViewById(R.id.gallery);
		// The item view is built straight from the adapter for that position, so no layout pass is
		// needed. It is returned so its label can be read.
		View item = grid.getAdapter().getView(position, null, grid);
		item.findViewById(R.id.imageView1).performClick();
		idle();
		return item;
	}

	/** Feeds a result for the last request and returns the request that follows it, if any. */
	private static Intent answer(Cover_Theme t, Intent request, Intent data) {
		ShadowActivity shadow = shadowOf(t);
		shadow.receiveResult(request, Activity.RESULT_OK, data);
		ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
		// null means the result started no further request.
		return next == null ? null : next.intent;
	}

	@Test
	public void confirmingAThemeStoresItsBackground() {
		Cover_Theme t = Robolectric.buildActivity(Cover_Theme.class).setup().get();
		GridView grid = (GridView) t.findViewById(R.id.gallery);
		assertEquals(21, grid.getAdapter().getCount());
		// Position 20, the last of the 21 items, holds the custom theme's drawable.
		assertEquals(R.drawable.theme_zplus, grid.getAdapter().getItem(20));
		View item = tap(t, 3);
		assertEquals(t.getString(R.string.theme_dot_green), ((TextView) item.findViewById(R.id.textView1)).getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming position 3 stores a separate full-size drawable, not the one shown in the
		// grid.
		assertEquals(R.drawable.real_theme_dot_green, prefs.getInt("soti_preference_theme", 0));
		assertTrue(t.isFinishing());
	}

	@Test
	public void customThemeTakesCameraOrAlbumPicture() throws Exception {
		// the cover folder is the test's only meanwhile
		File dir = new File("/mnt/sdcard/DCIM/CoverView"), made = dir;
		// made climbs to the highest folder on the path that does not exist yet, so cleanup can
		// remove exactly the folders this test creates.
		while (!made.getParentFile().exists())
			made = made.getParentFile();
		boolean existed = dir.exists();
		try {
			// camera: capture into the cover folder, then crop, then the custom theme is stored, also
			// by a screen made anew meanwhile
			ActivityController<Cover_Theme> controller = Robolectric.buildActivity(Cover_Theme.class).setup();
			Cover_Theme t = controller.get();
			tap(t, 20);
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_camera_crop).performClick();
			Intent capture = shadowOf(t).getNextStartedActivityForResult().intent;
			assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
			// The folder already exists once the capture request is made, before any result comes
			// back.
			assertTrue(dir.isDirectory());
			Intent crop = answer(t, capture, new Intent());
			assertEquals("com.android.camera.action.CROP", crop.getAction());
			// The screen is rebuilt before the crop result arrives, to show that an instance which
			// never saw the capture still stores the custom theme.
			t = controller.recreate().get();
			shadowOf(t).callOnActivityResult(2, Activity.RESULT_OK, new Intent());
			assertEquals(R.drawable.theme_zplus, prefs.getInt("soti_preference_theme", 0));
			assertTrue(t.isFinishing());

			// album: the picked picture is copied to the cover folder
			prefs.edit().clear().commit();
			File picture = tmp.newFile("picked.jpg");
			Files.write(picture.toPath(), new byte[] {1, 2, 3});
			// The provider's media table holds the picked file's path, so the album result, whose
			// URI ends in media, resolves to that file.
			TableProvider.register("media", "media", "_data, date_modified", new Object[] {picture.getPath(), 0});
			t = Robolectric.buildActivity(Cover_Theme.class).setup().get();
			tap(t, 20);
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_gellary_crop).performClick();
			Intent pick = shadowOf(t).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			crop = answer(t, pick, new Intent().setData(Uri.parse("content://media/external/images/media")));
			// The copy in the cover folder has the same three bytes as the picked file.
			assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dir, "windowviewcover_theme.jpg").toPath()));
			assertEquals(R.drawable.theme_zplus, prefs.getInt("soti_preference_theme", 0));
			assertEquals("com.android.camera.action.CROP", crop.getAction());
		} finally {
			// If the folder already existed, only the copied theme file is deleted; otherwise the
			// whole tree from the first created folder is deleted.
			remove(existed ? new File(dir, "windowviewcover_theme.jpg") : made);
		}
	}

	private static void remove(File f) {
		// Deletion is depth first. listFiles returns null for a plain file or a missing path,
		// which ends the recursion.
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				remove(c);
		f.delete();
	}
}
