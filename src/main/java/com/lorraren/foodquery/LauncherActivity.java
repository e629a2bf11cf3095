/*
 * Entry activity that, on first run, forces the bundled database to be copied and then routes to
 * the screen configured for the "LAUNCHER" action. Its static onNewActionProxy is the shared
 * navigation step that the other screens also call. It looks up the source view and its action in
 * the configuration, reads the action's nextView, and maps that view's "type" to a template
 * activity under the application package. It then starts that activity with an ActionInfo carrying
 * the source view, click id, data and next view id. The proxy relies on thisRef, so a
 * LauncherActivity must have run onCreate first.
 */
package com.lorraren.foodquery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.lorraren.foodquery.config.ActionInfo;
import com.lorraren.foodquery.config.ApplicationXmlParser;
import com.lorraren.foodquery.config.ConfigurationView;
import com.lorraren.foodquery.db.SQLiteAssetHelper;
import com.lorraren.foodquery.utils.Utils;

public class LauncherActivity extends Activity {

	/**
	 * Last created launcher, used by onNewActionProxy as the Context for logging, the package name
	 * and startActivity. It stays null until onCreate assigns it, so calling the proxy earlier
	 * throws NullPointerException.
	 */
	static LauncherActivity thisRef=null;
	
	/**
	 * True until the first onResume; any later resume finishes the launcher.
	 * 
	 * */
	boolean isFirstExecution=true;
	

	
	public LauncherActivity()
	{	
		this.getTitle();
	}
	
	
	public static  void newActivityAction(String xmlEntryId){
	

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisRef=this;
		
		
		

		// The helper is built with the trailing true flag only for the copy its construction
		// triggers, and is closed at once without being queried.
		if (Utils.isFirstExecution())
		{
			Log.i("jtc","[" + this.getClass().getSimpleName() + "]  * Aplication was launched for first time Copying database...*");
			//Force to copy the database
			SQLiteAssetHelper helper= new SQLiteAssetHelper(this, "kondordb", null, 1, true);
			helper.close();
		}
		
		
		Log.i("jtc","[" + this.getClass().getSimpleName() + "] Activity:" + this.getIntent().getComponent().getShortClassName());
		
		//start activity associated to this specific view. This will get the data associated from the configuration.xml file directly
		this.onNewActionProxy("LAUNCHER","LAUNCHER","");
		
	}


	
	@Override
	public  void onResume()
	{

		super.onResume();
		// The first resume follows onCreate and only clears the flag. Any later resume means the
		// user came back to the launcher, so it finishes and the app closes from here instead of
		// showing the launcher again.
		if (!isFirstExecution)
		{
			this.finish();
		}
		else
		{
			isFirstExecution=false;
		}
	}
	
