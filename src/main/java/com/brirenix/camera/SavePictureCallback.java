/*
 * Writes each captured JPEG to a fixed DCIM directory, asks the media scanner to index it, reports
 * the outcome in a toast, and restarts the preview and shutter that the capture stopped. After a
 * successful save it posts a ThumbnailUpdater so the thumbnail shows the new file.
 */
package com.brirenix.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Handles data for jpeg picture
 */
class SavePictureCallback implements Camera.PictureCallback {
    final CameraFragment owner;

    SavePictureCallback(CameraFragment fragment) {
      owner = fragment;
    }

    /**
     * Files are named CVyyMMdd-HHmmss.jpg, so two captures in the same second write to the same
     * file. If the write fails, this says so, restarts the preview, enables the shutter and
     * returns early.
     */
    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        Calendar cal = Calendar.getInstance();
    	// Calendar months are zero-based, hence the +1; the year is cut to its last two digits
    	// with %100.
    	String imageName = String.format("CV%02d%02d%02d-%02d%02d%02d.jpg", cal.get(Calendar.YEAR)%100, cal.get(Calendar.MONTH)+1, cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
        String path = "/mnt/sdcard/DCIM/CoverView/" + imageName;
        File dir = new File("/mnt/sdcard/DCIM/CoverView/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // try-with-resources closes the stream on both paths; a directory that mkdirs could not
        // create shows up here as a failed open.
        try (FileOutputStream out = new FileOutputStream(path)) {
	        out.write(data);
	        out.flush();
        } catch (Exception e) {
        	Toast.makeText(owner.activity.getApplicationContext(), "Captured image not saved.", Toast.LENGTH_SHORT).show();
        	owner.camera.startPreview();
        	owner.shutterButton.setEnabled(true);
       		return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.parse("file://"+path));
        owner.activity.sendBroadcast(intent);

        Toast.makeText(owner.activity.getApplicationContext(), "Captured image saved.", Toast.LENGTH_SHORT).show();
        // takePicture stops the preview, so it is restarted here before the shutter is enabled
        // again.
        owner.camera.startPreview();
        owner.shutterButton.setEnabled(true);
        
        if (owner.thumbImage != null) {
        	final Handler handler = new Handler();
        	handler.post(new ThumbnailUpdater(this, path));
        }
    }
}
