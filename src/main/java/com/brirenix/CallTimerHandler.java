/*
 * Advances the shared call timer on each message and turns the elapsed value into an "HH:MM:SS"
 * string kept in CallStateService.savedNumber, which is also put on the overlay's text view while
 * the overlay is shown.
 */
package com.brirenix;

import android.os.Handler;
import android.os.Message;

class CallTimerHandler extends Handler
{
	@Override
	public void handleMessage(Message msg)
	{
		CallStateService.callTime += 1;
		
		// The result of divideByTen is treated as whole seconds; e.g. 3725 gives hour 1 as "01",
		// remainder 125 gives minute 2 as "02", remainder 5 gives "05", so "01:02:05".
		long duration = CallStateService.divideByTen(CallStateService.callTime);
		String callHour = "00";
		String callMin = "00";
		String callSec = "00";
		
		if (duration >= 3600){
			int hour = (int) duration/3600;
			callHour = hour < 10 ? "0" + Integer.toString(hour) :  Integer.toString(hour);
			
			duration = duration % 3600;					
		}
		
		if (duration >= 60){
			int min = (int) duration/60;
			callMin = min < 10 ? "0" + Integer.toString(min) :  Integer.toString(min);
			
			duration = duration % 60;	
			
		}
		
		if (duration < 60){			
			int sec = (int) duration;
			callSec = sec < 10 ? "0" + Integer.toString(sec) :  Integer.toString(sec);
		}	
		
		CallStateService.savedNumber = callHour +":"+
				callMin +":"+
				callSec;

		//update view 		
		if(CallStateService.overlayShown){						
			CallStateService.callTimeView.setText(CallStateService.savedNumber);
		} 
		
		
       
    }  
}
