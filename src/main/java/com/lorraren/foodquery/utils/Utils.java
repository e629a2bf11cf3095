package com.lorraren.foodquery.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorraren.foodquery.App;

public class Utils {

	public static final String PREFS_NAME = "FoodqueryPrefs";
	public static final String PREFS_FIRST_EXECUTION = "firstExecution";

	/**
	 * True on the app's first run only: the first call remembers in the preferences that the app
	 * has run.
	 */
	public static boolean isFirstExecution() {
		SharedPreferences settings = App.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		boolean firstExecution = settings.getBoolean(PREFS_FIRST_EXECUTION, true);
		if (firstExecution) {
			settings.edit().putBoolean(PREFS_FIRST_EXECUTION, false).commit();
		}
		return firstExecution;
	}

	/**
	 * The view ids named in a configuration, in the same order. A name with no id gives 0.
	 */
	public static int[] getResIdsFromNames(String[] names) {
		int[] resIds = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			resIds[i] = App.getContext().getResources().getIdentifier(names[i], "id", App.getContext().getPackageName());
		}
		return resIds;
	}
}
