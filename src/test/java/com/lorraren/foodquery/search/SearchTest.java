/*
 * Checks food search both ways Android offers it: a typed search delivered to SearchableActivity
 * as an ACTION_SEARCH intent, and suggestions asked of SearchSuggestionsProvider through the
 * content resolver and then chosen. The helpers build those intents and URIs by hand in the form
 * the platform's search uses. Results are read from the shown rows, and taps go through Screens so
 * the detail screens they start can be built and checked.
 */
package com.lorraren.foodquery.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorraren.foodquery.MainActivityGrid;
import com.lorraren.foodquery.R;
import com.lorraren.foodquery.Screens;
import com.lorraren.foodquery.Start;
import com.lorraren.foodquery.TemplateDescriptionActivity;
import com.lorraren.foodquery.TemplateDynamicDescriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Must match the authority the provider is registered under, or the resolver finds no provider
	 * for the suggestion URI.
	 */
	static final String AUTHORITY = "com.lorraren.foodquery.search.SearchSuggestionsProvider";

	/** The main menu's search icon, then the text searched, as Android's search hands it on. */
	SearchableActivity search(String text) {
		return searchScreen(text).get();
	}

	ActivityController<SearchableActivity> searchScreen(String text) {
		MainActivityGrid grid = (MainActivityGrid) Screens.start();
		Screens.tapIcon(grid, "search");
		// The menu's search tap comes first, as a user's would, then the search screen is built
		// straight from a search intent.
		return Robolectric.buildActivity(SearchableActivity.class, searchIntent(text)).setup();
	}

	Intent searchIntent(String text) {
		return new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), SearchableActivity.class)
				.putExtra(SearchManager.QUERY, text);
	}

	/** Suggestions for the text typed, asked as Android's search asks the provider. */
	Cursor suggest(String text) {
		// The text goes both into the path, encoded, and into the selection arguments; limit is
		// the platform's suggestion limit parameter.
		Uri uri = Uri.parse("content://" + AUTHORITY + "/" + SearchSuggestionsProvider.BASE_DATA_NAME + "/" + Uri.encode(text) + "?limit=50");
		return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, new String[] {text}, null);
	}

	List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Reads the row views, not the adapter, so these are the names the list actually
			// shows.
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.searchRowName)).getText().toString());
		}
		return names;
	}

	@Test
	public void searchListsMatchingFoodsWithGroupIcons() {
		SearchableActivity activity = search("an");
		ListView list = activity.getListView();

		// The text is found anywhere in a name: "an" sits inside both Bananas and Oranges.
		assertEquals(List.of("Bananas", "Oranges"), names(list));
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.searchRowIcon);
		// Each row's icon is its food group's drawable; the shadow reports the resource it was
		// made from.
		assertEquals(R.drawable.g8, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// the search view's "pub" is "no"
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void secondSearchOnOpenResultsListsItsOwnFoods() {
		ActivityController<SearchableActivity> results = searchScreen("ch");
		// Lower-case "ch" matches Cheese and Chicken, so case is ignored.
		assertEquals(List.of("Cheese, Cheddar", "Chicken, breast, raw"), names(results.get().getListView()));
		// the screen is singleTop: Android hands the next search to it
		results.newIntent(searchIntent("oil"));
		// Idling the main looper lets work posted by the new search run before the list is read.
		shadowOf(results.get().getMainLooper()).idle();

		assertEquals(List.of("Olive oil"), names(results.get().getListView()));
	}

	@Test
	public void searchWithoutMatchOrWithQuoteShowsEmptyList() {
		assertEquals(0, search("xyz").getListView().getChildCount());
		// A quote in the text still gives an empty list; getCount checks the adapter, not only the
		// shown rows.
		assertEquals(0, search("o'").getListView().getCount());
	}

	@Test
	public void providerSuggestsMatchingFoodsWithIcons() {
		Cursor suggestions = suggest("BA");

		// Upper-case BA gives one suggestion, since only Bananas holds ba when case is ignored.
		assertEquals(1, suggestions.getCount());
		suggestions.moveToFirst();
		assertEquals("Bananas", suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		// The icon column holds a resource URI made of the package and the group drawable's name.
		assertEquals("android.resource://com.lorraren.foodquery/drawable/g8",
				suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1)));
		// The intent data id carries the chosen name; the last test opens the searchable activity
		// with a URI built from it.
		assertEquals("SUGGESTION=Bananas",
				suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
		// a quote stays inside the query's string literal
		assertEquals(0, suggest("o'").getCount());
	}

	@Test
	public void tappingResultOpensLabelledNutrients() {
		SearchableActivity activity = search("an");
		Screens.tap(activity.getListView(), 1);
		Activity nutrients = Screens.next();

		assertTrue(nutrients instanceof TemplateDynamicDescriptionActivity);
		assertEquals("Nutrients", nutrients.getTitle().toString());
		String shown = Start.texts(nutrients.findViewById(android.R.id.list));
		// Start.texts writes shown texts in view order, one a line, so a label directly followed
		// by its value shows they are shown together.
		assertTrue(shown, shown.contains("Name\nOranges\n"));
		assertTrue(shown, shown.contains("Protein (g)\n1.1\n"));
	}

	@Test
	public void choosingSuggestionOpensFoodCardWithItsImage() throws Exception {
		Cursor suggestions = suggest("ba");
		suggestions.moveToFirst();
		// Read before the app starts, since the view intent below is built from it.
		String dataId = suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
		Screens.start();
		// Android's search opens the searchable activity with the suggestion's intent data
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://" + AUTHORITY + "/food/" + Uri.encode(dataId)))
				.setClass(RuntimeEnvironment.getApplication(), SearchableActivity.class);
		// Building the searchable activity from the view intent makes it start the food card,
		// which Screens.next then builds.
		Robolectric.buildActivity(SearchableActivity.class, intent).setup();
		TemplateDescriptionActivity card = (TemplateDescriptionActivity) Screens.next();

		assertEquals("Food card", card.getTitle().toString());
		assertEquals("Bananas", ((TextView) card.findViewById(R.id.cardName)).getText().toString());
		assertEquals("Plátano", ((TextView) card.findViewById(R.id.cardNameEs)).getText().toString());
		assertEquals("403 (95)", ((TextView) card.findViewById(R.id.cardEnergy)).getText().toString());
		ImageView image = (ImageView) card.findViewById(R.id.cardImage);
		// The image may be set only after the looper runs work posted from elsewhere, so the loop
		// waits up to 100 × 50 ms = 5 s, idling the main looper after each wait.
		for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(card.getMainLooper()).idle();
		}
		assertNotNull(image.getDrawable());
	}
}
