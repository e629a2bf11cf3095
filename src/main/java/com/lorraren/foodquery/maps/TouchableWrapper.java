/*
 * Wraps child views in a frame that times each touch passing through it and calls the hosting
 * activity's onUpdateMapAfterUserInterection when a press lasts longer than SCROLL_TIME. The
 * constructor binds that listener from the context, and dispatchTouchEvent always forwards every
 * event to the children afterwards.
 */
package com.lorraren.foodquery.maps;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {

	public interface UpdateMapAfterUserInterection {
		public void onUpdateMapAfterUserInterection();
	}

	private UpdateMapAfterUserInterection updateMapAfterUserInterection;
	private long lastTouched = 0;
	private static final long SCROLL_TIME = 200L; // 200ms

	public TouchableWrapper(Context context) {
		super(context);

		try {
			updateMapAfterUserInterection = (MyMapActivity) context;
		} catch (ClassCastException ex) {
			// The upper Activity don't implement the Interface.
			throw new ClassCastException(context.toString()
					+ " must implement UpdateMapAfterUserInterection");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouched = SystemClock.uptimeMillis();
			break;

		case MotionEvent.ACTION_UP:
			long currentTime = SystemClock.uptimeMillis();
			// A tap lifted within 200 ms fires nothing; for example, down at 1000 ms and up at
			// 1350 ms gives 350 > 200, so the callback runs.
			if (currentTime - lastTouched > SCROLL_TIME) {
				updateMapAfterUserInterection
						.onUpdateMapAfterUserInterection();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		default:
			break;
		}

		return super.dispatchTouchEvent(event);
	}
}
