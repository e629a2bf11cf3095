/*
 * Shows the nutrient breakdown of one food. onCreate reads the ActionInfo from the intent, takes
 * the title and SQL query from the next view's configuration entry, runs the query against the
 * asset database with the '##'-split data as arguments, and passes the cursor to setItemDetails.
 * setItemDetails copies the usable column values of each row into mFoodItem, turning trace and 'N'
 * values into 0, then calls setGraph. setGraph computes energy from protein, fat, carbohydrate and
 * alcohol, fills the value labels and sizes each energy bar by its share of that total.
 */
package com.lorraren.foodquery;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorraren.foodquery.config.ActionInfo;
import com.lorraren.foodquery.config.ApplicationXmlParser;
import com.lorraren.foodquery.config.ConfigurationView;
import com.lorraren.foodquery.db.SQLiteAssetHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.HashMap;

public class FoodqueryItemDetailsActivity extends Activity {

	/**
	 * Opened in onCreate and closed there once setItemDetails has finished with the cursor.
	 */
	private SQLiteAssetHelper dbHelper = null;

	/** Food groups codes. */
	public static final String GROUP_NAME_EN_MILK = "g1";
	public static final String GROUP_NAME_EN_MEAT = "g3";
	public static final String GROUP_NAME_EN_FISH = "g4";
	public static final String GROUP_NAME_EN_FATS = "g5";
	public static final String GROUP_NAME_EN_CEREALS = "g6";
	public static final String GROUP_NAME_EN_PULSES = "g7";
	public static final String GROUP_NAME_EN_FRUITS = "g8";
	public static final String GROUP_NAME_EN_SUGAR = "g9";
	public static final String GROUP_NAME_EN_BEVERAGES = "g10";
	public static final String GROUP_NAME_EN_MISCELLANEOUS = "g11";
	public static final String GROUP_NAME_EN_SPECIAL = "g12";
	public static final String GROUP_NAME_EN_VEGETABLES = "g13";

	public static final String KEY_ID = "id";
	public static final String KEY_FOOD_NAME_ES = "nameEs";
	public static final String KEY_FOOD_NAME_EN = "nameEn";
	public static final String KEY_GROUP = "grupo";
	public static final String KEY_SOURCE = "src";

	/**
	 * Codes and references.
	 */
	public static final String SOURCE_UK_COFIDS = "2";
	public static final String SOURCE_UK_COFIDS_DESCRIPTION = "Food Standards Agency, CoF IDS";
	public static final String SOURCE_SPAIN_BEDCA = "1";
	public static final String SOURCE_SPAIN_BEDCA_DESCRIPTION = "Agencia Espa\u00d2ola de Seguridad Alimentaria y Nutrici\u00dbn";

	/** Used for a query on both ES and EN names, in same cursor. */
	public static final String QUERY_COLUMN_ALL = "ALL";
	/** Used when querying on (macro) food group. */
	public static final String QUERY_COLUMN_BY_FOOD_GROUP = "GROUP";
	public static final String QUERY_USER_SEARCH = "USER_SEARCH";
	public static final String QUERY_KEY_COLUMN = "com.lorraren.foodquery.QUERY";

	/**
	 * Built from QUERY_KEY_COLUMN, so it reads "com.lorraren.foodquery.QUERY_VALUE"; changing the
	 * prefix changes both keys.
	 */
	public static final String QUERY_KEY_COLUMN_VALUE = QUERY_KEY_COLUMN
			+ "_VALUE";

	/**
	 * Kilocalories per gram used by setGraph: for example 10 g protein gives 40 kcal and 5 g fat
	 * gives 45 kcal.
	 */
	public static final float KCALORIES_PER_GRAM_IN_FAT = 9;
	public static final float KCALORIES_PER_GRAM_IN_PROTENIES = 4;
	/**
	 * Carbohydrate uses 3.75, so 20 g gives 75 kcal.
	 */
	public static final float KCALORIES_PER_GRAM_IN_CARBOHIDRATES = 3.75F;
	public static final float KCALORIES_PER_GRAM_IN_ETHANOL = 7;

