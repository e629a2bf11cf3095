/*
 * List screen that shows each non-empty column of a query's first row as a label and value pair.
 * It splits the ActionInfo data on "##" into selection arguments and loads the view's
 * configuration for title, row layout and SQL, then runs the query. A column becomes
 * "label##value" only if it is not _id, has a non-empty value and its name matches a string
 * resource. The nested adapter drops the unfilled slots, appends a blank row, and splits each
 * entry back into title and description when drawing.
 */
package com.lorraren.foodquery;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorraren.foodquery.config.ActionInfo;
import com.lorraren.foodquery.config.ApplicationXmlParser;
import com.lorraren.foodquery.config.ConfigurationView;
import com.lorraren.foodquery.db.SQLiteAssetHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

public class TemplateDynamicDescriptionActivity extends ListActivity {

	private SQLiteAssetHelper dbHelper = null;
	
	/**
	 * Splits the incoming data and joins label and value. A label or value that contains "##"
	 * splits into more than two parts, and that row is hidden.
	 */
	final String SEPARATOR="##";
	
	ActionInfo mActionInfo;
	String mViewId=""; 
	ConfigurationView mViewConfig;  
	
	private DynamicCursorAdapter mSCAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.dynamic_description);
		
        
        getActionBar().setDisplayHomeAsUpEnabled(true);
		
        		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
        
        mActionInfo = (ActionInfo)this.getIntent().getSerializableExtra("_InterActivityData_");
		
		String actionId= mActionInfo.get("_clickId_");
		String actionSrcView= mActionInfo.get("_srcView_");
		String actionData= mActionInfo.get("_data_");
		String[] selectionArgs= actionData.split(SEPARATOR);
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
		
		//Resolve the row layout resource named in the configuration.
		int layoutRessourseId = App.getContext().getResources().getIdentifier(layoutId,  "layout",App.getContext().getPackageName());
		
		
		String sqlQuery = mViewConfig.get("sql_query");

		Log.d("jtc","[" + this.getClass().getSimpleName() + "] Starting view:" + mViewId +  ", actionId:[" + actionId + "], actionSrcView:[" + actionSrcView + "]\nSqlQuery:[" + sqlQuery + "]\nSelectionArgs:" + Arrays.toString(selectionArgs));

		
		
		dbHelper= new SQLiteAssetHelper(this, "kondordb", null, 1,true);

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor  cursor = db.rawQuery(sqlQuery,selectionArgs);
		
		// Slots are indexed by column position, so skipped columns leave null gaps, and with no
		// rows every slot stays null.
		String[] values=new String[cursor.getColumnCount()];
		if (cursor.moveToFirst())
		{
			String foundColumnName=null;
			String dbValue=null; 
			for (int i=0;i<cursor.getColumnCount();i++)
			{
				foundColumnName= cursor.getColumnName(i);
				dbValue=cursor.getString(i);
				
				if (foundColumnName.equals("_id"))
				{
					continue;
				}
				
				if (dbValue == null || dbValue.isEmpty())
				{
					continue;
				}
				
				
				//Get the id from the foundColumnName variable
				int fCNameId= this.getResources().getIdentifier(foundColumnName, "string",App.getContext().getPackageName());
				
				
				// Columns without a matching string resource are dropped, so each resource name
				// must equal its column name. Example: column "calories" with value "120" and
				// resource calories="Calories" gives "Calories##120".
				if (fCNameId!=0)
				{
					//We found the string id
					String title=this.getResources().getString(fCNameId);
					
					values[i]= title + SEPARATOR + dbValue;
				}
			}

		}

		mSCAdapter = new DynamicCursorAdapter(this, layoutRessourseId,values);

		this.setListAdapter(mSCAdapter);

		// The values were already copied into plain strings, so the adapter does not depend on the
		// closed cursor.
		cursor.close();
		dbHelper.close();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_grid_menu, menu);
		return true;
	}

	public class DynamicCursorAdapter extends ArrayAdapter<String> 
	{
		private final Context context;
		private final String[] values;
		int viewResId=0;

		public DynamicCursorAdapter(Context context, int textViewResourceId,String[] vals)
		{
			// The superclass receives the unfiltered array, but getCount and getView use only the
			// filtered copy built below.
			super(context, textViewResourceId,vals);
			this.context = context;
			this.viewResId=textViewResourceId;
			
			// Keep only the filled entries and append a blank trailing row
			ArrayList<String> v=new ArrayList<String>();
			for (String val:vals)
			{
				if (val!=null)
				{
					v.add(val);
				}
			}
			// "  ##  " splits into two blank parts, so the trailing row is drawn with empty texts
			// rather than hidden.
			v.add("  ##  ");
			this.values=v.toArray(new String[v.size()]);
			
			Log.i("jtc","[" + this.getClass().getSimpleName() + "] lenght:" + this.values.length + ", " + Arrays.toString(this.values));
		}
		
		@Override
		public int getCount() {
			return values.length;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{

			// convertView is ignored, so every call inflates a fresh row from viewResId.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(viewResId, parent, false);
			TextView labelTitle = (TextView) rowView.findViewById(R.id.ListRow_title);
			TextView labelDesc = (TextView) rowView.findViewById(R.id.ListRow_desc);
			String value = values[position];
			if (value!=null)
			{
				// Example: "Calories##120" splits into ["Calories","120"] and fills both labels;
				// any entry that does not split into exactly two parts hides its row.
				if (value.split(SEPARATOR).length==2 && value.split(SEPARATOR)[0]!=null && value.split(SEPARATOR)[1]!=null)
				{
					labelTitle.setText(value.split(SEPARATOR)[0]);
					labelDesc.setText(value.split(SEPARATOR)[1]);
				}
				else
				{
					rowView.setVisibility(View.GONE);
				}
			}

			return rowView;
		}
	}	
	


}
