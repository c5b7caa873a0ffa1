/*
 * An ArrayAdapter over a fixed message array. It decorates each default row with a trailing send
 * icon and registers the adapter itself as the click listener for each row. A click reads the
 * message back from the row's text, sends it by SMS to CallStateService.incomingNumber with dashes
 * removed, and then ends the call in a way that depends on the SDK level.
 */
package com.brirenix.missed;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirenix.CallStateService;

import java.lang.reflect.Method;

/**
 * The reject messages in the incoming-call drawer, each row showing its text with the send icon.
 * A tap on a row texts that message to the ringing number and ends the call.
 */
public class RejectMessageAdapter extends ArrayAdapter<String> implements View.OnClickListener {

	final int sendIcon;

	public RejectMessageAdapter(Context context, String[] messages, int sendIcon) {
		super(context, android.R.layout.simple_list_item_1, messages);
		this.sendIcon = sendIcon;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, view, parent);
		// The icon goes in the end slot (the third of left, top, right, bottom) at its own size; 0
		// leaves the other slots empty.
		row.setCompoundDrawablesWithIntrinsicBounds(0, 0, sendIcon, 0);
		row.setOnClickListener(this);
		return row;
	}

	@Override
	public void onClick(View v) {
		String message = ((TextView) v).getText().toString();
		// The number is stored in formatted form, so dashes are removed first: 010-1234-5678 is
		// sent as 01012345678.
		SmsManager.getDefault().sendTextMessage(CallStateService.incomingNumber.replace("-", ""), null, message, null, null);
		// Ends the call the way CallStateService.endIncomingCall does; TelecomManager has it from API 28.
		try {
			if (Build.VERSION.SDK_INT >= 28) {
				((TelecomManager) getContext().getSystemService(Context.TELECOM_SERVICE)).endCall();
			} else {
				// Below API 28, the hidden ITelephony object is fetched by reflection and its
				// endCall is invoked; any exception on either path is only printed.
				Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
				getITelephony.setAccessible(true);
				Object telephony = getITelephony.invoke(getContext().getSystemService(Context.TELEPHONY_SERVICE));
				telephony.getClass().getDeclaredMethod("endCall").invoke(telephony);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
