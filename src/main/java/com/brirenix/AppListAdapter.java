/*
 * Binds a list of PackageInfo entries to rows showing an icon, a label and a checkbox, where the
 * checkbox reflects whether the package name appears in the "wincover" string of the "PrefName"
 * preferences. Each bound checkbox gets a PackageToggleListener, which edits that string through
 * this adapter's prefs and editor.
 */
package com.brirenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class AppListAdapter extends ArrayAdapter {
	
	List apps;
	LayoutInflater inflater;
	SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ImageView iconView;
    CheckBox checkBox;
    TextView labelView; 
	final ExceptionApp app;
	
	
	@SuppressWarnings("unchecked")
	public AppListAdapter(ExceptionApp app, Context context, int layout, List packages) {
		
		super(context, layout, packages);
		this.app = app;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.apps = packages;
		prefs = app.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
		// The editor is created once and shared by every PackageToggleListener, which writes
		// through it and commits.
		prefsEditor = prefs.edit();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// Rows are recycled: a passed-in view is reused, and all of its children are rebound
		// below, so no state from the earlier position survives.
		if (view == null) view = inflater.inflate(R.layout.exception_app_item, null);
	
		iconView = (ImageView) view.findViewById(R.id.exception_app_icon);
		checkBox = (CheckBox) view.findViewById(R.id.exception_app_checkbox);
		labelView = (TextView) view.findViewById(R.id.exception_app_text);
		
		iconView.setImageDrawable(((PackageInfo)apps.get(position)).applicationInfo.loadIcon(app.getPackageManager()));

        String packageLabel = ((PackageInfo)apps.get(position)).applicationInfo.loadLabel(app.getPackageManager()).toString();
        String packageName = ((PackageInfo)apps.get(position)).applicationInfo.packageName;
        
        labelView.setText(packageLabel);
        
        // "wincover" holds each package name in brackets, so membership is a whole-name test.
        if(prefs.getString("wincover", "").contains("[" + packageName + "]")){
 			   checkBox.setChecked(true);
 		}
        else{
        	checkBox.setChecked(false);
        }
        
        // A new listener is attached on every bind so a recycled checkbox toggles the package now
        // shown at this position, not the one it first held.
        checkBox.setOnClickListener(new PackageToggleListener(this, packageName));
        
        return view;
	}
	

}
