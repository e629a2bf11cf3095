/*
 * Shows the static information screen by inflating its layout, with no data to load.
 */
package com.lorraren.foodquery;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class FoodqueryInfoActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("javi", "InfoActivity:onCreate !");

		setContentView(R.layout.info_layout);
	}
}
