/*
 * Runs the first screen: when getApiClient().d() returns false it shows the login area, checks
 * Google Play services, wires the sign-in buttons and starts a contacts loader that fills the
 * email autocomplete; otherwise it hides that area. Email sign-in goes through connectClient,
 * which validates the fields and runs a LoginTask while setSignInState swaps the form for a
 * progress view. When the base class calls dismissProgress, the account name is sent over HTTP
 * with one fallback host. The screen then either opens LockScreenPreference and finishes, or shows
 * an error and signs out; a stored registration state can skip the server check.
 */
package com.brirenix;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First screen with G+ login
 */
public class Login extends BaseSignInActivity implements LoaderManager.LoaderCallbacks {

    /**
     * A dummy authentication store containing known user names and passwords.
     */
    static final String[] sampleCredentials = new String[]{
            "foo@example.com:hello", "bar@example.com:world"
    };
    
    SharedPreferences prefs;

    /**
     * Read from "soti_preference_is_reg" in dismissProgress; the value "registeredforNOTE4" lets
     * preferences open without a server reply or without sign-in.
     */
    String registrationState;

    /**
     * Google+
     */

    private SignInButton signInButton;
    private TextView notiText;

    /**
     * Keep track of the login task.
     */
    LoginTask loginTask = null;

    /**
     * UI references.
     */
    private AutoCompleteTextView emailView;

    EditText passwordView;

    View progressView;

    View formView;
    private LinearLayout loginArea;

    /**
     * Set only when Google Play services are unavailable, and shown as a non-cancelable alert.
     */
    AlertDialog errorDialog = null;

    private void populateAutoComplete(List emailAddressCollection) {
        ArrayAdapter adapter = new ArrayAdapter(Login.this, android.R.layout.simple_dropdown_item_1line, emailAddressCollection);
        emailView.setAdapter(adapter);
    }

    private boolean isEmailValid(String email) {
        // Only checks for an "@", so "a@b" passes and "ab.com" fails.
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        // Needs at least five characters: "abcd" fails, "abcde" passes.
        return password.length() > 4;
    }
    
    private void openPreferences(String gAcnt) {  	
    	// The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to
    	// start from it; finish() then removes this screen from the back stack.
    	Context context=getApplicationContext();
    	Intent loginIntent = new Intent(context, LockScreenPreference.class);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		loginIntent.putExtra("googleAcnt", gAcnt);
		context.startActivity(loginIntent);
		finish();
    }

