package com.lorraren.foodquery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, with Robolectric as the host: LauncherActivity is built with the launcher intent, then
 * the activity that it started is built from that intent, and its title and texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent).setup().get();
		Activity screen = open(shadowOf(launcher).getNextStartedActivity());
		System.out.println("Title: " + screen.getTitle());
		System.out.print(texts(screen.getWindow().getDecorView()));
	}

	/** Builds the activity that an intent names, from that intent. */
	static Activity open(Intent started) {
		try {
			Class<? extends Activity> screenClass = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(screenClass, started).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts that a view and the views inside it show, one a line. */
	public static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		if (view instanceof TextView && view.isShown()) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}
}
