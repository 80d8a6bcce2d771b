/*
 * Every test reaches screens through these helpers instead of calling Robolectric itself. start
 * runs an activity through create, start and resume. follow turns the last intent an activity
 * started into the next screen. The row, tap and text helpers find views the way a user sees them.
 * Rows are built straight from the adapter, and dialogs are read from Robolectric's record of the
 * latest AlertDialog, so dialogMessage and answerDialog only ever see the most recent one.
 */
package com.ixtebex.toeictest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do to a screen as a user: tap rows and buttons, read texts and dialogs. */
class Screens {
	/**
	 * The intent may be null, as for the home screen. setup runs the activity up to resumed.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one started last, as Android would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Robolectric removes the intent it returns, so each call yields the next started activity
		// in order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Class names are compared so that a wrong screen fails with the name of the one actually
		// started.
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return start(type, intent);
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.lstList);
	}

	static View row(Activity activity, int position) {
		ListView list = list(activity);
		// A null convertView builds a fresh row every call, so a row's text always reflects the
		// adapter's current data, such as after the review search filters it.
		return list.getAdapter().getView(position, null, list);
	}

	static String rowText(Activity activity, int position, int textViewId) {
		return ((TextView) row(activity, position).findViewById(textViewId)).getText().toString();
	}

	static void tapRow(Activity activity, int position) {
		// The position is also passed as the id, which the listeners in this code read only by
		// position.
		list(activity).performItemClick(row(activity, position), position, position);
	}

	static String text(Activity activity, int textViewId) {
		return ((TextView) activity.findViewById(textViewId)).getText().toString();
	}

	/** Taps the button whose label is the given text. */
	static void tap(Activity activity, String label) {
		// The search starts from the activity's decor view and goes depth-first, returning the
		// first Button whose text equals the label exactly, case included.
		Button button = find(activity.getWindow().getDecorView(), label);
		if (button == null) {
			throw new AssertionError("no button " + label);
		}
		button.performClick();
	}

	private static Button find(View view, String label) {
		if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static AlertDialog dialog() {
		// Holds the latest dialog shown anywhere in the test, not only on the current activity.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a button of the open dialog, e.g. DialogInterface.BUTTON_POSITIVE. */
	static void answerDialog(int which) {
		dialog().getButton(which).performClick();
		// Running the main looper's queued work lets what the button's handler posts finish before
		// the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String dialogMessage() {
		return shadowOf(dialog()).getMessage().toString();
	}
}
