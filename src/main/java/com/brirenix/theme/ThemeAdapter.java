/*
 * Grid adapter over Cover_Theme's parallel icon and name lists. Each cell gets a click listener
 * that either opens a confirm dialog for a built-in theme or shows the camera/album dialog for the
 * custom entry. It also builds and dismisses those dialogs, using the activity as their context.
 */
package com.brirenix.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenix.R;

public class ThemeAdapter extends BaseAdapter{

	final Cover_Theme theme;
	LayoutInflater inflater;


	/**
	 * Builds a new dialog on every call and does not show it; the caller stores it on the activity
	 * and shows it, so the buttons can dismiss it later.
	 */
	final AlertDialog buildCropDialog(){
		
		View dialogLayout = theme.getLayoutInflater().inflate(R.layout.image_crop_row, null);
		
		Button cameraButton = (Button)dialogLayout.findViewById(R.id.btn_camera_crop);
		Button albumButton = (Button)dialogLayout.findViewById(R.id.btn_gellary_crop);
		
		cameraButton.setOnClickListener(new CameraButtonListener(ThemeAdapter.this));
		albumButton.setOnClickListener(new AlbumButtonListener(ThemeAdapter.this));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(theme.self); 
		builder.setTitle(R.string.cover_theme17); 
		builder.setView(dialogLayout);			
		return builder.create();
	}
	
	/**
	 * Title and icon come from consecutive resource ids offset by position. Position 20 never
	 * reaches here, because ThemeItemClickListener routes it to the crop dialog.
	 */
	void showThemeDialog(int position){
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(theme.self);
	    dialog.setTitle(theme.getString(2131099694 + position));
	    dialog.setIcon(2130837663 + position);
	    dialog.setMessage(R.string.string_theme_setting);

	    dialog.setPositiveButton("OK", new ThemeConfirmListener(ThemeAdapter.this, position))
	    .setNegativeButton("Cancel", new CancelClickListener());
	    dialog.show();
	}
	
	/**
	 * A null or hidden dialog is ignored, so the buttons can call this even if the dialog is
	 * already gone.
	 */
	void dismissDialog(AlertDialog dialog){
		if(dialog != null && dialog.isShowing() ){
		    dialog.dismiss();
		}
	}
	
	public ThemeAdapter(Cover_Theme theme){
		
		this.theme 					= theme;
		inflater = (LayoutInflater) theme.self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount(){
		return theme.themeIcons.size();
	}

	
	@Override
	public Object getItem(int position){
		return theme.themeIcons.get(position);
	}

	
	@Override
	public long getItemId(int position){
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
	
		// Recycled cells are reused, and a fresh listener is attached on every bind so the cell
		// reports its current position.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.theme_custom, parent, false);
		}
    
		ImageView icon = (ImageView)convertView.findViewById(R.id.imageView1);
		TextView name = (TextView)convertView.findViewById(R.id.textView1);
    
		icon.setBackgroundResource(theme.themeIcons.get(position));
		name.setText(theme.themeNames.get(position));
		icon.setOnClickListener(new ThemeItemClickListener(ThemeAdapter.this, position));
	
		return convertView;
    }
}
