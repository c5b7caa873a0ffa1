/*
 * Theme picker activity. It fills two parallel lists of icons and names, shows them in a grid
 * through ThemeAdapter, and stores the chosen theme in preferences before finishing. For the last,
 * custom entry, the adapter's dialog calls takePhoto or pickAlbum, and each starts an activity for
 * result. onActivityResult handles request codes 0 (camera), 1 (album) and 2 (crop) by copying or
 * cropping the picture into one fixed file, then records the custom theme. captureUri carries the
 * picture between these steps and is saved in the instance state.
 */
package com.brirenix.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.widget.GridView;

import com.brirenix.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Cover_Theme extends Activity {

	/**
	 * Used by ThemeAdapter as the context for its dialogs.
	 */
	Activity self = this;
	GridView gallery;
 	ArrayList<Integer> themeIcons;
	ArrayList<String> themeNames;
	/**
	 * Set by ThemeItemClickListener when the custom entry is tapped and dismissed by the camera
	 * and album buttons; it is null until then.
	 */
	AlertDialog cropDialog = null;
	/**
	 * Camera output and crop target. On the album path it briefly holds the picked image's uri and
	 * is then replaced by the fixed file's uri.
	 */
	private Uri captureUri;
	
	
	/**
	 * Queries the DATA column, newest first, and takes the first row. A null uri queries the whole
	 * external image store, so the newest image is returned. No cursor or no rows gives null. The
	 * cursor is closed in both cases.
	 */
	private File resolveImagePath(Uri uri){
		
		String filePath = null;
		String[] filePathColumn = { MediaColumns.DATA };
		
		if(uri == null){
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
		
		@SuppressWarnings("deprecation")
		Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, MediaColumns.DATE_MODIFIED + " desc");
		
		if (cursor != null && cursor.getCount() >= 1) {
	        int columnIndex = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
	        cursor.moveToFirst();
	        filePath = cursor.getString(columnIndex);
	    }
	    if(cursor != null){
	    	cursor.close();
	    }
				
		return filePath != null? new File(filePath): null;
	}
	
	
	/**
	 * Copies in 4096-byte chunks until read returns a negative count. The output file is closed in
	 * finally even if a write fails, and any IOException gives false. The input stream is left for
	 * the caller to close.
	 */
	private boolean copyStream(InputStream is, File file){
        
        try{
        	OutputStream os = new FileOutputStream(file);
            try{
	            byte[] buf = new byte[4096];
	            int len;
	
	            while ((len = is.read(buf)) >= 0){
	                os.write(buf, 0, len);
	            }
            }finally{
                os.close();
            }
            
            return true;
        }catch (IOException e){
            return false;
        }
    }
	
	
	 /**
	  * The camera writes the full picture into the fixed file, and the result returns with request
	  * code 0.
	  */
	 final void takePhoto() {  	 
	       Log.i("TestImageCropActivity", "doTakePhotoAction()");
	       final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
	              
	       captureUri = createTempUri();
	       // the camera writes into the cover folder, so it must exist
	       new File("/mnt/sdcard/DCIM/CoverView").mkdirs();
	       intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
	       
	       startActivityForResult(intent, 0);
	 }	
	 
	/**
	 * Aspect extras depend on the notibar preference: "ON" gives 6:5, and anything else, including
	 * the "OFF" default, gives 12:11. The result returns with request code 1.
	 */
	final void pickAlbum(){ 
	
		Log.i("TestImageCropActivity", "doTakeAlbumAction()");
		final Intent intent = new Intent(Intent.ACTION_PICK);
	    
		intent.setType("vnd.android.cursor.dir/image");
		
	
		SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE); 	
		String tempString 		= prefs.getString("soti_preference_notibar", "OFF");
		
		if(tempString.equals("ON"))
		{
			intent.putExtra("aspectX", 6);
			intent.putExtra("aspectY", 5);
		}
		else
		{
			intent.putExtra("aspectX", 12);
			intent.putExtra("aspectY", 11);
		}
		
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Always the same file, so each new picture overwrites the previous custom image.
	 */
	private Uri createTempUri(){
		
		return Uri.fromFile(new File("/mnt/sdcard/DCIM/CoverView", "windowviewcover_theme.jpg"));
	}
	 
	/**
	 * Adds 21 entries, with index 20 being the custom image; names come from 21 consecutive string
	 * ids. It appends to the lists, so it must run once, after they are created.
	 */
	public void loadThemes(){
		for(int i=0; i<21; i++){
			// the 20 theme icons have consecutive drawable ids, the last entry is the custom image
			if(i < 20)
				themeIcons.add(2130837663 + i);
			else
				themeIcons.add(R.drawable.theme_zplus);
			
			themeNames.add(getString(2131099694 + i));
		}
	}

	
	/**
	 * Closes the input in finally; returns false if the source cannot be opened or the copy fails.
	 */
	public boolean copyFile(File src, File dst) {
        
		try{
            InputStream is = new FileInputStream(src);
            try{
            	return copyStream(is, dst);
            }finally{
            	is.close();
            }
        }catch (IOException e){
            return false;
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d("coverdev2", "onActivityResultX");
	  
		// Cancelled or failed results are ignored, so captureUri and the preferences stay
		// unchanged.
		if(resultCode != RESULT_OK)
			return;
		
		switch(requestCode){
	  	
			case 1:
			{
				Log.d("coverdev2", "PICK_FROM_ALBUM");
			
				File srcFile = null;
				captureUri = data.getData();
				srcFile = resolveImagePath(captureUri);
			
				if(srcFile != null){
					captureUri = createTempUri();
					// Destination is the fixed file, so the picked image is duplicated there
					// before anything else uses it.
					File dstFile = new File(captureUri.getPath());
				
					// mkdir creates only the last folder level, unlike mkdirs in takePhoto.
					new File("/mnt/sdcard/DCIM/CoverView").mkdir();
					// A failed copy leaves the theme preference untouched.
					if(!copyFile(srcFile, dstFile))
						return;
					
				    SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE); 	
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("soti_preference_theme", R.drawable.theme_zplus);
					editor.commit();
					
					finish();
				}else{
					return;
				}
				
				// continues with the crop request for the copied image
			}
			case 0:
			{
				Log.d("coverdev2", "PICK_FROM_CAMERA");
				final Intent intent = new Intent("com.android.camera.action.CROP"); 

				// The same uri is the crop's input and output, so the cropped image replaces the
				// file it was cut from.
				intent.setDataAndType(captureUri, "image/*");
				intent.putExtra("output", captureUri); 
		
				SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE); 	
				String tempString 		= prefs.getString("soti_preference_notibar", "OFF");
			
				if(tempString.equals("ON"))
				{
					intent.putExtra("aspectX", 6);
					intent.putExtra("aspectY", 5);
				}
				else
				{
					intent.putExtra("aspectX", 12);
					intent.putExtra("aspectY", 11);
				}
			
				intent.putExtra("noFaceDetection", true);
				startActivityForResult(intent, 2);
			
				break;
			}
			// The crop finished; the custom theme is recorded and the activity closes.
			case 2:
			{			
				Log.w("coverdev2", "CROP_FROM_CAMERA");
				Log.w("coverdev2", "mImageCaptureUri = "+captureUri);
				String imgPath = captureUri.getPath(); 
				// Drops the first four characters for the log only;
				// "/mnt/sdcard/DCIM/CoverView/windowviewcover_theme.jpg" is logged as
				// "/sdcard/DCIM/CoverView/windowviewcover_theme.jpg".
				String temp = imgPath.substring(4, imgPath.length());
				Log.w("coverdev2", "Image path = "+temp);
				
				SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE); 	
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("soti_preference_theme", R.drawable.theme_zplus);
				editor.commit();
				finish();
				
				break;
			}
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState){
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);

		// the camera or crop screen may outlive this instance; the picture's uri is kept for the next
		if(savedInstanceState != null)
			captureUri = savedInstanceState.getParcelable("captureUri");

		themeIcons 			= new ArrayList<Integer>();
		themeNames 			= new ArrayList<String>();

		// Must run before the adapter is set, because getCount and getView read these lists.
		loadThemes();

		gallery  = (GridView)findViewById(R.id.gallery);
		gallery.setAdapter(new ThemeAdapter(Cover_Theme.this));
		gallery.setVerticalSpacing(40);    	
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, so the camera or crop result still finds its file
		// after recreation.
		outState.putParcelable("captureUri", captureUri);
	}

	@Override
	public void onDestroy(){
		
		super.onDestroy();
		
		themeIcons.clear();
		themeNames.clear();
	}
}