	/**
	 * Keys into mFoodItem, which are the result column names of the configured query; setGraph
	 * reads energy, protein, sugar, fibre, carbohydrate, fat, water, cholesterol and alcohol from
	 * these.
	 */
	public static final String KEY_COMPONENT_ENERGY = "energy";
	public static final String KEY_COMPONENT_PROTEIN = "proteins";
	public static final String KEY_COMPONENT_SUGAR = "sugars";
	public static final String KEY_COMPONENT_FIBRE = "fibre";
	public static final String KEY_COMPONENT_CARBOHYDRATE = "carbohydrate";
	public static final String KEY_COMPONENT_STARCH = "starch";
	public static final String KEY_COMPONENT_FAT = "fats";
	public static final String KEY_COMPONENT_WATER = "water";
	public static final String KEY_COMPONENT_CHOLESTEROL = "cholesterol";
	// Ethanol; the column is called alcohol.
	public static final String KEY_COMPONENT_ALCOHOL = "alcohol";
	
	public static final String KEY_COMPONENT_SODIUM = "sodium";
	public static final String KEY_COMPONENT_POTASSIUM = "potassium";
	public static final String KEY_COMPONENT_COPPER = "copper";
	public static final String KEY_COMPONENT_CALCIUM = "calcium";
	public static final String KEY_COMPONENT_MAGNESIUM = "magnesium";
	public static final String KEY_COMPONENT_PHOSPHORUS = "phosphorus";
	public static final String KEY_COMPONENT_IRON = "iron";
	public static final String KEY_COMPONENT_ZINC = "zinc";
	public static final String KEY_COMPONENT_IODIDE = "iodide";
	public static final String KEY_COMPONENT_SELENIUM = "selenium";

