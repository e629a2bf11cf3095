package com.lorraren.foodquery.config;

import android.util.Log;
import android.util.Xml;

import com.lorraren.foodquery.App;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads the views of configuration.xml, in the app's assets.
 */
public class ApplicationXmlParser {

	public static final String CONFIGURATION_FILE = "configuration.xml";

	public ApplicationXmlParser() {
	}

	/**
	 * Returns the view whose id is viewId, with its actions and icons, or null when the file has no
	 * such view or cannot be read.
	 */
	public ConfigurationView getConfigEntry(String viewId) {
		try (InputStream in = App.getContext().getAssets().open(CONFIGURATION_FILE)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			ConfigurationView view = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.END_TAG && view != null && parser.getName().equals("view")) {
					return view;
				}
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				HashMap<String, String> attributes = new HashMap<String, String>();
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				if (parser.getName().equals("view") && attributes.get("id").equals(viewId)) {
					view = new ConfigurationView(attributes);
				} else if (view != null && parser.getName().equals("action")) {
					view.addAction(attributes);
				} else if (view != null && parser.getName().equals("icon")) {
					view.addIcon(attributes.get("name"), attributes.get("label"));
				}
			}
		} catch (Exception e) {
			Log.e("jtc", "[" + getClass().getSimpleName() + "] " + CONFIGURATION_FILE + " could not be read", e);
		}
		return null;
	}
}
