/*
 * Hosts a camera page with a start button that opens a live preview, plus flash, zoom, shutter and
 * close controls and a thumbnail of the newest saved photo. The small listener classes each hold
 * this fragment and read or write its package-private fields directly, so those fields are the
 * shared state. onCreate stores the context, and onCreateView inflates the layout and hides the
 * gallery popup. setupViews runs when the camera is opened and adds the preview surface and wires
 * the controls. The surface callbacks then open the camera when the surface is created, configure
 * and start the preview when it changes, and release the camera when it is destroyed.
 */
package com.brirenix.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirenix.LockScreenView;
import com.brirenix.R;

import java.io.IOException;

public class CameraFragment extends Fragment implements SurfaceHolder.Callback {
	/**
	 * Null until surfaceCreated runs and again after surfaceDestroyed; the flash, zoom and shutter
	 * listeners call it directly.
	 */
	Camera camera;
	/**
	 * Records whether startPreview has run, so surfaceChanged stops a running preview before it
	 * reconfigures the camera.
	 */
	boolean previewing = false;
	Context context = null;
	LayoutInflater inflater = null;
	CameraSurfaceView preview = null;
	ImageButton shutterButton =null;
	ImageButton flashButton =null;
	SurfaceHolder holder = null;
	
	// 0 = off, 1 = torch, 2 = auto
	int flashMode = 0;
	/**
	 * The value flashMode is reset to each time setupViews runs, matching the off icon set there.
	 */
	final int initialFlash = 0;
	
	ImageView closeImage, zoomInImage, zoomOutImage, thumbImage;
	RelativeLayout rootLayout;
	FrameLayout cameraContainer;
	FrameLayout galleryPopup;
	TextView galleryPopupText, startCameraText;
	Button galleryOkButton, galleryCancelButton;
	
	Activity activity = null;
	ImageButton cameraButton = null;
	
	/**
	 * Static, so all instances share it. It is set by OpenCameraClickListener and cleared by
	 * CloseClickListener and onPause().
	 */
	public static boolean cameraOpen;
    Typeface typeface = null;
	