	/**
	 * Logs and returns without navigating when the source view is missing, its action for
	 * clickableId is missing, or the next view's type is unknown; a missing next view entry is
	 * only logged. Example: srcView "LAUNCHER" and clickableId "LAUNCHER" give the action's
	 * nextView X; if X has type "list", <package>.TemplateListViewActivity is started.
	 */
	public static void onNewActionProxy(String srcView,String clickableId,String data)
	{
		ApplicationXmlParser xmlMap = new ApplicationXmlParser();
		
		ActionInfo actionInfo;
		
		
		
		ConfigurationView viewConfigEntry= xmlMap.getConfigEntry(srcView);
		if (viewConfigEntry==null)
		{
			Log.e("jtc","No view for id="+srcView+" was found on configuration.xml");
			return;
		}
		ConfigurationView.ActionEntity actionE=   viewConfigEntry.getAction(clickableId);
		if (actionE== null)
		{
			Log.e("jtc","No action for id="+clickableId+" was found on configuration.xml");
			return;	
		}
		
		String nextViewId= actionE.get("nextView");
		
		//Log ActionRequest
		Log.i("jtc","[" + thisRef.getClass().getSimpleName() + "] ActionRequest srcView:[" + srcView + "]");
		Log.i("jtc","[" + thisRef.getClass().getSimpleName() + "] ActionRequest  clickableId:[" + clickableId + "]");
		Log.i("jtc","[" + thisRef.getClass().getSimpleName() + "] ActionRequest data:[" + data + "]");
		Log.i("jtc","[" + thisRef.getClass().getSimpleName() + "] ActionRequest nextViewId:[" + nextViewId + "]");
		
		
		
		
		ConfigurationView nextViewConfigEntry= xmlMap.getConfigEntry(nextViewId);
		if (nextViewConfigEntry== null)
		{
			Log.e("jtc","No view for nextViewId=" + nextViewId + " was found on configuration.xml");
		}
		else if (viewConfigEntry!=null )
		{
			String viewType = nextViewConfigEntry.get("type");
			String viewLayout = nextViewConfigEntry.get("layout");


			String packageAndClass ="";
			Log.i("jtc", "[" + thisRef.getClass().getSimpleName() + "] Launching view [" + nextViewId + "], viewType:[" + viewType + "]");
			
			// Each supported type names one template activity relative to the application package,
			// and "map" and "searchable" sit in sub-packages. A new view type needs its own branch
			// here, or it falls into the error branch.
			if (viewType.equals("grid")==true) 
			{
				packageAndClass="MainActivityGrid";
			}
			else if (viewType.equals("list")==true) 
			{
				packageAndClass="TemplateListViewActivity";
			}
			else if (viewType.equals("custom")==true) 
			{
				packageAndClass="TemplateDescriptionActivity";
			}
			else if (viewType.equals("map")==true) 
			{
				packageAndClass="maps.MyMapActivity";
			}
			else if (viewType.equals("searchable")==true) 
			{
				packageAndClass="search.SearchableActivity";
			}
			else if (viewType.equals("dynamicDescription")==true) 
			{
				packageAndClass="TemplateDynamicDescriptionActivity";
			}
			else if (viewType.equals("customFoodqueryDescription")==true) 
			{
				packageAndClass="FoodqueryItemDetailsActivity";
			}
			else if (viewType.equals("customFoodqueryInfo")==true) 
			{
				packageAndClass="FoodqueryInfoActivity";
			}
			else
			{
				Log.e("jtc", "[" + thisRef.getClass().getSimpleName() + "] No matching view template found"); 
				return;
				
			}


			//prepend the application package name to the class name
			packageAndClass=thisRef.getApplicationContext().getPackageName() + "." +  packageAndClass;
			Log.i("jtc", "[" + thisRef.getClass().getSimpleName() + "] Found next view:" + nextViewId + ", viewType:" + viewType + ", viewLayout:" + viewLayout + " Launching next view:" + packageAndClass + "..."); 


			//Build a ActionInfo to pass forward to the next activity
			actionInfo = new ActionInfo();
			// These underscore-wrapped keys are the ones the receiving screens read back, for
			// example MainActivityGrid and the template activities reading _clickId_, _data_,
			// _srcView_ and _nextview_.
			actionInfo.addProperty("_srcView_", srcView);
			actionInfo.addProperty("_clickId_", clickableId);
			actionInfo.addProperty("_data_", data);
			actionInfo.addProperty("_nextview_", nextViewId);  
			
			Log.e("jtc","[" + thisRef.getClass().getSimpleName() + "] package:" +  thisRef.getApplicationContext().getPackageName());
			
			Intent intent = new Intent();
			// The intent is explicit: the package plus the fully qualified class name built above.
			intent.setClassName(thisRef.getApplicationContext().getPackageName(), packageAndClass);

	        // Receivers read this extra with getSerializableExtra and cast it, so the key must
	        // match theirs exactly.
	        intent.putExtra("_InterActivityData_", actionInfo);
			// Even when a grid click triggers navigation, the new screen is started from the
			// launcher's context held in thisRef.
			thisRef.startActivity(intent);

		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.launcher, menu);
		return true;
	}

}
