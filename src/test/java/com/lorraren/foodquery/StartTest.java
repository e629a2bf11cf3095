/*
 * Checks the launch path: the database copy, the main menu's four labelled icons and its ad, and
 * actions routed through onNewActionProxy. Each test begins with Screens.start(), which builds the
 * launcher and the screen it starts.
 */
package com.lorraren.foodquery;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorraren.foodquery.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startOpensMainMenuWithItsIconsAndAd() {
		MainActivityGrid grid = (MainActivityGrid) Screens.start();

		// The database file is already in place when start returns.
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("kondordb").exists());
		assertEquals("Food composition", grid.getTitle().toString());
		assertEquals(4, grid.gridView.getChildCount());
		String[] labels = {"Foods", "Search", "About", "Markets"};
		for (int i = 0; i < labels.length; i++) {
			View cell = grid.gridView.getChildAt(i);
			assertEquals(labels[i], ((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString());
		}
		assertEquals(View.VISIBLE, grid.findViewById(R.id.adView).getVisibility());
		// the database is copied on the first run only
		assertFalse(Utils.isFirstExecution());
	}

	@Test
	public void recycledMenuCellShowsItsOwnIconAndPrefixGridOpens() {
		MainActivityGrid grid = (MainActivityGrid) Screens.start();
		ListAdapter adapter = grid.gridView.getAdapter();
		// Handing the first cell back as the recycled view checks that getView rebinds tag and
		// label for position 1 instead of keeping position 0's.
		View cell = adapter.getView(1, adapter.getView(0, null, grid.gridView), grid.gridView);

		assertEquals("search", cell.getTag());
		assertEquals("Search", ((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString());
		// no drawable is named menu_00, so a grid of that prefix has no cells
		grid.gridView.setAdapter(new ImageAdapter(grid, "menu"));
		assertEquals(0, grid.gridView.getAdapter().getCount());
	}

	@Test
	public void infoIconOpensInfoScreen() {
		MainActivityGrid grid = (MainActivityGrid) Screens.start();
		Screens.tapIcon(grid, "info");
		Activity info = Screens.next();

		assertTrue(info instanceof FoodqueryInfoActivity);
		String shown = Start.texts(info.findViewById(android.R.id.content));
		// Start.texts puts each shown text on its own line; the whole text is the assertion
		// message, so a failure shows what the screen held.
		assertTrue(shown, shown.contains("BEDCA") && shown.contains("CoFIDS"));
	}

	@Test
	public void unknownViewOrActionStartsNothing() {
		Screens.start();
		// Screens.start already took the menu's start from the queue, so an activity found there
		// now could only come from these two calls.
		LauncherActivity.onNewActionProxy("NO_SUCH_VIEW", "ANY", "");
		LauncherActivity.onNewActionProxy("MAIN_MENU", "NO_SUCH_ACTION", "");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
