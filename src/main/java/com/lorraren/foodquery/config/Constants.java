package com.lorraren.foodquery.config;

import com.lorraren.foodquery.R;

public class Constants {

	/**
	 * Images that TemplateDescriptionActivity loads into the image view at the same position of a
	 * view's datasource_layout_map, as image loader URIs of the app's drawables.
	 */
	public static final String[] IMAGES = new String[] {
		"drawable://" + R.drawable.foods
	};
}
