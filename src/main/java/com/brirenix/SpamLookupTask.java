/*
 * Looks up a caller name off the main thread by fetching the text at the spam_finder_address
 * string with the number appended. A non-null result is stored in CallStateService.callerName
 * before the "com.brirenix.spamcallfind" broadcast is sent, so a receiver reading that field sees
 * the new name.
 */
package com.brirenix;

import android.content.Intent;
import android.os.AsyncTask;

class SpamLookupTask extends AsyncTask<String, Void, String> {

	SpamLookupTask(CallStateService callStateService){
		this.callStateService = callStateService;
	}
	final CallStateService callStateService;
	
	protected String findSpam(String... params) {
		
		ContentFetcher fetchContent = new ContentFetcher();
		String callerName = fetchContent.fetchContent(callStateService.getResources().getString(R.string.spam_finder_address) + params[0]);
		if(callerName == null){
			return null;
		}
		else{
			CallStateService.callerName = callerName;
			callStateService.sendBroadcast(new Intent("com.brirenix.spamcallfind"));
			return callerName;
		}
	}

	/**
	 * Receives the result, null included, on the main thread through onPostExecute; it does
	 * nothing here.
	 */
	protected void onResult(String callerName){
    }

	@Override
	protected String doInBackground(String... params) {
		return this.findSpam(params);
	}
	
	@Override
	protected void onPostExecute(String result){
		this.onResult(result);
	}
}
