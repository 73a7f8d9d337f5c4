/*
 * Draws a vertical picker over a WheelAdapter and turns vertical drags into item changes.
 * setCurrentItem and step keep mCurrentItem in range by wrapping or clamping it, and getText maps
 * any neighbouring offset to text, or to null when there is none. onDraw paints the centre band,
 * the current item and its neighbours, all shifted by mScrollOffset. onTouchEvent adds up drag
 * distance in mScrollOffset and turns each half item height into one step, leaving the remainder
 * for drawing; lifting the finger snaps the offset back to zero.
 */
package app.so.util.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical picker: shows a few items of its adapter, the centre one is the current item (drawn
 * highlighted, with the label beside it). Dragging up or down moves one item per item height;
 * a cyclic wheel wraps around, otherwise the first and last items are the ends.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter mAdapter;
	private int mCurrentItem = 0;
	private boolean mCyclic = false;
	private String mLabel;

	private Paint mItemPaint;
	private Paint mCenterPaint;
	private Paint mBandPaint;
	private int mItemHeight;
	//拖动中尚未换算成条目的偏移(像素)
	private float mScrollOffset = 0;
	private float mLastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mItemPaint.setTextSize(textSize);
		mItemPaint.setTextAlign(Paint.Align.CENTER);
		mItemPaint.setColor(Color.GRAY);
		mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCenterPaint.setTextSize(textSize * 1.15f);
		mCenterPaint.setColor(Color.BLACK);
		mCenterPaint.setFakeBoldText(true);
		mBandPaint = new Paint();
		mBandPaint.setColor(0x2200A0E9);
		// Each row is twice the text size tall; this sets both the measured height and how far a
		// drag must go per item.
		mItemHeight = (int) (textSize * 2);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		// Applies the current index again so it is wrapped or clamped against the new adapter's
		// count.
		setCurrentItem(mCurrentItem);
		requestLayout();
	}

	//超出范围：循环时取模，不循环时取最近的端点
	public void setCurrentItem(int index) {
		int count = getCount();
		if (count > 0) {
			if (mCyclic) {
				// The double modulo keeps negatives in range: with 10 items, -1 gives (-1 % 10 +
				// 10) % 10 = 9.
				index = (index % count + count) % count;
			} else {
				index = Math.max(0, Math.min(count - 1, index));
			}
		}
		mCurrentItem = index;
		// Clears any unfinished drag fraction so the new item is drawn centred.
		mScrollOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		mLabel = label;
		requestLayout();
		invalidate();
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	//第 index 条的文字，不可见(越界且不循环)时为 null
	private String getText(int index) {
		int count = getCount();
		if (count == 0) return null;
		if (mCyclic) {
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return mAdapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width in characters is the longest item plus the label, or 2 when there is no adapter.
		int chars = (mAdapter == null ? 2 : mAdapter.getMaximumLength()) + (mLabel == null ? 0 : mLabel.length());
		// Uses the width of "0" in the larger centre paint as the width of one character, plus two
		// characters of margin.
		int width = (int) (mCenterPaint.measureText("0") * (chars + 2)) + getPaddingLeft() + getPaddingRight();
		int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawRect(0, centerY - mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mBandPaint);
		// The highlight band is drawn before this check, so an empty wheel still shows it.
		if (getCount() == 0) return;

		// Draws one row beyond the five visible rows on each side (offsets -3..3), so a row
		// sliding in during a drag is already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getText(mCurrentItem + i);
			if (text == null) continue;
			float y = centerY + i * mItemHeight + mScrollOffset;
			if (i == 0) {
				float width = mCenterPaint.measureText(text);
				// Shifting by half of ascent plus descent centres the text vertically on y.
				float baseline = y - (mCenterPaint.descent() + mCenterPaint.ascent()) / 2;
				canvas.drawText(text, centerX - width / 2, baseline, mCenterPaint);
				if (mLabel != null && mLabel.length() > 0) {
					canvas.drawText(mLabel, centerX + width / 2 + mItemHeight / 6f, baseline, mCenterPaint);
				}
			} else {
				// Fades with distance: offset 1 gets 175, offset 2 gets 95, and offset 3 falls to
				// the floor of 40.
				mItemPaint.setAlpha(Math.max(40, 255 - Math.abs(i) * 80));
				float baseline = y - (mItemPaint.descent() + mItemPaint.ascent()) / 2;
				canvas.drawText(text, centerX, baseline, mItemPaint);
			}
		}
	}

	//往前(-1)或往后(+1)走一条，不循环时到端点返回 false
	private boolean step(int delta) {
		int count = getCount();
		int next = mCurrentItem + delta;
		if (count == 0) return false;
		if (mCyclic) {
			next = (next % count + count) % count;
		} else if (next < 0 || next >= count) {
			return false;
		}
		mCurrentItem = next;
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getCount() == 0) return false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getY();
				// Stops a scrolling parent from taking over the vertical drag.
				if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				mScrollOffset += event.getY() - mLastY;
				mLastY = event.getY();
				//向下拖显示前面的条目
				while (mScrollOffset > mItemHeight / 2f) {
					if (!step(-1)) {
						// At a non-cyclic end the offset is dropped, so the wheel cannot be pulled
						// past the first or last item.
						mScrollOffset = 0;
						break;
					}
					mScrollOffset -= mItemHeight;
				}
				while (mScrollOffset < -mItemHeight / 2f) {
					if (!step(1)) {
						mScrollOffset = 0;
						break;
					}
					mScrollOffset += mItemHeight;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// On release the current item snaps back to the centre, with no fling or
				// animation.
				mScrollOffset = 0;
				invalidate();
				break;
		}
		return true;
	}
}