	/**
	 * Keeps the activity from getActivity() and its application context, which later methods rely on, and
	 * loads the label font.
	 */
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Titillium.ttf");
    }

	/**
	 * Reads preferences through context, so onCreate() must have run first. The gallery popup starts
	 * hidden and only ThumbClickListener shows it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.activity_page3_camera, container, false);
		// A missing theme falls back to the default drawable id, so the changed background applies
		// only when the stored id equals theme_zplus.
		SharedPreferences sp = context.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
		int theme = sp.getInt("soti_preference_theme", R.drawable.real_theme_dot_redwine);
		
		if(theme == R.drawable.theme_zplus){
			rootLayout.setBackgroundColor(Color.parseColor("#33000000"));
		}
		
		cameraContainer = (FrameLayout)rootLayout.findViewById(R.id.FrameLayout_for_Camera);
		// When the setting is OFF, which is also the default when unset, the show area is pushed
		// down by 30 times the rounded density: at density 2.625 the margin is 3 * 30 = 90 px.
		if(sp.getString("soti_preference_notibar","OFF").equals("OFF")){
			FrameLayout fl = (FrameLayout) rootLayout.findViewById(R.id.linearLayoutShowarea);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fl.getLayoutParams();
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int margin = Math.round(metrics.density) * 30;
			params.setMargins(0, margin, 0, 0);
			fl.requestLayout();
		}
        cameraButton = (ImageButton) rootLayout.findViewById(R.id.gotoCamerabutton);
        cameraButton.setOnTouchListener(new CameraButtonTouchListener(this));
        cameraButton.setOnClickListener(new OpenCameraClickListener(this));
        
        galleryPopup = (FrameLayout) rootLayout.findViewById(R.id.gallery_popup);
        galleryPopupText = (TextView) rootLayout.findViewById(R.id.gallery_popup_txt);
        galleryOkButton = (Button) rootLayout.findViewById(R.id.gallery_popup_ok);
        galleryCancelButton = (Button) rootLayout.findViewById(R.id.gallery_popup_cancel);
        
        // The four popup views start hidden; showGalleryPopup and the two gallery listeners always
        // toggle all four together.
        galleryPopup.setVisibility(View.GONE);
        galleryPopupText.setVisibility(View.GONE);
        galleryOkButton.setVisibility(View.GONE);
        galleryCancelButton.setVisibility(View.GONE);
        
        galleryOkButton.setOnClickListener(new GalleryOkClickListener(this));
        
        galleryCancelButton.setOnClickListener(new GalleryCancelClickListener(this));
        
        startCameraText = (TextView) rootLayout.findViewById(R.id.startCameraTxt);
        startCameraText.setTypeface(typeface);

		return rootLayout;
	}

	/**
	 * Maps 1 to torch, 2 to auto and any other value to off, then writes the parameters back to
	 * the camera, so a camera must be held when this is called.
	 */
	public void setFlashMode(int flashMode){
		Camera.Parameters cameraParams = camera.getParameters();
		
		if(flashMode == 1){
			cameraParams.setFlashMode("torch");
		}else if(flashMode == 2){
			cameraParams.setFlashMode("auto");
		}else{
			cameraParams.setFlashMode("off");
		}
		camera.setParameters(cameraParams);
	}

    @Override
    public void onResume() {
        super.onResume();
        // While the camera is open the page is broadcast as not current; otherwise it is broadcast
        // as current only when LockScreenView's call state is idle, and during a call nothing is
        // sent.
        if(cameraOpen) {
        	sendPreviewBroadcast(false);
        } else if(LockScreenView.callStatus == TelephonyManager.CALL_STATE_IDLE) {
        	sendPreviewBroadcast(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment tears down the open-camera UI the same way CloseClickListener does;
        // once the preview leaves the window its surface ends, and surfaceDestroyed releases the
        // camera.
        cameraContainer.setVisibility(View.GONE);
        cameraContainer.removeView(preview);
        cameraButton.setVisibility(View.VISIBLE);
        if(LockScreenView.callStatus == TelephonyManager.CALL_STATE_IDLE) {
        	sendPreviewBroadcast(true);
        }
        cameraOpen = false;
    }

    /**
     * Tells receivers of this action, through the isCurrentPageView extra, whether this page
     * counts as current: true while the camera is closed, false while it is open.
     */
    void sendPreviewBroadcast(boolean isCurrentPageView) {
    	Intent i = new Intent("com.LockScreenView.visibleCurrentPageView");
    	i.putExtra("isCurrentPageView",isCurrentPageView);
    	context.sendBroadcast(i);
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// A running preview is stopped before preview and picture sizes are changed below.
		if (previewing) {
			camera.stopPreview();
			previewing = false;
		}

		// Configuration is skipped when no camera is held.
		if (camera != null){
			try {
                Camera.Parameters parameters = camera.getParameters();

                // some Samsung device
                if(Build.MANUFACTURER.equalsIgnoreCase("samsung")){
                    if (Build.MODEL.contains("G906") || Build.MODEL.contains("G900")) {
                        parameters.setPreviewSize(960, 960);
                        parameters.setPictureSize(2976, 2976);
                    } else if (Build.MODEL.contains("N91") || Build.MODEL.contains("G92")) {
                        parameters.setPreviewSize(720, 720);
                        parameters.setPictureSize(2976, 2976);
                    }else if(Build.MODEL.contains("N900")){
                        parameters.setPreviewSize(970, 970);
                        parameters.setPictureSize(3096, 3096);
                    }else if(Build.MODEL.contains("N750")){
                        parameters.setPreviewSize(720, 720);
                        parameters.setPictureSize(2448, 2448);
                    }
                }else if(Build.MANUFACTURER.equalsIgnoreCase("lge")){
                    if (Build.MODEL.contains("F340") || Build.MODEL.contains("F320")) {
                        parameters.setPreviewSize(1170, 720);
                        parameters.setPictureSize(3264, 2448);
                    }
                }

                // Continuous-picture focus and a 90-degree JPEG rotation apply on every device;
                // the rotation matches the 90-degree display orientation set in surfaceCreated.
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                parameters.setRotation(90);
                camera.setParameters(parameters);
				// Uses the holder field set in setupViews, which is the holder this fragment
				// registered its callback on.
				camera.setPreviewDisplay(this.holder);
				camera.startPreview();
				previewing = true;
			} catch (IOException e) {e.printStackTrace();}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the first back-facing camera; this runs only after setupViews has registered this
		// fragment on the preview holder.
		camera = Camera.open();
		camera.setDisplayOrientation(90);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stopping and releasing frees the camera for other users, and clearing the field lets
		// surfaceChanged see that no camera is held.
		camera.stopPreview();
		camera.release();
		camera = null;
		previewing = false;
	}
	
	public void setupViews(){
		getActivity().getWindow().setFormat(PixelFormat.UNKNOWN);
		// onPause and the close listener remove the preview, so on a reopen none is found and a
		// new CameraSurfaceView is created. It is inserted at index 0 so that the controls drawn
		// after it stay on top.
		preview = (CameraSurfaceView)rootLayout.findViewById(R.id.camerapreview);
		
		if(preview == null){
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			preview = new CameraSurfaceView(activity);
			cameraContainer.addView(preview, 0, params);
		}
		
		holder = preview.getHolder();
		// Registering this fragment lets the surface lifecycle drive the camera; the push-buffers
		// type is needed for camera preview on old platform versions and ignored on newer ones.
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// Call Flash On/Off/Auto Button
		flashButton = (ImageButton) rootLayout.findViewById(R.id.image_flash);
		flashButton.setImageResource(R.drawable.camera_off);
		// Only the field and icon are reset here; the camera's flash parameter is not touched.
		flashMode = initialFlash;
			
		closeImage = (ImageView) rootLayout.findViewById(R.id.close_imageView);
		closeImage.setOnClickListener(new CloseClickListener(this));

		closeImage.setOnTouchListener(new CloseTouchListener(this));
        
        shutterButton = (ImageButton) rootLayout.findViewById(R.id.takepicture);
        // Enabled on every open; ShutterClickListener disables it for a capture and
        // SavePictureCallback enables it again.
        shutterButton.setEnabled(true);
        shutterButton.setOnTouchListener(new ShutterTouchListener(this));
       
        // Only the JPEG callback does any work; the shutter and raw callbacks are empty.
        Camera.ShutterCallback shutterCallback = new EmptyShutterCallback(this);
        Camera.PictureCallback rawCallback = new EmptyPictureCallback(this);
        Camera.PictureCallback jpegCallback = new SavePictureCallback(this);

                
        shutterButton.setOnClickListener(new ShutterClickListener(this, shutterCallback, rawCallback, jpegCallback));
        
        flashButton.setOnClickListener(new FlashClickListener(this));
        
        zoomInImage = (ImageView) rootLayout.findViewById(R.id.zoomin_imageView);
        zoomInImage.setOnClickListener(new ZoomInClickListener(this));
        
        zoomOutImage = (ImageView) rootLayout.findViewById(R.id.zoomout_imageView);
        zoomOutImage.setOnClickListener(new ZoomOutClickListener(this));
        
        thumbImage = (ImageView) rootLayout.findViewById(R.id.thumb);
        
        // An empty path asks for the newest saved capture; if there is none, the thumbnail stays
        // hidden until ThumbnailUpdater shows it after a save.
        Drawable thumbnail = loadThumbnail("");
        if(thumbnail != null) {
        	thumbImage.setImageDrawable(thumbnail);
        } else {
        	thumbImage.setVisibility(View.GONE);
        }
        thumbImage.setOnClickListener(new ThumbClickListener(this));
	}

    public void showGalleryPopup() {
    	galleryPopup.setVisibility(View.VISIBLE);
        galleryPopupText.setVisibility(View.VISIBLE);
        galleryOkButton.setVisibility(View.VISIBLE);
        galleryCancelButton.setVisibility(View.VISIBLE);
	}

	/** Loads the given image, or the latest captured one when the path is empty. */
	Drawable loadThumbnail(String thumbnailPath) {
		String fileName = thumbnailPath;
        if(thumbnailPath.equals("")) {
        	// Finds image paths that contain CoverView/CV, newest modification first, which
        	// matches the directory and name prefix SavePictureCallback writes.
        	final String[] fileProjection = { android.provider.MediaStore.Images.Media.DATA};
        	Uri picturesUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	        // find the latest captured photo
	        Cursor c = getActivity().getContentResolver().query(picturesUri, fileProjection, android.provider.MediaStore.Images.Media.DATA + " LIKE ? ",
	    			new String[]{"%CoverView/CV%"}, android.provider.MediaStore.Images.Media.DATE_MODIFIED + " desc");
	
	    	// A null cursor or zero rows means there is no capture, so the method returns null and
	    	// setupViews hides the thumbnail.
	    	if (c==null || c.getCount()<1) {
	    		if (c != null) {
	    			c.close();
	    		}
	    		return null;
	       	}
	
	    	int columnIndex = c.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
	    	c.moveToFirst();
	    	fileName = c.getString(columnIndex);
	    	if( c != null ) {
	    		c.close();
	    	}
        }
		// A null stored path gives null directly; otherwise the file is decoded, which may also
		// yield null if it cannot be read.
		return (fileName != null) ? Drawable.createFromPath(fileName) : null;
	}
}
