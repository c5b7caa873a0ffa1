/*
 * Checks the excluded-apps screen. Packages installed through the shadow PackageManager are
 * listed, filtered and sorted, and checking a row stores its package name in the "wincover" string
 * in PrefName. install() builds the minimal PackageInfo the list needs: a package name and a
 * non-localized label. The test reads adapter items back as PackageInfo to check order and
 * membership, then drives the row checkboxes and inspects the stored string.
 */
package com.brirenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Excluded apps (ExceptionApp): installed apps, filtered and sorted, each toggled in "wincover". */
@RunWith(RobolectricTestRunner.class)
public class ExcludedAppsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void install(String name, String label) {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = name;
		// A null label leaves the app unlabelled, which must keep it off the list.
		p.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	@Test
	public void installedAppsAreListedSortedAndToggled() {
		install("z.app", "Zebra");
		install("z.apps", "Zebras");
		install("a.app", "apple");
		install("s.app", "Sync Service");
		install("com.unlabelled", null);
		// setup() runs the lifecycle through resume, so the adapter is filled when it is read.
		ListView list = (ListView) Robolectric.buildActivity(ExceptionApp.class).setup().get().findViewById(R.id.applist);
		ListAdapter adapter = list.getAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			shown.add(((PackageInfo) adapter.getItem(i)).packageName);
		// Lowercase "apple" must come before "Zebra", so ordering is not plain code-point order of
		// labels, which would put 'Z' (90) ahead of 'a' (97).
		assertTrue(shown.indexOf("a.app") >= 0 && shown.indexOf("a.app") < shown.indexOf("z.app"));
		assertFalse(shown.contains("s.app"));
		assertFalse(shown.contains("com.unlabelled"));

		SharedPreferences prefs = app.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
		// With a null convertView, getView inflates a new row whose checkbox reflects the stored
		// state for that position.
		CheckBox box = (CheckBox) adapter.getView(shown.indexOf("z.app"), null, list).findViewById(R.id.exception_app_checkbox);
		box.performClick();
		// One entry is stored as "[z.app]", and unchecking the last entry leaves "" rather than
		// "[]".
		assertEquals("[z.app]", prefs.getString("wincover", ""));
		box.performClick();
		assertEquals("", prefs.getString("wincover", ""));

		// A name inside another listed name is not listed, and toggling it leaves the other whole.
		CheckBox longer = (CheckBox) adapter.getView(shown.indexOf("z.apps"), null, list).findViewById(R.id.exception_app_checkbox);
		longer.performClick();
		// Rebuilt so that the checkbox picks up the state stored by the previous click.
		box = (CheckBox) adapter.getView(shown.indexOf("z.app"), null, list).findViewById(R.id.exception_app_checkbox);
		assertFalse(box.isChecked());
		box.performClick();
		box.performClick();
		assertEquals("[z.apps]", prefs.getString("wincover", ""));
	}
}