    private String fetchServerResponse(String acnt) {    	
    	// URLEncoder.encode throws on null, so a missing account becomes an empty parameter.
    	if(acnt==null)
    		acnt = "";
    	String myResult = "";
    	DefaultHttpClient httpWindowViewCover = new DefaultHttpClient();        

		SharedPreferences loginPrefs = getSharedPreferences("PrefName",MODE_PRIVATE);
		// The stored "soti_preference_reg" value is sent as the msg parameter and is empty when it
		// was never set.
		String soti = loginPrefs.getString("soti_preference_reg", "");
    	
    	try{
    		HttpPost httpPostWindowViewCover = new HttpPost("http://www.primary-server.example:8080/windowviewcover/JSONServer.jsp" + "?acnt=" + URLEncoder.encode(acnt, "utf-8") + "&msg="+URLEncoder.encode(soti, "utf-8")+"&islogin=login");
			HttpParams httpParams = httpWindowViewCover.getParams();
			// 3000 ms bounds both connecting and waiting for data, so an unreachable first host
			// fails quickly enough for the second to be tried.
			int TIMEOUT_MILLISEC = 3000;
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);	
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpResponse response = httpWindowViewCover.execute(httpPostWindowViewCover);
			BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"utf-8"));
			
			String line = null;
			
			while((line = in.readLine()) != null){
				myResult += line;
			}
    	}catch(Exception e){
    		e.printStackTrace();
    		// Any failure of the first request, including a timeout, retries the same query
    		// against the second host with the same client and its timeouts.
    		try{
    			HttpPost httpPostWindowViewCover = new HttpPost("http://backup-server.example:8080/windowviewcover/JSONServer.jsp" + "?acnt=" + URLEncoder.encode(acnt, "utf-8") + "&msg="+URLEncoder.encode(soti, "utf-8")+"&islogin=login");
				HttpParams httpParams = httpWindowViewCover.getParams();
				int TIMEOUT_MILLISEC = 3000;
				HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);	
				HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
				HttpResponse response = httpWindowViewCover.execute(httpPostWindowViewCover);
				BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"utf-8"));
				
				// Cleared because the first attempt may have appended part of a body before it
				// failed.
				myResult = "";
				String line = null;
				
				while((line = in.readLine()) != null){
					myResult += line;
				}
    		}catch(Exception e2){    		
    			httpWindowViewCover.getConnectionManager().shutdown();
    			// An empty string is the failure signal that dismissProgress checks.
    			myResult = "";
    		}
    	}
    	
    	return myResult;
	}
    
    /**
     * Turns a body like {"List":[{"acnt":"x","msg":"y"}]} into rows of {acnt, msg}; two entries
     * give a 2x2 array. Empty or malformed input returns null, and a bad entry midway leaves that
     * row and later ones unfilled, because the array is allocated before the loop.
     */
    private String[][] parseAccountList(String data){
    	String[][] tempList = null;

    	try {
    		JSONObject json = new JSONObject(data);
    		JSONArray checkList = json.getJSONArray("List");
    		
    		String[] keyName = {"acnt", "msg"};
    		tempList = new String[checkList.length()][keyName.length];
    		
    		for(int i=0; i<checkList.length(); i++){
    			JSONObject checkObj = checkList.getJSONObject(i);
    			for(int j=0; j<keyName.length; j++)
    				tempList[i][j] = checkObj.getString(keyName[j]);
    		}
    	}catch (JSONException e) {
    		e.printStackTrace();
    	}
    	
    	return tempList;    	
    }

    private void resolveConnectionError() {        
        // Starts loader 0 with this activity as the callbacks, which leads to onCreateLoader and
        // then onLoadFinished filling the email autocomplete.
        getLoaderManager().initLoader(0, null, this);
    }

    private boolean checkPlayServices() {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    public void populateEmails(Loader cursorLoader, Cursor cursor) {
        List emails = new ArrayList();
        // On an empty cursor, moveToFirst leaves it after the last row, so the loop adds nothing
        // and the adapter gets an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Column 0 is the first column of ContactEmailQuery.EMAIL_PROJECTION.
            emails.add(cursor.getString(0));
            cursor.moveToNext();
        }
        
        populateAutoComplete(emails);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void setSignInState(final boolean show) {
        final int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // From API 13 the form and progress views fade over the platform's short animation time,
        // with listeners given the same show flag; older versions just switch visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new HideAfterAnimationListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new ShowAfterAnimationListener(this, show));
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);

        }
    }

    public void connectClient(){

        if (loginTask != null) {
            return;
        }

        emailView.setError(null);
        passwordView.setError(null);

        String email = emailView.getText().toString();
        String password = passwordView.getText().toString();
        
        boolean cancel = false;
        View focusView = null;

        
        // The password is checked first and an empty one is accepted; because the email check runs
        // after it, an email error takes the focus when both fields fail.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
        	 passwordView.setError(getString(R.string.error_invalid_password));
             focusView = passwordView;
             cancel = true;
        }  
        
        if (TextUtils.isEmpty(email)) {
            emailView.setError(getString(R.string.error_field_required));
            focusView = emailView;
            cancel = true;
        } else if (!isEmailValid(email)) {
            emailView.setError(getString(R.string.error_invalid_email));
            focusView = emailView;
            cancel = true;
        }
        

        if (cancel) {
            focusView.requestFocus();
        } else {
            // Swaps the form for the progress view, then runs LoginTask with the entered values.
            setSignInState(true);

            loginTask = new LoginTask(this, email, password);
            loginTask.execute((Void) null);
        }       
    }

	@Override
	protected void updateSignInUi(boolean state) {
		
		setSignInState(state);
	}

	@Override
	protected void onSignInSuccess() {
		((Button) findViewById(R.id.plus_sign_out_button)).setOnClickListener(new LoginOptionClickListener(this));
        ((Button) findViewById(R.id.plus_disconnect_button)).setOnClickListener(new LoginSecondaryClickListener(this));
	}

	@Override
	protected void dismissProgress() {
		// The value from getApiClient().d() hides the notice text and sign-in button when true and
		// decides below whether the server is contacted.
		boolean isLogined = getApiClient().d();
		notiText.setVisibility(isLogined?View.GONE:View.VISIBLE);
    	signInButton.setVisibility(isLogined?View.GONE:View.VISIBLE);  
      
		prefs = getSharedPreferences("PrefName",MODE_PRIVATE);
		registrationState = prefs.getString("soti_preference_is_reg", "");
		if(isLogined){			
    		String gcnt = getApiClient().a();    			
    		
    		String resultStr = fetchServerResponse(gcnt);
    		// Example: signed in, both hosts fail so the result is empty, and the state is not
    		// "registeredforNOTE4", so a toast is shown and signOut runs; with that state the
    		// empty body is parsed and preferences still open.
    		if("".equals(resultStr) && !"registeredforNOTE4".equals(registrationState)){
    			Toast.makeText(getApplicationContext(), "서버와의 연결에 실패 했습니다. 네트워크 연결을 확인해 주시기 바랍니다.", 6000).show();
    			signOut();
    		}else{
    			parseAccountList(resultStr);
    			openPreferences(gcnt);
    		}
    	}else{    		
    		if("registeredforNOTE4".equals(registrationState)){
    			// With no sign-in but a registered state, preferences open under the account name
    			// "temp".
    			openPreferences("temp");
    		}
    	}		
	}

	@Override
	protected void onSignOut() {
		
	}

	@Override
	protected void onConnectionLost() {
		
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);  
        // Turns on StrictMode's default detection for this process.
        StrictMode.enableDefaults();
        
        loginArea = (LinearLayout) findViewById(R.id.login_area);
    	if(!getApiClient().d()){
            loginArea.setVisibility(View.VISIBLE);
            // Find the Google+ sign in button.
            signInButton = (SignInButton) findViewById(R.id.plus_sign_in_button);
            notiText =  (TextView) findViewById(R.id.noti_textview);
            
            
            /**
             * Check Google play service
             */

            if (checkPlayServices()) {

            	signInButton.setOnClickListener(new LoginClickListener(this));

            	// emailView is assigned before resolveConnectionError starts the loader, since
            	// onLoadFinished sets its adapter.
            	emailView = (AutoCompleteTextView) findViewById(R.id.email);
            	resolveConnectionError();

            	passwordView = (EditText) findViewById(R.id.password);
            	passwordView.setOnEditorActionListener(new LoginEditorActionListener(this));

            	Button emailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
            	emailSignInButton.setOnClickListener(new LoginAttemptListener(this));

            	formView = findViewById(R.id.login_form);
            	progressView = findViewById(R.id.login_progress);
            	findViewById(R.id.email_login_form);
            	findViewById(R.id.plus_sign_out_buttons);
        	} else {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.alertTitle);
                builder.setMessage(R.string.googleerroralertBody);
                builder.setCancelable(false);
                // With setCancelable(false), the OK button handled by ErrorDialogDismissListener
                // is the only way to close the alert.
                builder.setPositiveButton(R.string.string_ok, new ErrorDialogDismissListener(this));

                errorDialog = builder.create();
                errorDialog.show();
            }        	
    	} else 
    		loginArea.setVisibility(View.GONE);
        
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        // Reads the device owner's profile data rows whose MIME type is email, with primary
        // addresses first.
        return new CursorLoader(this, Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY), ContactEmailQuery.EMAIL_PROJECTION, ContactsContract.Contacts.Data.MIMETYPE + " = ?", new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}, ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }

    @Override
    public void onLoadFinished(Loader cursorLoader, Object data) {
        populateEmails(cursorLoader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader cursorLoader) {

    }

}
