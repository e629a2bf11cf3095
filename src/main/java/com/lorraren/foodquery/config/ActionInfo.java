package com.lorraren.foodquery.config;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Properties that one view hands on to the next, carried in the intent under "_InterActivityData_".
 */
public class ActionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	HashMap<String, String> mProperties = new HashMap<String, String>();

	public void addProperty(String key, String value) {
		mProperties.put(key, value);
	}

	/** Returns null for a key that was never added. */
	public String get(String key) {
		return mProperties.get(key);
	}
}
