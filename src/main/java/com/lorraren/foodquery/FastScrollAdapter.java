/*
 * Lets a cursor-backed list fast-scroll by letter: changeCursor builds an AlphabetIndexer over the
 * named index column for each suitable new cursor, and the three SectionIndexer methods hand their
 * work to that indexer. The indexer exists only once changeCursor has been given such a cursor.
 */
package com.lorraren.foodquery;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;

/*
 * A basic adapter that implements the FastScroll sectionIndexer interface.
 */
public class FastScrollAdapter extends SimpleCursorAdapter implements SectionIndexer {
  
    /**
     * Replaced on each changeCursor call whose cursor has the index column; other calls leave the
     * previous indexer in place.
     */
    AlphabetIndexer mAlphabetIndexer;
    String mIndexColumnInDb;
 
    public FastScrollAdapter(Context context, int layout, Cursor c, 
            String[] from, int[] to, int flags,String indexColumn) {
        super(context, layout, c, from, to, flags);
        mIndexColumnInDb=indexColumn;
    }

    @Override
    public void changeCursor(Cursor cursor) {
    	// getColumnIndex returns -1 for an absent column, so a null cursor or one without the
    	// column only logs and builds no indexer.
    	if ((cursor!=null)&&(mIndexColumnInDb!=null)&&(cursor.getColumnIndex(mIndexColumnInDb)>-1)) {
    		
	            // The alphabet starts with a space, giving 27 sections: the space as section 0 and
	            // A to Z as sections 1 to 26.
	            mAlphabetIndexer = new AlphabetIndexer(cursor, cursor.getColumnIndex(mIndexColumnInDb),
	                    " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
            
    		mAlphabetIndexer.setCursor(cursor);
    	} else {
            Log.w("jtc", "FastScrollAdapter (no error if exiting). mIndexColumnInDb:"
            		+ mIndexColumnInDb + "; cursor:" +cursor);
        
    	}
    	
        // Runs after the indexer is built and also on the logging path, so the adapter takes the
        // new cursor in every case.
        super.changeCursor(cursor);
    }
    
    @Override
    public Object[] getSections() {
        return mAlphabetIndexer.getSections();
    }
 
    @Override
    public int getPositionForSection(int section) {
        return mAlphabetIndexer.getPositionForSection(section);        
    }
 
    @Override
    public int getSectionForPosition(int position) {
        return mAlphabetIndexer.getSectionForPosition(position);        
    }
}
