/*
 * Checks the foods list and the details screen against the bundled database: the rows and their
 * order, the fast scroll sections, and the figures shown for a tapped food. Each test reaches the
 * list as a user does, through the launcher, the main menu's foods icon and the activity that tap
 * starts. The energy test then feeds the details screen a hand-made cursor, so the share and bar
 * arithmetic runs on round numbers.
 */
package com.lorraren.foodquery;

import android.database.MatrixCursor;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FoodsTest {

	/**
	 * Names expected in the nameEn column, in list order; positions in the other tests count from
	 * 0 in this array, so Beer is 2 and Salmon is 12.
	 */
	static final String[] FOODS = {"Apples, eating, raw", "Bananas", "Beer, lager", "Bread, white", "Cheese, Cheddar",
			"Chicken, breast, raw", "Honey", "Lentils, red, dried", "Milk, whole", "Olive oil", "Oranges", "Rice, white, raw",
			"Salmon, raw", "Sugar, white", "Tomatoes, raw"};

	/**
	 * The main menu is the screen the launcher opens, and tapping its foods icon starts the list
	 * that next() then builds.
	 */
	TemplateListViewActivity openFoods() {
		MainActivityGrid grid = (MainActivityGrid) Screens.start();
		Screens.tapIcon(grid, "foods");
		return (TemplateListViewActivity) Screens.next();
	}

	String text(FoodqueryItemDetailsActivity details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	int width(FoodqueryItemDetailsActivity details, int id) {
		return details.findViewById(id).getLayoutParams().width;
	}

	@Test
	public void foodsIconListsAllFoodsInOrder() {
		TemplateListViewActivity list = openFoods();
		ListView listView = list.getListView();

		assertEquals("Foods", list.getTitle().toString());
		assertEquals(FOODS.length, listView.getCount());
		for (int i = 0; i < FOODS.length; i++) {
			android.database.Cursor row = (android.database.Cursor) listView.getItemAtPosition(i);
			assertEquals(FOODS[i], row.getString(row.getColumnIndex("nameEn")));
		}
	}

	@Test
	public void fastScrollSectionsFollowTheAlphabet() {
		FastScrollAdapter adapter = (FastScrollAdapter) openFoods().getListAdapter();
		String sections = " ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		// Index 0 of sections is a space, so a letter's index is its place in the alphabet plus
		// one; S begins at Salmon (12) and T at Tomatoes (14), while Sugar (13) still belongs to
		// S.
		assertEquals(12, adapter.getPositionForSection(sections.indexOf('S')));
		assertEquals(14, adapter.getPositionForSection(sections.indexOf('T')));
		assertEquals(sections.indexOf('S'), adapter.getSectionForPosition(13));
		assertEquals(sections.indexOf('T'), adapter.getSectionForPosition(14));
		// a letter that no food begins with points at the next food
		assertEquals(6, adapter.getPositionForSection(sections.indexOf('D')));
	}

	@Test
	public void tappingFoodOpensItsDetailsWithTracesAsZero() {
		TemplateListViewActivity list = openFoods();
		// Position 2 is Beer, lager, whose fat is stored as a trace and must show as 0 g and 0%.
		Screens.tap(list.getListView(), 2);
		FoodqueryItemDetailsActivity details = (FoodqueryItemDetailsActivity) Screens.next();

		// beer: 0.3 g protein, Tr fat, 1.5 g carbohydrate, 3.2 g alcohol give 1.2 + 0 + 5.6 + 22.4 kcal
		assertEquals("Beer, lager (29 kcal)", text(details, R.id.foodTitleTV));
		assertEquals("0 g", text(details, R.id.fatContentValueTV));
		assertEquals("0.3 g", text(details, R.id.proteinContentValueTV));
		assertEquals("95.0 g", text(details, R.id.waterContentValueTV));
		assertEquals("1.5 g", text(details, R.id.carbohContentValueTV));
		assertEquals("0 g", text(details, R.id.fibreContentValueTV));
		assertEquals("0 g", text(details, R.id.sugarContentValueTV));
		assertEquals("0 mg", text(details, R.id.cholContentValueTV));
		assertEquals("4%", text(details, R.id.proteinePercentTV));
		assertEquals("0%", text(details, R.id.fatPercentTV));
		assertEquals("19%", text(details, R.id.carbohiratesPercentTV));
		assertEquals("77%", text(details, R.id.alcoholPercentTV));
	}

	@Test
	public void energySharesAndBarsComeFromTheGrams() {
		TemplateListViewActivity list = openFoods();
		Screens.tap(list.getListView(), 0);
		FoodqueryItemDetailsActivity details = (FoodqueryItemDetailsActivity) Screens.next();
		((TextView) details.findViewById(R.id.foodTitleTV)).setText("Sample");

		// The energy text holds kJ with kcal in brackets, and the title and energy value take the
		// 160.
		MatrixCursor food = new MatrixCursor(new String[] {"energy", "proteins", "fats", "carbohydrate", "alcohol"});
		food.addRow(new Object[] {"669 (160)", "10", "5", "20", "0"});
		details.setItemDetails(food);

		assertEquals("Sample (160 kcal)", text(details, R.id.foodTitleTV));
		assertEquals("160 kcal", text(details, R.id.energyContentValueTV));
		// Each share is a nutrient's kcal over the 160 total: protein 10 × 4 = 40, fat 5 × 9 = 45,
		// carbohydrate 20 × 3.75 = 75 (the rate beer's 1.5 g giving 5.6 implies); 40/160 = 25%,
		// 45/160 = 28.1% shows 28%, 75/160 = 46.9% shows 47%.
		assertEquals("25%", text(details, R.id.proteinePercentTV));
		assertEquals("28%", text(details, R.id.fatPercentTV));
		assertEquals("47%", text(details, R.id.carbohiratesPercentTV));
		assertEquals("0%", text(details, R.id.alcoholPercentTV));
		// bar_width is 200: each bar is that share of it
		assertEquals(50, width(details, R.id.proteinBarImage));
		// 200 × 28% = 56 and 200 × 47% = 94.
		assertEquals(56, width(details, R.id.fatBarImage));
		assertEquals(94, width(details, R.id.carbohiratesBarImage));
		assertEquals(0, width(details, R.id.alcoholBarImage));
	}
}
