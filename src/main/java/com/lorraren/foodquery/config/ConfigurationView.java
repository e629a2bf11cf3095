package com.lorraren.foodquery.config;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One view of configuration.xml: its attributes, its actions by id and its icon list.
 */
public class ConfigurationView {

	HashMap<String, String> mAttributes;
	HashMap<String, ActionEntity> mActions = new HashMap<String, ActionEntity>();
	IconList mIconList = null;

	public ConfigurationView(HashMap<String, String> attributes) {
		mAttributes = attributes;
	}

	/** Returns null for an attribute the view does not have. */
	public String get(String attribute) {
		return mAttributes.get(attribute);
	}

	/** Returns null when the view has no action with that id. */
	public ActionEntity getAction(String id) {
		return mActions.get(id);
	}

	/** Returns null when the view has no icons. */
	public IconList getIconList() {
		return mIconList;
	}

	void addAction(HashMap<String, String> attributes) {
		mActions.put(attributes.get("id"), new ActionEntity(attributes));
	}

	void addIcon(String icon, String label) {
		if (mIconList == null) {
			mIconList = new IconList();
		}
		mIconList.mIcons.add(icon);
		mIconList.mIconLabels.add(label);
	}

	public static class ActionEntity {

		HashMap<String, String> mAttributes;

		ActionEntity(HashMap<String, String> attributes) {
			mAttributes = attributes;
		}

		public String get(String attribute) {
			return mAttributes.get(attribute);
		}
	}

	/** Drawable names of the icons and their labels, in the order of the file. */
	public static class IconList {

		ArrayList<String> mIcons = new ArrayList<String>();
		ArrayList<String> mIconLabels = new ArrayList<String>();

		public String[] getIcons() {
			return mIcons.toArray(new String[mIcons.size()]);
		}

		public String[] getIconLabels() {
			return mIconLabels.toArray(new String[mIconLabels.size()]);
		}
	}
}
