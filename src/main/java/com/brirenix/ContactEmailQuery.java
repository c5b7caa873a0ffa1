/*
 * Projection of address and primary-flag columns for contact email queries.
 */
package com.brirenix;

import android.provider.ContactsContract.CommonDataKinds.Email;

interface ContactEmailQuery {
	
	/**
	 * Columns read for contact email addresses.
	 */
	String EMAIL_PROJECTION[] = {
			Email.ADDRESS,
			Email.IS_PRIMARY,
	};
	
}
