package com.solberix.zalvevik.customcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/* ListView that never scrolls itself; its parent ScrollView does the scrolling */
public class ScrollDisabledListView extends ListView {

	public ScrollDisabledListView(Context context) {
		super(context);
	}

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// drags are not passed to the list, taps still are
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Returning true ends the move here, so neither the list nor its items see it.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
