package com.brirenix;

import android.view.View;

class PackageToggleListener implements View.OnClickListener{
	
	PackageToggleListener(AppListAdapter adapter, String packageName){
		this.adapter = adapter;
		this.packageName = packageName;
	}
	private final String packageName;
	final AppListAdapter adapter;
	
	@Override
	public void onClick(View v) {
		
		// Adds the name in brackets to "wincover" when it is absent and removes every occurrence when
		// it is present.
		String stringPref = adapter.prefs.getString("wincover", "");
		
		//if preference does not include clicked package name...
		if(!stringPref.contains("[" + packageName + "]")){
			//if clicked on but not in preference then add..
 			   String newPref = stringPref + "[" + packageName + "]";
 			   
 			   //putting new preferences in
 			   adapter.prefsEditor.putString("wincover", newPref);
 		}
 		else{
 			//if our preference contain the clicked app then remove it.
 			   String newPref = stringPref.replace("[" + packageName + "]", "");
 			   
 			   //putting new preferences in
 			   adapter.prefsEditor.putString("wincover", newPref);
 		}
 		
 		// Redraws the rows so each checkbox matches the edited value. commit writes to disk
 		// synchronously.
 		adapter.notifyDataSetChanged();
 		adapter.prefsEditor.commit();
	}
}
