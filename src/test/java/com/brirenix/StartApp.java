/*
 * Resolves the app's launcher activity the way the system launcher does and builds it with that
 * launch intent. Before that, the stub servers are started and an empty contacts provider is
 * registered. It then prints the activity's title and every visible text as an indented tree.
 * print walks the decor view depth first, adding two spaces of indent per level.
 */
package com.brirenix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubdevice.EmptyContactsProvider;
import stubserver.StubServers;

/**
 * Not part of the test run: the README's start command. Starts the stub servers, then the
 * launcher activity as Android's launcher does, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServers.start();
		Robolectric.setupContentProvider(EmptyContactsProvider.class, "com.android.contacts");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// MAIN plus LAUNCHER, limited to this package, finds the manifest's launcher entry, so no
		// activity class is hard-coded.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("== " + activity.getTitle() + " (" + info.activityInfo.name + ")");
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// An invisible view hides its whole subtree, so its children are never printed either.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		// An empty TextView prints its hint instead. A missing hint turns into the text "null"
		// through String.valueOf and is then skipped like empty text.
		if (view instanceof TextView && text.isEmpty())
			text = String.valueOf(((TextView) view).getHint());
		if (!text.isEmpty() && !text.equals("null"))
			System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
