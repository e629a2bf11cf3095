package com.lorraren.foodquery;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

/**
 * Holds the application context in a static field set in onCreate, so getContext returns null
 * until the Application has been created.
 */
public class App extends Application {

	private static Context mContext;
	public static ImageLoader imageLoader=ImageLoader.getInstance();

	@Override
	public void onCreate() {
	    super.onCreate();
	    mContext = this;

	   initImageLoader(getApplicationContext());
	}
	
	/**
	 * LIFO makes the most recently requested images load first. Only one size of each image is
	 * kept in the memory cache, and disc cache files are named by the MD5 hash of the image URI.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .writeDebugLogs()
        .defaultDisplayImageOptions(defaultOptions)
        .build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public static Context getContext() {
		return mContext;
	}
	

	/**
	 * Will retrieve an arraylist of resource id's or an empty one if not found!
	 */
	public static ArrayList<Integer> getDrawableResoucesByPrefix(String prefix) {
		return getResoucesByPrefix(prefix, "drawable");
	}
	
	/**
	 * Will retrieve an arraylist of resource id's or an empty one if not found!
	 */
	public static ArrayList<Integer> getStringResoucesByPrefix(String prefix) {
		return getResoucesByPrefix(prefix, "string");
	}
	
	public static int getStringResouceByName(String name) {
		int resID = getContext().getResources().
				getIdentifier(name, "string", getContext().getPackageName());
		return resID;
	}

	public static int getDrawableResouceByName(String imageName) {
		// Only a .jpg, .png or .gif extension is stripped, because resource names carry no
		// extension. For example, "apple.png" becomes "apple". Any other name is looked up exactly
		// as given.
		if (imageName.endsWith(".jpg") || imageName.endsWith(".png") || imageName.endsWith(".gif")) {
			imageName = imageName.substring(0, imageName.lastIndexOf("."));
		} else {
			Log.w("jtc", "[" + getContext().getClass().getSimpleName()
					+ "] Request to retrieve drawable.  But imageName:'imageName' has no png|jpg|gif ending!");
		}
		int resID = getContext().getResources().
				getIdentifier(imageName, "drawable", getContext().getPackageName());
		return resID;
	}
	
	/**
	 * Retrieves resources based on resType that belong to a certain 'set' with name 'prefix'
	 * (prefix_00, prefix_01, ...), stopping at the first missing one.
	 * 
	 * Will retrieve an arraylist of resource id's or an empty one if not found!
	 */
	public static ArrayList<Integer> getResoucesByPrefix(String prefix, String resType) {
		Log.i("jtc", "[" + getContext().getClass().getName()
				+ "] Requesting " + resType + " with prefix:" + prefix);
		ArrayList<Integer> resources = new ArrayList<Integer>();
		String mDrawableName = "";
		// Names are zero-padded to two digits below 10, giving prefix_00 to prefix_09, then
		// prefix_10, prefix_11 and so on. The loop stops at the first missing index, so a gap at
		// _03 hides _04 and later.
		for (int i = 0; ; i++) {
			if (i < 10) {
				mDrawableName = prefix + "_0" + Integer.toString(i);
			} else {
				mDrawableName = prefix + "_" + Integer.toString(i);
			}
			int resID = getContext().getResources().
					getIdentifier(mDrawableName,
							resType, 
							getContext().getPackageName());
			// getIdentifier returns 0 when no resource has that name and type.
			if (resID != 0) {
				resources.add(resID);
			} else {
				break;
			}
			
		}
		return resources;
		
	}

}