	/**
	 * Its '_data_' entry holds the query arguments joined by '##', and '_nextview_' names the
	 * configuration entry to load.
	 */
	ActionInfo mActionInfo;
	String mViewId = "";
	String mLocale;
	/**
	 * Configuration entry for mViewId, supplying the 'title', 'layout' and 'sql_query' values.
	 */
	ConfigurationView mViewConfig;
	/**
	 * Stores column values by column name.
	 */
	HashMap<String, String> mFoodItem = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailed_view);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		mActionInfo = (ActionInfo) getIntent().getSerializableExtra(
				"_InterActivityData_");
		String actionId = mActionInfo.get("_clickId_");
		String actionSrcView = mActionInfo.get("_srcView_");
		// For example '_data_' of "Apple##x" gives {"Apple", "x"}; every element binds to a
		// placeholder of sql_query, so their count has to match its '?' marks.
		String[] selectionArgs = mActionInfo.get("_data_").split(
				"##");

		mViewId = mActionInfo.get("_nextview_");
		mViewConfig = new ApplicationXmlParser()
				.getConfigEntry(mViewId);

		String title = mViewConfig.get("title");
		int resId = App.getContext().getResources()
				.getIdentifier(title, "string", App.getContext().getPackageName());
		// A title that names no string resource yields id 0, so the title is blanked rather than
		// showing the raw key.
		if (resId != 0) {
			setTitle(resId);
		} else {
			setTitle("");
		}
		
		String layoutInConfig = mViewConfig.get("layout");
		App.getContext().getResources()
				.getIdentifier(layoutInConfig, "layout",
						App.getContext().getPackageName());

		String sqlQuery = mViewConfig.get("sql_query");
		Log.d("jtc", "[" + this.getClass().getSimpleName() + "] Starting view:"
				+ mViewId + ", actionId:[" + actionId + "], actionSrcView:[" + actionSrcView
				+ "]" + "\nSqlQuery:[" + sqlQuery + "]" + "\nSelectionArgs:"
				+ Arrays.toString(selectionArgs));

		// open db
		dbHelper = new SQLiteAssetHelper(this, "kondordb",
				null, 1, true);

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sqlQuery, selectionArgs);
		mLocale = getResources().getConfiguration().locale.getLanguage();

		// split always returns at least one element, so index 0 exists even when '_data_' is
		// empty.
		String item = selectionArgs[0];
		Log.d("jtc", "ItemDetailsActivity:onCreate item:" + item);

		TextView foodTitle = (TextView) findViewById(R.id.foodTitleTV);
		// 0 item is name in selected language
		foodTitle.setText(item);

		// The title set just above has to be in place first, because setGraph appends the kcal
		// figure to it.
		setItemDetails(cursor);
		// The cursor has already been read and closed by setItemDetails, so closing the helper
		// here is the last use of the database.
		dbHelper.close();

	}

	/**
	 * Null and empty cursors only log; otherwise every row is folded into mFoodItem before the
	 * views are filled.
	 */
	void setItemDetails(Cursor cursor) {
		if ((cursor == null)) {
			Log.e("jtc",
					"ItemDetailsActivity:setItemDetails cursor is NULL !");
		} else if (!cursor.moveToFirst()) {
			Log.e("jtc",
					"ItemDetailsActivity:setItemDetails cursor is empty !");
			cursor.close();
		} else {
			// Starts at -1 so the first row is logged as row 0.
			int row = -1;
			int column = 0;
			StringBuffer bs = new StringBuffer();

			do {
				row++;
				for (column = 0; column < (cursor.getColumnCount()); column++) {
					String colName = cursor.getColumnName(column);
					String colValue = cursor.getString(column);
					// Null names, null values and the '-1' marker store nothing, so the key stays
					// absent and setGraph treats the component as missing.
					if ((colName == null) || (colValue == null)
							|| (colValue.equals("-1"))) {
						Log.e("jtc", "DbAdapter:toString error leyendo db");
					} else {
						if ((colValue == null) || (colValue.equals("-1"))) {
							mFoodItem.put(colName, null);
						} else if (colValue.toLowerCase().startsWith("tr")
								|| colValue.equals("trace")
								|| colValue.equals("N")) {
							// Traces and missing values count as zero
							mFoodItem.put(colName, "0");
						} else {

							// Only values kept as given go into the log line; after the column at
							// index 8 a line break is added.
							bs.append(colName + ": ");
							bs.append(colValue + ";    ");
							if (column == 8) {
								bs.append("\n   ");
							}
							// A later row overwrites an earlier row's value under the same column
							// name, so with several rows the last one wins.
							mFoodItem.put(colName, colValue);
						}
					}
				}

				Log.e("jtc", "ItemDetailsActivity:setItemDetails Row " + row
						+ " " + bs.toString());
				// Reset so each logged line holds one row only.
				bs = new StringBuffer();
			} while (cursor.moveToNext());
			// A null or empty cursor skips setGraph, so the views keep their layout defaults.
			cursor.close();

			// Called once after all rows, reading the merged values in mFoodItem.
			setGraph();

		}
	}

	void setGraph() {
		// Bars are scaled from the full bar width by each component's
		// percentage of total energy.

		// The energy column is only logged, so a food without it still shows its values and bars.
		String energyS = mFoodItem.get(KEY_COMPONENT_ENERGY);
		if (energyS != null) {
			if (energyS.contains("(")) {
				// Keeps the text between the first '(' and the last character: "400 kJ (95)"
				// becomes "95".
				energyS = energyS.substring(
						energyS.indexOf("(") + 1, energyS.length() - 1);
			}
			if (energyS.endsWith("(")) {
				energyS = energyS.substring(0, energyS.length() - 2);
			}
			Log.d("jtc",
					"ItemDetailsActivity: Energy Kcal: " + energyS);
		}

			
			// Bar width from res/values/dimens
			String barWidthS = getString(R.dimen.bar_width);
			// The dimension is read as text such as "200.0dip", and the part before the '.' gives
			// the integer 200.
			int barWidth = Integer.valueOf(barWidthS.substring(0,
					barWidthS.indexOf(".")));
			float proteinE = 0;
			float fatE = 0;
			float carbohE = 0;
			float alcoholE = 0;
			String proteinS = mFoodItem.get(KEY_COMPONENT_PROTEIN);
			// A value containing '-' adds no energy, yet its text is still shown below, since
			// those display checks test only for null.
			if (proteinS != null && !proteinS.contains("-")) {
				proteinE = Float.valueOf(proteinS)
						* KCALORIES_PER_GRAM_IN_PROTENIES;
			}
			String fatS = mFoodItem.get(KEY_COMPONENT_FAT);

			if (fatS != null && !fatS.contains("-")) {
				fatE = Float.valueOf(fatS) * KCALORIES_PER_GRAM_IN_FAT;
			}

			String carbohS = mFoodItem.get(KEY_COMPONENT_CARBOHYDRATE);
			if (carbohS != null && !carbohS.contains("-")) {
				carbohE = Float.valueOf(carbohS)
						* KCALORIES_PER_GRAM_IN_CARBOHIDRATES;
			}
			
			String alcoholS = mFoodItem.get(KEY_COMPONENT_ALCOHOL);
			if (alcoholS != null && !alcoholS.contains("-")) {
				alcoholE = Float.valueOf(alcoholS)
						* KCALORIES_PER_GRAM_IN_ETHANOL;
			}

			Log.d("jtc", "ItemDetailsActivity: energy components Str P:" + proteinS+ ", F:" + fatS + ", C:" + carbohS + ",A:" + alcoholS);

			// For example 10 g protein, 5 g fat and 20 g carbohydrate give 40 + 45 + 75 = 160
			// kcal.
			float TOTAL_ENERGY_KCAL = proteinE + fatE + carbohE + alcoholE;

			Log.d("jtc", "ItemDetailsActivity: Energy kcal: " + TOTAL_ENERGY_KCAL);
			TextView foodNameTV = (TextView) findViewById(R.id.foodTitleTV);

			// Energy content
			energyS = String.valueOf(TOTAL_ENERGY_KCAL);
			// Truncated at the decimal point rather than rounded: "160.8" becomes "160".
			if (energyS.contains(".")) {
				energyS = energyS.substring(0, energyS.indexOf("."));
			}
			// Appends to the food name that onCreate placed in this view.
			foodNameTV.setText(foodNameTV.getText() + " ("
					+ energyS + " kcal)");
			TextView energyContents = (TextView) findViewById(R.id.energyContentValueTV);
			energyContents.setText(energyS + " kcal");
			// fat content
			TextView fatContents = (TextView) findViewById(R.id.fatContentValueTV);

			// Each label is set only when its column was stored; otherwise it keeps the layout's
			// text.
			if (fatS != null) {
				fatContents.setText(fatS + " g");
			}
			// protein content
			TextView proteinContents = (TextView) findViewById(R.id.proteinContentValueTV);
			if (proteinS != null) {
				proteinContents.setText(proteinS + " g");
			}
			// water content
			TextView waterContents = (TextView) findViewById(R.id.waterContentValueTV);
			String waterS = mFoodItem.get(KEY_COMPONENT_WATER);
			if (waterS != null) {
				waterContents.setText(waterS + " g");
			}
			// carbohidrates content
			TextView carbohContents = (TextView) findViewById(R.id.carbohContentValueTV);
			if (carbohS != null) {
				carbohContents.setText(carbohS + " g");
			}
			// fibre content
			TextView fibreContents = (TextView) findViewById(R.id.fibreContentValueTV);
			String fibreS = mFoodItem.get(KEY_COMPONENT_FIBRE);
			if (fibreS != null) {
				fibreContents.setText(fibreS + " g");
			}
			// sugar content
			TextView sugarContents = (TextView) findViewById(R.id.sugarContentValueTV);
			String sugarS = mFoodItem.get(KEY_COMPONENT_SUGAR);
			if (sugarS != null) {
				sugarContents.setText(sugarS + " g");
			}
			// cholesterol content
			TextView cholesterolContents = (TextView) findViewById(R.id.cholContentValueTV);
			String cholesterolS = mFoodItem.get(KEY_COMPONENT_CHOLESTEROL);
			if (cholesterolS != null) {
				// Cholesterol is shown in milligrams, the other components in grams.
				cholesterolContents.setText(cholesterolS + " mg");
			}

			// PROTEIN ..........................
			if (proteinS != null) {
				// Rounded to a whole percent: 40 of 160 kcal gives 25%.
				int proteinEnergyPercent = Math
						.round(100 * proteinE / TOTAL_ENERGY_KCAL);
				Log.d("jtc", "ItemDetailsActivity: proteinEnergyPercent: "
						+ proteinEnergyPercent + "%, energia:" + proteinE);

				ImageView proteinBar = (ImageView) findViewById(R.id.proteinBarImage);
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) proteinBar
						.getLayoutParams();
				// Integer arithmetic: with a width of 200, 25% gives 50; 33% gives 66, the
				// remainder dropped.
				layout.width = (barWidth * proteinEnergyPercent) / 100;
				proteinBar.setLayoutParams(layout);
				TextView protPercentTV = (TextView) findViewById(R.id.proteinePercentTV);
				String proteinPercentEnergyStr = String
						.valueOf(proteinEnergyPercent);
				protPercentTV.setText(proteinPercentEnergyStr + "%");

			}

			// FAT ........................
			if (fatS != null) {
				// With 45 of 160 kcal, 28.125 rounds to 28%, a 56-unit bar at width 200.
				int fatEnergyPercent = Math.round(100 * fatE
						/ TOTAL_ENERGY_KCAL);
				Log.d("jtc", "ItemDetailsActivity: fatEnergyPercent: "
						+ fatEnergyPercent + "%, energia:" + fatS);
				ImageView fatBar = (ImageView) findViewById(R.id.fatBarImage);
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) fatBar.getLayoutParams();
				layout.width = (barWidth * fatEnergyPercent) / 100;
				fatBar.setLayoutParams(layout);

				TextView fatPercentTV = (TextView) findViewById(R.id.fatPercentTV);
				String fatPercentEnergyStr = String.valueOf(fatEnergyPercent);
				fatPercentTV.setText(fatPercentEnergyStr + "%");
			}

			// CARBOHYDRATES ........................
			if (carbohS != null) {
				// With 75 of 160 kcal, 46.875 rounds to 47%, a 94-unit bar at width 200; rounding
				// each share separately can make the shares add up to 99 or 101 rather than 100.
				int carbohEnergyPercent = Math.round(100 * carbohE
						/ TOTAL_ENERGY_KCAL);
				Log.d("jtc",
						"ItemDetailsActivity: carbohEnergyPercent: "
								+ carbohEnergyPercent + "%, energia:"
								+ carbohE);
				ImageView carbohEnergyPercentBar = (ImageView) findViewById(R.id.carbohiratesBarImage);
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) carbohEnergyPercentBar
						.getLayoutParams();
				layout.width = (barWidth * carbohEnergyPercent) / 100;
				carbohEnergyPercentBar.setLayoutParams(layout);

				TextView carbohPercentTV = (TextView) findViewById(R.id.carbohiratesPercentTV);
				String carbohPercentEnergyStr = String
						.valueOf(carbohEnergyPercent);
				carbohPercentTV.setText(carbohPercentEnergyStr + "%");

			}

			// ETHANOL ........................
			if (alcoholS != null) {
				// Alcohol takes the same route: its share of the total gives both the bar width
				// and the percent label.
				int alcoholEnergyPercent = Math.round(100 * alcoholE
						/ TOTAL_ENERGY_KCAL);
				Log.d("jtc", "ItemDetailsActivity: alcoholEnergyPercent: "
						+ alcoholEnergyPercent + "%, energia:" + alcoholS);

				ImageView alcoholBar = (ImageView) findViewById(R.id.alcoholBarImage);
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) alcoholBar
						.getLayoutParams();
				layout.width = (barWidth * alcoholEnergyPercent) / 100;
				alcoholBar.setLayoutParams(layout);

				TextView alcoholPercentTV = (TextView) findViewById(R.id.alcoholPercentTV);
				String alcoholPercentEnergyStr = String
						.valueOf(alcoholEnergyPercent);
				alcoholPercentTV.setText(alcoholPercentEnergyStr + "%");
			}
	}

}
