/*
 * Holds a row's content beside a delete holder and slides the whole row sideways with scrollTo.
 * onRequireTouchEvent receives each touch event from the list. A down reports START_SCROLL, and
 * mostly horizontal moves set the scroll between 0 and the holder width. An up or cancel snaps
 * fully open or closed at the halfway point and reports ON or OFF. shrink closes the row without
 * reporting.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.hingmedapp.R;

/**
 * List row that slides left to show a delete area (R.id.delete_merge_holder) to the right of
 * the content. DeviceListViewCompat hands the touches of the row to onRequireTouchEvent.
 */
public class SlideView extends LinearLayout {
	private ViewGroup mViewContent;
	private ViewGroup mDeleteHolder;
	private OnSlideListener mOnSlideListener;
	/**
	 * Last touch position, updated after every event so each move is measured from the previous
	 * event.
	 */
	private int mLastX = 0;
	private int mLastY = 0;

	public interface OnSlideListener {
		//关闭
		int SLIDE_STATUS_OFF = 0;
		//开始滑动
		int SLIDE_STATUS_START_SCROLL = 1;
		//展开
		int SLIDE_STATUS_ON = 2;

		//view 是 SlideView 本身
		void onSlide(View view, int status);
	}

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		View.inflate(context, R.layout.slide_view_merge, this);
		mViewContent = (ViewGroup) findViewById(R.id.view_content);
		mDeleteHolder = (ViewGroup) findViewById(R.id.delete_merge_holder);
	}

	//行内容放进内容区
	public void setContentView(View view) {
		mViewContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mOnSlideListener = listener;
	}

	//收起删除区
	public void shrink() {
		if (getScrollX() != 0) {
			scrollTo(0, 0);
		}
	}

	private void report(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}

	//水平拖动：左滑展开，右滑收起
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int holderWidth = mDeleteHolder.getWidth();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				report(OnSlideListener.SLIDE_STATUS_START_SCROLL);
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = x - mLastX;
				int deltaY = y - mLastY;
				// Moves whose horizontal distance is less than twice the vertical are skipped,
				// leaving them to the list: dx 10 and dy 6 is ignored.
				if (Math.abs(deltaX) < Math.abs(deltaY) * 2) {
					break;
				}
				// A leftward drag (negative deltaX) raises scrollX, which is clamped to 0 through
				// the holder width.
				int newScrollX = Math.max(0, Math.min(holderWidth, getScrollX() - deltaX));
				scrollTo(newScrollX, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Opens only past halfway: with a 120 px holder, scrollX 61 opens and 60 closes.
				boolean open = holderWidth > 0 && getScrollX() > holderWidth / 2;
				scrollTo(open ? holderWidth : 0, 0);
				report(open ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
				break;
		}
		mLastX = x;
		mLastY = y;
	}
}
