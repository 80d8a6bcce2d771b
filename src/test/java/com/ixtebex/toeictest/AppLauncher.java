/*
 * Asks the package manager for the launch intent instead of naming a class, so it opens whatever
 * activity the manifest marks as the launcher. It then prints every row of that activity's lstList
 * by building each row straight from the adapter.
 */
package com.ixtebex.toeictest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, in Robolectric: resolves the manifest's launcher activity,
 * starts it and prints the home screen's menu. Not part of the test run; the README's start
 * command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start and resume, so the list is filled just as on a device.
		Activity activity = Robolectric.buildActivity(home, launch).setup().get();
		System.out.println("Started " + home.getSimpleName() + ": " + context.getString(R.string.app_name));
		ListView list = (ListView) activity.findViewById(R.id.lstList);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a new row each time, without depending on
			// the ListView having laid out any children. Every row must contain TextViews toptext
			// and bottomtext, or the casts below fail.
			View row = adapter.getView(i, null, list);
			System.out.println("* " + ((TextView) row.findViewById(R.id.toptext)).getText()
					+ " - " + ((TextView) row.findViewById(R.id.bottomtext)).getText());
		}
	}
}
