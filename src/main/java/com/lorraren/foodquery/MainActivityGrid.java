/*
 * Grid menu screen built from the ActionInfo extra. It uses the next view id to load the
 * configuration entry, sets the title from a string resource named by "title", hides or loads the
 * ad according to "pub", and fills the GridView with the entry's icons and labels. A tap reads the
 * cell's tag as an action id and looks up that action's nextView in the same entry. It then either
 * opens the search UI for "SEARCH_VIEW" or hands navigation to LauncherActivity.onNewActionProxy.
 */
package com.lorraren.foodquery;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorraren.foodquery.config.ActionInfo;
import com.lorraren.foodquery.config.ApplicationXmlParser;
import com.lorraren.foodquery.config.ConfigurationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivityGrid extends Activity implements AdapterView.OnItemClickListener {

	GridView gridView;
	String[] mIconList;
    String[] mIconLabelList;
    
    
    
    String mViewId = "";   
    boolean isMainView=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("jtc", "[" + this.getClass().getSimpleName() + "] onCreate called");
        setContentView(R.layout.grid_layout);
        
        getActionBar().setDisplayHomeAsUpEnabled(true);

		ActionInfo  actionInfo = (ActionInfo)this.getIntent().getSerializableExtra("_InterActivityData_");

		String actionId= actionInfo.get("_clickId_");
		String actionData= actionInfo.get("_data_");
		String actionSrcView= actionInfo.get("_srcView_");

		if (actionSrcView!=null && actionSrcView.equals("LAUNCHER"))
		{
			isMainView=true;
		}
		
		Log.e("jtc", "actionSrcView:" + actionSrcView);
		mViewId= actionInfo.get("_nextview_");

		//Get data from configuration.xml file
		ApplicationXmlParser xml=new ApplicationXmlParser();
		ConfigurationView viewConfig= xml.getConfigEntry(mViewId);
		
		//Set the view title using the global context.
		int titleId = App.getContext().getResources().getIdentifier(viewConfig.get("title"),  "string",App.getContext().getPackageName());

		
		if (titleId!=0)
		{
			//Set the title using resource id
			setTitle(titleId);
		}
		else
		{
			//No matching string resource, leave the title empty
			setTitle("");
		}
		
		

		
		
		
		// Only the exact value "no" hides the ad view; any other value loads an ad request into
		// it.
		if (viewConfig.get("pub").equals("no"))
		{
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.GONE);
		}
		else
		{
			// Look up the AdView as a resource and load a request.
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		
		
		
		String sqlQuery = actionInfo.get("sql_query");

		Log.d("jtc", "[" + this.getClass().getSimpleName() + "] Starting view actionId:[" + actionId + "], actionSrcView:[" + actionSrcView + "], actionData:[" + actionData + "], actionQuery:" + sqlQuery + "; NextView:" + mViewId);

	    
		ConfigurationView.IconList iconListConfig=viewConfig.getIconList();
		
		// If the entry has no icon list, both arrays stay null and are passed to ImageAdapter as
		// null.
		if (iconListConfig!=null)
		{
			mIconList= iconListConfig.getIcons();
			mIconLabelList= iconListConfig.getIconLabels();
		}
		
	    
	    
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new ImageAdapter(this,mIconList,mIconLabelList));
        gridView.setOnItemClickListener(this);
        
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The cell's tag serves as the action id and must be a String, or this cast throws
		// ClassCastException.
		String tag = (String) v.getTag();
		Log.d("jtc",getClass().getCanonicalName() + "; tag:" + tag + "; position:" + position + "; id:" + id + "; viewId:" + mViewId);
		
		
		ApplicationXmlParser xmlMap = new ApplicationXmlParser();
		ConfigurationView foundEntry= xmlMap.getConfigEntry(mViewId);
		
		ConfigurationView.ActionEntity  actionE= foundEntry.getAction(tag);
		String nextViewId = actionE.get("nextView");
		
		// "SEARCH_VIEW" is handled here rather than through the configuration lookup, and opens
		// this activity's search UI.
		if (nextViewId.equals("SEARCH_VIEW"))
		{
			onSearchRequested();
		}
		else
		{
			// Passing this view's id as the source makes the proxy look the tag up again in this
			// same entry; no data is forwarded.
			LauncherActivity.onNewActionProxy(mViewId, tag, "");
		}
		
		
	}

}
