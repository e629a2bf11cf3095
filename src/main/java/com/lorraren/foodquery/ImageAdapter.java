package com.lorraren.foodquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * An simple adapter for icon grids.  Currently supports adapters used in main
 * menus.
 */
public class ImageAdapter extends BaseAdapter {
	
    private Context context;
    
    /**
     * Icons and labels to be displayed, either as resource ids or as
     * drawable names (without extension) and label texts.
     */
    ArrayList<Integer> mIconResourceList=null;
    ArrayList<Integer> mIconLabelResourceList=null;
    String [] mIconList=null;
    String [] mIconLabelList=null;

    /**
     * getCount and getView read only mIconList and mIconLabelList, so this constructor fills them
     * with the names of the prefix's drawables and the texts of its labels, which need at least as
     * many entries as the drawables.
     */
    public ImageAdapter(Context context, String resourceImagePrefix) {
        this.context = context;
		mIconResourceList = App
				.getDrawableResoucesByPrefix(resourceImagePrefix);

		mIconLabelResourceList = App
				.getStringResoucesByPrefix(resourceImagePrefix + "_label");
		mIconList = new String[mIconResourceList.size()];
		mIconLabelList = new String[mIconList.length];
		for (int i = 0; i < mIconList.length; i++) {
			mIconList[i] = context.getResources().getResourceEntryName(mIconResourceList.get(i));
			mIconLabelList[i] = context.getString(mIconLabelResourceList.get(i));
		}
    }

    /**
     * Both arrays are indexed by the same position, so iconLabels needs at least as many entries
     * as iconList.
     */
    public ImageAdapter(Context context, String[] iconList, String[] iconLabels) {
        this.context = context;
		mIconList = iconList;
		mIconLabelList = iconLabels;
    }

    public int getCount() {
        return mIconList.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new grid item view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {  // if it's not recycled, initialize some attributes
            grid = inflater.inflate(R.layout.main_menu_icon, null);
        } else {
            grid = convertView;
        }
        // A recycled cell is bound again too, so it shows and answers for this position.
        // The tag carries the drawable name, so a click handler can tell which icon was
        // chosen.
        grid.setTag(mIconList[position]);
        
        // Grid button label
        TextView textView = (TextView) grid.findViewById(R.id.grid_item_label);
        textView.setText(mIconLabelList[position]);

        // Menu element
        ImageView imageView = (ImageView)grid.findViewById(R.id.grid_item_image);
        // The icon is looked up by drawable name at display time. A name with no matching
        // drawable yields id 0.
        int iconId = App.getContext().getResources()
				.getIdentifier(mIconList[position], "drawable", App.getContext().getPackageName());
			imageView.setImageResource(iconId);

        return grid;
    }

}
