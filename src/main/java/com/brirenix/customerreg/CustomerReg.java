/*
 * Registration screen that sends a typed code, along with an account name taken from the launching
 * intent, to a server and stores the result in preferences. onCreate reads the extras, binds the
 * views and attaches the listeners. The OK image or the keyboard action calls register, which runs
 * sendRegistration, parses the reply with parseRows into the rows field and writes preferences. On
 * success it opens the lock screen preference activity and finishes this one. The request is
 * blocking and runs on whichever thread calls register; here that is the listeners' UI thread.
 */
package com.brirenix.customerreg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirenix.LockScreenPreference;
import com.brirenix.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerReg extends Activity {

	/**
	 * Package-private so the touch and click listeners in this package can reach the views and the
	 * input manager.
	 */
	EditText inputField;
	ImageView okButton;
	ImageView backgroundView;
	RelativeLayout areaLayout;
	TextView notice1View;
	TextView notice2View;
	InputMethodManager inputManager;
	
	/**
	 * response holds the last raw reply and rows its parsed form; rows is null when the reply
	 * could not be parsed.
	 */
	String 	response				= "";
	String 	account 				= "";
	String  registrationFlag 		= "";
	String 	inputCode 				= "";
	String[][] rows;
	
	/**
	 * Posts to the primary URL with 3-second connect and read timeouts and joins the reply lines
	 * without separators. Any exception retries the same query on the backup URL. If that also
	 * fails, it shuts down the connection manager and returns an empty string, which parseRows
	 * turns into null.
	 */
	private String sendRegistration(){
		
		// account is null when the launching intent had no such extra; it is replaced so the query
		// is built from a string.
		if(account == null){
			account = "";
		}
		
		DefaultHttpClient client = new DefaultHttpClient();
        String getURL = "http://www.primary-server.example:8080/windowviewcover/JSONServer.jsp";
        String getURL2 = "http://backup-server.example:8080/windowviewcover/JSONServer.jsp";
        // Stored in a field because register saves this exact value on success; for example,
        // "ab12" is sent and saved as "AB12".
        inputCode = inputField.getText().toString().toUpperCase();
        getURL = getURL+"?acnt="+Uri.encode(account)+"&msg="+Uri.encode(inputCode)+"&islogin=reg";
        getURL2 = getURL2+"?acnt="+Uri.encode(account)+"&msg="+Uri.encode(inputCode)+"&islogin=reg";
    	HttpPost post;
    	
        BufferedReader bufreader = null;
        HttpParams httpParams;
        
        try{ 
        	post = new HttpPost(getURL); 
            
            httpParams = client.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);  
            HttpConnectionParams.setSoTimeout(httpParams,3000); 
            
	        HttpResponse response = client.execute(post);
	        bufreader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "utf-8"));
			String line = null;
			String page = "";
			
			while((line = bufreader.readLine()) != null){ 
				page += line;
			} 
			
			return page;
        }catch(Exception e){ 
            e.printStackTrace(); 
        
            // the primary server failed, try the backup one
            try{
            	post = new HttpPost(getURL2);
            	
    			httpParams = client.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 3000);  
                HttpConnectionParams.setSoTimeout(httpParams,3000);
                
                HttpResponse response = client.execute(post);
                bufreader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "utf-8"));
            	String line = null;
            	String page = "";
            	              	
            	while((line = bufreader.readLine()) != null){ 
            		page += line;
            	} 
				
            	return page;
            	
            }catch(Exception ee){ 
            	client.getConnectionManager().shutdown(); 
            	return "";
            }
        }
	}
	
	
	/**
	 * Expects an object whose "List" array holds objects with "acnt" and "msg"; each row becomes
	 * [acnt, msg]. For example, {"List":[{"acnt":"x","msg":"1"}]} gives {{"x","1"}}. A missing key
	 * or text that is not JSON, including an empty reply, gives null.
	 */
	private String[][] parseRows(String data){
		
		String[][] rows = null;
		
		try {
			JSONObject jsonobj = new JSONObject(data);
			JSONArray  jsonarray = jsonobj.getJSONArray("List");
			String[] titles = {"acnt", "msg"};
			
			rows = new String[jsonarray.length()][titles.length];
			for(int i=0; i<jsonarray.length(); i++){ 
				jsonobj = jsonarray.getJSONObject(i);
			
				for(int k=0; k<titles.length; k++){
					rows[i][k] = jsonobj.getString(titles[k]);
				} 
            }
			
		} catch (JSONException e) { 
			e.printStackTrace();
			rows = null;
		}   
		
		return rows;
	}
	
	
	/**
	 * Only the first row's msg decides the outcome. "1" stores the code and the registered marker,
	 * then opens the lock screen. "2" and "3" show different failure toasts and clear the marker.
	 * Any other value changes nothing but still commits.
	 */
	final void register(){			
		response = sendRegistration();
		rows = parseRows(response);
		
        SharedPreferences prefs 		= getSharedPreferences("PrefName", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit(); 
		
		// A null result skips everything, so no toast appears and no preference is written.
		if(rows != null){
			if("1".equals(rows[0][1])){
				editor.putString("soti_preference_reg", inputCode);
				editor.putString("soti_preference_is_reg", "registeredforNOTE4");
				Toast.makeText(getApplicationContext(), R.string.certification_complete, 6000).show();
				openLockScreen();
			}else if("2".equals(rows[0][1])){
				Toast.makeText(getApplicationContext(), R.string.certification_fail_used_num, 6000).show();
				editor.putString("soti_preference_is_reg", "");
			}else if("3".equals(rows[0][1])){
				Toast.makeText(getApplicationContext(), R.string.certification_fail_wrong_num, 6000).show();
				editor.putString("soti_preference_is_reg", "");
			}
			
			// Still runs on success, because finish() inside openLockScreen does not stop this
			// method.
			editor.commit();
		}
	}
	
	
	/**
	 * Started from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
	 * required to launch it.
	 */
	private void openLockScreen(){
		
	    Context context = getApplicationContext();
	    	    
	    Intent intent = new Intent(context, LockScreenPreference.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(intent);
	    
	    finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.customer_reg);
		// The launching intent must carry extras; getExtras() returns null otherwise and the next
		// line would throw.
		Bundle extras = getIntent().getExtras();
		account = extras.getString("googleAcnt");
		registrationFlag = extras.getString("isReg");
		
		okButton 		= (ImageView)findViewById(R.id.reg_ok);
		inputField 		= (EditText)findViewById(R.id.reg_input);
		backgroundView 	= (ImageView)findViewById(R.id.reg_bg);		
		areaLayout 		= (RelativeLayout)findViewById(R.id.reg_area);
		notice1View		= (TextView)findViewById(R.id.reg_noti1);
		notice2View		= (TextView)findViewById(R.id.reg_noti2);
		inputManager	= (InputMethodManager)getSystemService("input_method");
        
		okButton.setOnClickListener(new RegOkClickListener(this));
		inputField.setOnEditorActionListener(new EditorActionListener(this));
		backgroundView.setOnTouchListener(new BackgroundTouchListener(this));
		areaLayout.setOnTouchListener(new AreaTouchListener(CustomerReg.this));
		notice1View.setOnTouchListener(new Notice1TouchListener(this));
		notice2View.setOnTouchListener(new Notice2TouchListener(this));
	}
}
