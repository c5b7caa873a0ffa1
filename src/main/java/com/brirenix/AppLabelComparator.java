/*
 * Orders PackageInfo objects by their user-visible app labels using the default-locale Collator,
 * so sorting follows locale rules rather than raw character codes; both labels are loaded through
 * the PackageManager on every comparison.
 */
package com.brirenix;

import android.content.pm.PackageInfo;

import java.text.Collator;
import java.util.Comparator;

class AppLabelComparator implements Comparator {

	AppLabelComparator(ExceptionApp app){
		this.app = app;
		collator = Collator.getInstance();
	}
	final ExceptionApp app;
	private final Collator collator;
	
	public int compareLabels(PackageInfo p1, PackageInfo p2) {
		return collator.compare(p1.applicationInfo.loadLabel(app.getPackageManager()).toString(), p2.applicationInfo.loadLabel(app.getPackageManager()).toString());
	}

	@Override
	public int compare(Object p1, Object p2) {
		return compareLabels((PackageInfo) p1, (PackageInfo) p2);
	}

}
