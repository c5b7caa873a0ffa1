/*
 * Opens the cover screen's camera page under Robolectric and drives its controls: flash cycling,
 * zoom steps, saving a shot into the cover folder, and opening the gallery from the thumbnail.
 * openCamera takes the page from the pager and presses the camera button. It then calls the
 * surface callbacks by hand, because no real surface exists, and that is what starts the preview.
 * Both tests reset the static open flag and restore the picture folder in finally, since both
 * outlive a single test.
 */
package com.brirenix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.View;

import com.brirenix.LockScreenView;
import com.brirenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The camera page of the cover screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraPageTest {

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	private static void zoom(Camera camera, int zoom, View button, int expected) {
		// Sets a maximum zoom of 30 and a starting zoom, presses the button, and checks the new
		// zoom. From the calls below: zooming in from 27 or 30 gives 30, zooming out from 27 gives
		// 21, and zooming out from 4 stops at 0.
		Camera.Parameters params = camera.getParameters();
		params.set("max-zoom", 30);
		params.setZoom(zoom);
		camera.setParameters(params);
		button.performClick();
		assertEquals(expected, camera.getParameters().getZoom());
	}

	private static CameraFragment openCamera() {
		LockScreenView view = Robolectric.buildActivity(LockScreenView.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		// Position 2 of the pager holds the camera page.
		CameraFragment page = (CameraFragment) pager.getAdapter().instantiateItem(pager, 2);
		page.cameraButton.performClick();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(page.preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		// Reports a 720 by 720 surface to the registered callbacks; after this the preview is
		// running.
		holder.emitSurfaceChanged(0, 720, 720);
		return page;
	}

	@Test
	public void cameraPageShowsPreviewAndSavesShots() {
		File dir = new File("/mnt/sdcard/DCIM/CoverView");
		File made = dir;
		// made climbs to the highest missing folder, so a tree this test creates can be removed as
		// a whole.
		while (!made.getParentFile().exists())
			made = made.getParentFile();
		boolean existed = dir.exists();
		// Names already present are remembered, so exactly one new file is expected and no older
		// file is touched during cleanup.
		List<String> before = existed ? Arrays.asList(dir.list()) : Arrays.<String>asList();
		CameraFragment page = openCamera();
		LockScreenView view = (LockScreenView) page.getActivity();
		try {
			assertTrue(CameraFragment.cameraOpen);
			assertTrue(shadowOf(page.camera).isPreviewing());

			for (String mode : new String[] { "torch", "auto", "off" }) {
				// Each press moves the flash mode one step: torch, then auto, then off.
				page.flashButton.performClick();
				assertEquals(mode, page.camera.getParameters().getFlashMode());
			}
			zoom(page.camera, 27, page.zoomInImage, 30);
			zoom(page.camera, 30, page.zoomInImage, 30);
			zoom(page.camera, 27, page.zoomOutImage, 21);
			zoom(page.camera, 4, page.zoomOutImage, 0);

			page.shutterButton.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			String[] after = dir.list();
			assertEquals(before.size() + 1, after.length);
			for (String name : after)
				assertTrue(name, before.contains(name) || name.matches("CV\\d{6}-\\d{6}\\.jpg"));
			assertEquals(View.VISIBLE, page.thumbImage.getVisibility());
			assertTrue(page.shutterButton.isEnabled());

			page.thumbImage.performClick();
			assertEquals(View.VISIBLE, page.galleryPopup.getVisibility());
			page.galleryOkButton.performClick();
			Intent gallery = shadowOf(view).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, gallery.getAction());
			assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
			assertEquals(View.GONE, page.galleryPopup.getVisibility());
		} finally {
			CameraFragment.cameraOpen = false;
			// A folder that already existed keeps its old files; otherwise the whole created tree
			// is removed.
			if (existed) {
				for (String name : dir.list())
					if (!before.contains(name))
						new File(dir, name).delete();
			} else
				delete(made);
		}
	}

	@Test
	public void shotThatCannotBeSavedLeavesCameraReady() throws Exception {
		// A file where the picture folder should be makes the write fail.
		File dir = new File("/mnt/sdcard/DCIM/CoverView");
		File aside = new File(dir + ".aside");
		File made = dir;
		while (!made.getParentFile().exists())
			made = made.getParentFile();
		// Any real folder is moved aside, and an empty file takes its name, so saving a picture
		// into it fails.
		dir.renameTo(aside);
		dir.getParentFile().mkdirs();
		dir.createNewFile();
		try {
			CameraFragment page = openCamera();
			page.shutterButton.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Captured image not saved.", ShadowToast.getTextOfLatestToast());
			// After the failed save, a toast reports it, and the camera keeps previewing with the
			// shutter enabled for another shot.
			assertTrue(shadowOf(page.camera).isPreviewing());
			assertTrue(page.shutterButton.isEnabled());
		} finally {
			CameraFragment.cameraOpen = false;
			dir.delete();
			// If there was no folder to move back, the rename fails and the created tree is
			// removed instead.
			if (!aside.renameTo(dir))
				delete(made);
		}
	}
}
