package com.lorraren.foodquery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as Android would: starts it, builds each activity it starts, taps its items. */
public class Screens {

	/** Starts the app from its launcher intent and returns the screen the launcher opened. */
	public static Activity start() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(LauncherActivity.class, intent).setup();
		return next();
	}

	/** Builds the activity that the app started last, from the intent it started it with. */
	public static Activity next() {
		return Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Taps the item at position, as a user's tap on the shown row or cell does. */
	public static void tap(AdapterView<?> list, int position) {
		View item = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(item, position, list.getItemIdAtPosition(position));
	}

	/** Taps the main menu's icon with that name. */
	public static void tapIcon(MainActivityGrid grid, String icon) {
		for (int i = 0; i < grid.gridView.getChildCount(); i++) {
			if (icon.equals(grid.gridView.getChildAt(i).getTag())) {
				tap(grid.gridView, i);
				return;
			}
		}
		throw new AssertionError("no icon " + icon);
	}
}
