/*
 * Detail screen that fills one configured layout from the first row of a SQL query. From the
 * ActionInfo extra it splits the data string on "##" into selection arguments and uses the next
 * view id to load the configuration entry. That entry names the title, layout, query, result
 * columns and target view names. Columns and views are paired by position: each text column is
 * written into its TextView, while ImageView targets get an image chosen by position. The database
 * is opened, queried and closed within onCreate.
 */
package com.lorraren.foodquery;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorraren.foodquery.config.ActionInfo;
import com.lorraren.foodquery.config.ApplicationXmlParser;
import com.lorraren.foodquery.config.ConfigurationView;
import com.lorraren.foodquery.config.Constants;
import com.lorraren.foodquery.db.SQLiteAssetHelper;
import com.lorraren.foodquery.utils.Utils;

import java.util.Arrays;

public class TemplateDescriptionActivity extends Activity {

	private SQLiteAssetHelper dbHelper = null;
	
	ActionInfo mActionInfo;
	String mViewId=""; 
	ConfigurationView mViewConfig; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
       
        getActionBar().setDisplayHomeAsUpEnabled(true);
		
        
        mActionInfo = (ActionInfo)this.getIntent().getSerializableExtra("_InterActivityData_");
		
		String actionId= mActionInfo.get("_clickId_");
		String actionSrcView= mActionInfo.get("_srcView_");
		String actionData= mActionInfo.get("_data_");
		// Example: data "3##es" gives ["3","es"], bound in order to the query's ? placeholders; an
		// empty data string gives one empty argument [""].
		String[] selectionArgs= actionData.split("##");
		mViewId= mActionInfo.get("_nextview_");
		
		ApplicationXmlParser xml=new ApplicationXmlParser();
		mViewConfig= xml.getConfigEntry(mViewId);
		
		//Set the view title using the global context.
		String titleId = mViewConfig.get("title");
		int addressId = App.getContext().getResources().getIdentifier(titleId,  "string",App.getContext().getPackageName());
		
		if (addressId!=0)
		{
			//Set the title using resource id
			setTitle(addressId);
		}
		else
		{
			//No matching string resource, leave the title empty
			setTitle("");
		}
		
		String layoutId = mViewConfig.get("layout");
		
		//Resolve the layout resource named in the configuration.
		int rAddressId = App.getContext().getResources().getIdentifier(layoutId,  "layout",App.getContext().getPackageName());
		
		// The layout must be set before the findViewById calls below can find the target views.
		setContentView(rAddressId);
		
		String sqlQuery = mViewConfig.get("sql_query");
		String projection =mViewConfig.get("datasource_columns");
		String layoutMap =mViewConfig.get("datasource_layout_map");
		

		//get the projection from configuration
		String[] proyection = projection.replaceAll("\\s","").split(",");
		// Whitespace is removed before splitting, so "name, price" becomes ["name","price"]; the
		// i-th column fills the i-th layout element.
		String[] layoutElements = layoutMap.replaceAll("\\s","").split(",");
		
		
		//Transform string to resource Ids
		int[] layElementsId= Utils.getResIdsFromNames(layoutElements);
		
		// The column list, layout names and resolved ids must all have the same length; otherwise
		// only an error is logged and no query runs.
		if (proyection==null | layoutElements==null | layElementsId==null
				|  proyection.length != layoutElements.length
				| layoutElements.length != layElementsId.length)
		{
			Log.e("jtc","[" + this.getClass().getSimpleName() + "] Number of columns and layout elements in configuration must be equal. proyection:" + Arrays.toString(proyection) + ", layoutElements:" + Arrays.toString(layoutElements) + ", layoutMap:" + Arrays.toString(layElementsId) );
		}
		else
		{
		Log.d("jtc","[" + this.getClass().getSimpleName() + "] Starting view:" + mViewId +  ", actionId:[" + actionId + "], actionSrcView:[" + actionSrcView + "]\nSqlQuery:[" + sqlQuery + "]\nSelectionArgs:" + Arrays.toString(selectionArgs) +
				"\nlayoutMap:" + Arrays.toString(layoutElements) + "\nprojection:" + Arrays.toString(proyection));

		
		
		dbHelper= new SQLiteAssetHelper(this, "kondordb", null, 1,true);

		
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		
		// Only the first row of the result is used; an empty result leaves the layout unfilled.
		Cursor  cursor = db.rawQuery(sqlQuery,selectionArgs);
		
		
		if (cursor.moveToFirst())
		{
			String columnName=null;
			String dbValue=null;
			
			for (int i=0;i<layoutElements.length;i++)
			{
				Log.i("jtc","[" + this.getClass().getSimpleName() + "] Filling layout [" + layoutElements[i] + "]");
				columnName=layoutElements[i];
				
				// getColumnIndex returns -1 when the configured name is not in the result set, so
				// a misspelled column is skipped rather than failing.
				int colIndex=cursor.getColumnIndex(proyection[i]);
				if (colIndex==-1)
				{
					//column was not found in result
					Log.e("jtc","[" + this.getClass().getSimpleName() + "] Column [" + proyection[i] + "] not returned in the SQL result, skipping...");
					continue;
				}
				
				dbValue=cursor.getString(colIndex);
				
				// Only text columns are shown. Integer, real, blob and NULL values are skipped
				// even though getString already read them.
				if (cursor.getType(cursor.getColumnIndex(proyection[i])) != Cursor.FIELD_TYPE_STRING)
				{
					Log.e("jtc","[" + this.getClass().getSimpleName() + "] Column type not String, skipping...");
					continue;
				}
				
				
				//Retrieve the resource from the layout
					View view = findViewById(layElementsId[i]);
					if (view == null)
					{
						//view not found, skipping
						Log.e("jtc","[" + this.getClass().getSimpleName() + "] layoutElement [" + columnName + "," + layElementsId[i] + "] could not be retrieved from xml using findViewById");
						continue;
					}
				
					
					 // An ImageView receives Constants.IMAGES[i] by its position i, not the
					 // database value.
					 if (view instanceof ImageView) {
					        App.imageLoader.displayImage(Constants.IMAGES[i], ((ImageView)view));
					    }
					    else if (view instanceof TextView){
					        ((TextView) view).setText(dbValue);
					    }

			}

		}


		// The cursor is closed before the helper closes the database it came from.
		cursor.close();
		dbHelper.close();

		
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_grid_menu, menu);
		return true;
	}


}
