/*
 * Runs the app's settings screen, inflated from lock_preference and backed by the "PrefName"
 * SharedPreferences file. initPreferences binds each preference by key, copies stored values into
 * checkboxes, summaries and enabled states, and writes normalised values back. It registers this
 * activity as click listener for toggles and entries, and as change listener for the three lists.
 * onPreferenceClick routes by key: toggles store "ON" or "OFF", the service checkbox starts or
 * stops LockScreenService and CallStateService under device and notification-access conditions,
 * and other keys open activities. Both onCreate and onResume call initPreferences, so on first
 * launch it runs twice.
 */
package com.brirenix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;

import com.brirenix.customerreg.CustomerReg;
import com.brirenix.theme.Cover_Theme;

@SuppressWarnings("deprecation")
public class LockScreenPreference extends PreferenceActivity 
implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	
	CheckBoxPreference serviceCheck;
	CheckBoxPreference notibarCheck;
	CheckBoxPreference notiiconCheck;
	CheckBoxPreference autoScreenOnCheck;
	CheckBoxPreference brightnessFixCheck;
    ListPreference sensorSelect;
    ListPreference sensorDelayList;
    ListPreference coverResizingList;
    Preference namePref;
	Preference customerRegPref;
	Preference coverThemePref;
	Preference exceptionAppPref;
	/**
	 * Filled from the launching intent's extras and forwarded unchanged to CustomerReg when the
	 * registration entry is clicked.
	 */
	String googleAccount = "";
	/**
	 * Set from the intent extras, then replaced in onCreate by the stored "soti_preference_is_reg"
	 * value, so the forwarded state reflects storage rather than the extra.
	 */
	String registrationState = "";
	
	/**
	 * Holds the most recently built restart or not-supported dialog. Each new build replaces the
	 * reference.
	 */
	AlertDialog dialog = null;
	
	/**
	 * Reads this package's versionName. If the lookup throws NameNotFoundException, the trace is
	 * printed and an empty string is returned, so the summary reads "Version " with nothing after
	 * it.
	 */
	public static String getAppVersion(Context context)
	{
		String Version = "";
		try
		{
			Version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return Version;
	}
	
    private void initPreferences() {
		// Each key must exist in lock_preference, because the results are used below without null
		// checks.
		namePref = (Preference) findPreference("setting_activity_name");
    	customerRegPref = (Preference) findPreference("customer_reg");
    	coverThemePref = (Preference)findPreference("cover_Theme");
    	serviceCheck = (CheckBoxPreference) findPreference("setting_activity_service_check");
    	exceptionAppPref = (Preference)findPreference("exception_app");
        notibarCheck = (CheckBoxPreference) findPreference("notibar_setting");
        notiiconCheck = (CheckBoxPreference) findPreference("notiicon_setting");
        autoScreenOnCheck = (CheckBoxPreference) findPreference("auto_scr_on");
        brightnessFixCheck = (CheckBoxPreference) findPreference("brightness_fix");
        sensorDelayList = (ListPreference) findPreference("sensor_delay");
        sensorSelect = (ListPreference) findPreference("selectSensor");
        coverResizingList = (ListPreference) findPreference("cover_resizing");
        
        SharedPreferences pref = getSharedPreferences("PrefName", MODE_PRIVATE);
        
		// Only the exact stored string enables the service checkbox. Any other value, including
		// the empty default for a missing key, disables it and enables the registration entry
		// instead, so the two end in opposite states.
		if("registeredforNOTE4".equals(pref.getString("soti_preference_is_reg", ""))) {
			serviceCheck.setEnabled(true);
			customerRegPref.setEnabled(false);
		} else {
			serviceCheck.setEnabled(false);
			customerRegPref.setEnabled(true);
		}
        
        // Any stored value other than 1 is treated as 0 and written back. For example, a stored 2
        // becomes 0 and the delay list is disabled. The delay list is enabled only when the second
        // sensor entry is selected.
        if (pref.getInt("soti_preference_sensor_choose", 0) == 1)
        {
        	sensorDelayList.setEnabled(true);
        	sensorSelect.setValueIndex(1);
        	pref.edit().putInt("soti_preference_sensor_choose",1).commit();
        }
        else
        {
        	sensorDelayList.setEnabled(false);
        	sensorSelect.setValueIndex(0);
        	pref.edit().putInt("soti_preference_sensor_choose",0).commit();
        }
        
        // A missing value defaults to "OFF". Anything but exactly "ON" is normalised to "OFF" and
        // committed, so the key is written on every run.
        if (pref.getString("soti_preference_notibar", "OFF").equals("ON")) {
            notibarCheck.setChecked(true);
            pref.edit().putString("soti_preference_notibar","ON").commit();
        } else {
            notibarCheck.setChecked(false);
        	pref.edit().putString("soti_preference_notibar","OFF").commit();
        }
        
        // Unlike the notification bar, a missing auto screen-on value defaults to "ON", and
        // writing it back makes that default stored.
        if (pref.getString("soti_preference_autoscron", "ON").equals("ON")) {
        	autoScreenOnCheck.setChecked(true);
            pref.edit().putString("soti_preference_autoscron","ON").commit();
        } else {
        	autoScreenOnCheck.setChecked(false);
        	pref.edit().putString("soti_preference_autoscron","OFF").commit();
        }
        
        // The notification icon and brightness checkboxes get listeners, but their checked state
        // is not read from "PrefName" here.
        serviceCheck.setOnPreferenceClickListener(this);
        notibarCheck.setOnPreferenceClickListener(this);
        notiiconCheck.setOnPreferenceClickListener(this);
        autoScreenOnCheck.setOnPreferenceClickListener(this);
        brightnessFixCheck.setOnPreferenceClickListener(this);
        coverThemePref.setOnPreferenceClickListener(this);
        exceptionAppPref.setOnPreferenceClickListener(this);
        
        // Only these three ListPreferences use the change listener, which onPreferenceChange
        // relies on when it casts its argument.
        sensorDelayList.setOnPreferenceChangeListener(this);
        sensorSelect.setOnPreferenceChangeListener(this);
        coverResizingList.setOnPreferenceChangeListener(this);
        
    	customerRegPref.setOnPreferenceClickListener(this);
    	namePref.setOnPreferenceClickListener(this);

        namePref.setSummary("Version " + getAppVersion(this));   
        
        // The stored int is used directly as an index into the entries array, so it must lie
        // between 0 and the entry count minus one. A missing key gives the first entry.
        int delayTime = pref.getInt("soti_preference_sensor_delay",0);
        sensorDelayList.setSummary(sensorDelayList.getEntries()[delayTime]);
        
        // A missing cover resizing value defaults to index 2, the third entry, so this list needs
        // at least three entries.
        int coverResizingValue = pref.getInt("soti_preference_cover_resizing",2);
        coverResizingList.setSummary(coverResizingList.getEntries()[coverResizingValue]);
    }	
    
	/**
	 * Builds a dialog with one OK button that cannot be cancelled, so the user must press OK. The
	 * "PrefName" editor is handed to ServiceStopClickListener, which handles that press. The local
	 * dialog shadows the field; callers store the result themselves.
	 */
	private AlertDialog buildRestartDialog() {
		AlertDialog dialog = null;
		SharedPreferences pref = getSharedPreferences("PrefName",MODE_PRIVATE);
		DialogInterface.OnClickListener clickListener = null;
	   	final SharedPreferences.Editor edit = pref.edit();
        AlertDialog.Builder builder = new AlertDialog.Builder(this); 
        builder.setTitle(R.string.alertTitle);
        builder.setMessage(R.string.alertBody);
        builder.setCancelable(false);
        clickListener = new ServiceStopClickListener(this, edit);
        builder.setPositiveButton(R.string.string_ok, clickListener);
        
        dialog = builder.create();
        return dialog;
	}
	
	/**
	 * Has the same non-cancelable, one-button shape as the restart dialog, with
	 * DismissDialogListener handling OK.
	 */
	private AlertDialog buildNotNote4Dialog() {
		AlertDialog dialog = null;
		DialogInterface.OnClickListener clickListener = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this); 
        builder.setTitle(R.string.alertTitle);
        builder.setMessage(R.string.isnotnote4alertBody);
        builder.setCancelable(false);
        clickListener = new DismissDialogListener(this);
        builder.setPositiveButton(R.string.string_ok, clickListener);
        dialog = builder.create();

        return dialog;
	}    
    
	/**
	 * Unlike the other two dialogs, this one stays cancelable and is shown at once rather than
	 * stored in the dialog field.
	 */
	public void showSensitivityDialog() {
		DialogInterface.OnClickListener clickListener = null;

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.Sensitivity_popup_title);
        alert.setMessage(R.string.Sensitivity_popup_body);

        clickListener = new DisplaySettingsClickListener(this);
        alert.setPositiveButton(R.string.string_setting,clickListener);

        clickListener = new CancelDialogListener(this);
        alert.setNegativeButton(R.string.string_cancel,clickListener);                               
        
        alert.show();
	} 
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.layout.lock_preference);
        
        // Extras are optional. When they are absent, both fields keep their empty-string defaults.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            googleAccount = bundle.getString("googleAcnt");
            registrationState = bundle.getString("isReg");
        }
        
        initPreferences();
        
        // The secure setting lists enabled notification listeners as component names. A null value
        // counts as not enabled, and the dialog shows whenever this app's NLService component is
        // absent.
        String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if(enabledListeners == null || enabledListeners.contains("com.brirenix/com.brirenix.NLService") == false) {
    		new AlertDialog.Builder(this)
		    .setTitle(R.string.notification_setting_dlg_title)
		    .setMessage(R.string.notification_setting_dlg_body)
		    .setIcon(R.drawable.ic_launcher)
		    .setNegativeButton("OK", new NotificationAccessClickListener(this))
		    .show();
        }
		
		SharedPreferences pref = getSharedPreferences("PrefName", MODE_PRIVATE);
		// Reading storage here overrides the "isReg" extra read above.
		registrationState = pref.getString("soti_preference_is_reg", "");
        
		// An unregistered user can see this dialog on top of the notification-access dialog shown
		// above.
		if(!"registeredforNOTE4".equals(registrationState)) {
			showSensitivityDialog();
		}
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
    	String stringValue = newValue.toString();
        // The cast holds because only the three list preferences register this listener.
        ListPreference listPreference = (ListPreference) preference;
        // findIndexOfValue returns -1 for a value not in the list. That -1 is still stored, and
        // the summary becomes null.
        int index = listPreference.findIndexOfValue(stringValue);
    	if(listPreference.equals(sensorDelayList))
    	{
    		SharedPreferences pref = getSharedPreferences("PrefName",MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
    		edit.putInt("soti_preference_sensor_delay",index);
    		edit.commit();
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
            dialog = buildRestartDialog();
            dialog.show();
    	}
    	else if(listPreference.equals(sensorSelect))
    	{
    		SharedPreferences pref = getSharedPreferences("PrefName",MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
    		edit.putInt("soti_preference_sensor_choose",index);
    		edit.commit();
    		// Index 0 disables the delay list; any other index, including -1, enables it. This
    		// branch leaves the summary unchanged.
    		if(index == 0)
    		{
    			sensorDelayList.setEnabled(false);
    		}
    		else
    			sensorDelayList.setEnabled(true);
    		
	        dialog = buildRestartDialog();
	        dialog.show();
    	}
    	else
    	{
    		// Only the cover resizing list reaches here, and no restart dialog is shown for it.
    		SharedPreferences pref = getSharedPreferences("PrefName",MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
    		edit.putInt("soti_preference_cover_resizing",index);
    		edit.commit();
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
    	}
       // Returning true lets the framework also save the new value in its own storage.
       return true;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        SharedPreferences pref = getSharedPreferences("PrefName",MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
        // Each branch matches one key. A key matching no branch only reaches the final return.
        if (preference.getKey().equals("setting_activity_name")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.application_name)
            .setMessage("Window View Cover for NOTE4")
            .setNegativeButton("OK",null)
            .show();

        } else if (preference.getKey().equals("setting_activity_app_version")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.application_version)
            .setMessage("Verson " + getAppVersion(this))
            .setNegativeButton("OK",null)
            .show();
        } else if (preference.getKey().equals("setting_activity_service_check")) {
        	String currentState = pref.getString("soti_preference_reg", "");
        	String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        	// Ask for notification access only on supported devices that lack it
            if((enabledListeners != null && enabledListeners.contains("com.brirenix/com.brirenix.NLService"))
            		|| (!Build.MANUFACTURER.equalsIgnoreCase("samsung") || !Build.MODEL.contains("N91"))
            		&& !currentState.contains("SHTEST")) {
            	// Example: an unsupported device with no access and no marker passes the outer
            	// test but fails this one, so it gets the not-supported dialog and the box is
            	// unchecked.
            	if(Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.contains("N91")
            			|| currentState.contains("SHTEST")) {
                    // The checkbox toggles itself before this listener runs, so isChecked is the
                    // state the user just chose.
                    if (serviceCheck.isChecked()) {
                    	edit.putString("soti_preference","ON");
                        Intent stanbyservice = new Intent(this, LockScreenService.class);
                        startService(stanbyservice);
                        Intent callService = new Intent(this, CallStateService.class);
            			startService(callService);
                    } else {
                    	edit.putString("soti_preference","OFF");
                        Intent stanbyservice = new Intent(this, LockScreenService.class) ;
                        stopService(stanbyservice);
                        Intent callService = new Intent(this, CallStateService.class);
        				stopService(callService);
                    }    
                	edit.commit();
                } else {
                	dialog = buildNotNote4Dialog();
                	dialog.show();
                	// Unchecking undoes the toggle the click made, leaving the box off when the
                	// services were not started.
                	serviceCheck.setChecked(false);
                }
            } else {
        		new AlertDialog.Builder(this)
			    .setTitle(R.string.notification_setting_dlg_title)
			    .setMessage(R.string.notification_setting_dlg_body)
			    .setIcon(R.drawable.ic_launcher)
			    .setNegativeButton("OK", new NotificationAccessDialogListener(this))
			    .show();
        		
        		serviceCheck.setChecked(false);
        	}
        } else if(preference.getKey().equals("customer_reg")) {
            Intent intent = new Intent(getApplicationContext(), CustomerReg.class);
			intent.putExtra("googleAcnt", googleAccount);
			intent.putExtra("isReg", registrationState);
        	startActivity(intent);
        } else if (preference.getKey().equals("cover_Theme")) {
            Intent intent = new Intent(getApplicationContext(), Cover_Theme.class);
        	startActivity(intent);
        } else if (preference.getKey().equals("exception_app")) {
        	Intent intent = new Intent(getApplicationContext(), ExceptionApp.class);
        	startActivity(intent);
        }
        else if (preference.getKey().equals("notibar_setting")) {
        	
        	// Each toggle stores its new state as "ON" or "OFF". Of these toggles, only
        	// notification icon and auto screen-on also show the restart dialog.
        	if(notibarCheck.isChecked()) {
        		edit.putString("soti_preference_notibar","ON");
        	} else {
        		edit.putString("soti_preference_notibar","OFF");
        	}
        	edit.commit();
        	
        } else if (preference.getKey().equals("notiicon_setting")) {
        	
        	if(notiiconCheck.isChecked()) {
        		edit.putString("soti_preference_notiicon","ON");
        	} else {
        		edit.putString("soti_preference_notiicon","OFF");
        	}
        	edit.commit();
        	dialog = buildRestartDialog();
           	dialog.show();
		} else if (preference.getKey().equals("auto_scr_on")) {
        	
        	if(autoScreenOnCheck.isChecked()) {
        		edit.putString("soti_preference_autoscron","ON");
        	} else {
        		edit.putString("soti_preference_autoscron","OFF");
        	}
        	edit.commit();
        	dialog = buildRestartDialog();
           	dialog.show();
		} else if (preference.getKey().equals("brightness_fix")) {
        	
        	if(brightnessFixCheck.isChecked()) {
        		edit.putString("soti_preference_fixbrightness","ON");
        	} else {
        		edit.putString("soti_preference_fixbrightness","OFF");
        	}
        	edit.commit();
		}
        // Returning false leaves the click unconsumed, so the framework's default handling of the
        // preference still runs.
        return false;
    }
    
	@Override
	public void onResume() {
		SharedPreferences pref = getSharedPreferences("PrefName", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		String packages = pref.getString("wincover","");
		
		// The list is one string of bracketed package names. This package name is appended when
		// absent. For example, an empty list becomes exactly "[jp.naver.line.android]".
		if(packages.contains("[jp.naver.line.android]") == false) {
			// The commit runs only when the entry is appended, so later resumes leave the stored
			// string unchanged.
			packages += "[jp.naver.line.android]";
			editor.putString("wincover",packages);
			editor.commit();
		}
		
		// Runs before super.onResume, so every stored value is re-read and the listeners
		// re-registered each time the screen returns.
		initPreferences();
		super.onResume();
	}
}
