package com.app.soapp.activitys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows are SlideViews: the touches of the row under the finger go to its
 * SlideView, and a row opened before is closed when another row is touched.
 */
public class DeviceListViewCompat extends ListView {
	private SlideView mFocusedItemView;

	public DeviceListViewCompat(Context context) {
		super(context);
	}

	public DeviceListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeviceListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only a touch-down picks the row; later events of the gesture go to that row even if the
		// finger leaves it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			SlideView slideView = row instanceof SlideView ? (SlideView) row : null;
			// Touching another row or empty space closes the row opened before.
			if (mFocusedItemView != null && mFocusedItemView != slideView) {
				mFocusedItemView.shrink();
			}
			mFocusedItemView = slideView;
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(event);
		}
		// The list still gets every event, so scrolling and row clicks keep working.
		return super.dispatchTouchEvent(event);
	}
}
