/*
 * Draws a pie chart from SoBiLiModel items. addItem appends an item and adds its mValue to the
 * running total mAll. clear resets both the list and the total. onDraw hands off to drawCircle,
 * which draws one wedge per item in list order and then labels each wedge with its title and
 * integer percentage. setType stores a value, but both branches of onDraw call drawCircle.
 */
package com.app.soapp.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class SoBiLiView extends View {
	private ArrayList<SoBiLiModel> mItems = new ArrayList<SoBiLiModel>();

	/**
	 * Sum of mValue over the items added since the last clear; the angles and percentages are
	 * divided by it.
	 */
	private int mAll = 0;

	private int mType = 0;

	public SoBiLiView(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	public void clear() {
		mItems.clear();
		mAll = 0;
	}

	public void setType(int type) {
		mType = type;
	}

	public void addItem(SoBiLiModel item) {
		this.mItems.add(item);
		mAll += item.mValue;
	}

	Rect screenRect = new Rect();

	RectF arcRect = new RectF();

	Paint mPaint = new Paint();

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mItems.size() > 0) {
			// Only the width and height of this parent-relative rectangle are used later.
			screenRect.left = getLeft();
			screenRect.top = getTop();
			screenRect.bottom = getBottom();
			screenRect.right = getRight();
			if (screenRect.height() <= 0 || screenRect.width() <= 0)
				return;
			if (mType == 1) {
				drawCircle(canvas);
			} else {
				drawCircle(canvas);
			}
		}
	}

	@SuppressLint("DrawAllocation")
	private void drawCircle(Canvas canvas) {
		// The pie is centered in the view, with a radius of half the smaller side minus 50. For
		// example, a 400 x 300 view gives a radius of 150 - 50 = 100. A radius of 10 or less draws
		// nothing.
		int midX = screenRect.width() / 2;
		int midY = screenRect.height() / 2;
		int nl = screenRect.height() - screenRect.width();

		int nw = (screenRect.width() - 20) / mItems.size();
		int nh = 20;

		int radius;
		if (midY >= midX)
			radius = midX;
		else {
			radius = midY;
			nl = 0 - nl;
		}
		nl = nl / 2;
		radius = radius - 50;

		if (radius <= 10)

			return;

		arcRect.set(midX - radius, midY - radius, midX + radius, midY + radius);
		mPaint.setColor(Color.GREEN);
		if (mAll > 0) {
			int startArg = 0;
			int sweepArg = 0, bfb = 0;
			int startBfb = 0;

			// 画圈
			mPaint.setStyle(Paint.Style.FILL);
			// Each wedge gets value * 360 / mAll degrees, rounded down, and the last wedge takes
			// whatever is left of 360. For example, values 1 and 2 give 120 and 240. A nonzero
			// value that rounds to 0 gets 1 degree, and later wedges start after it.
			for (int i = 0; i < mItems.size(); i++) {
				mPaint.setColor(mItems.get(i).mColor);
				startArg += sweepArg;
				if (i == mItems.size() - 1)
					sweepArg = 360 - startArg;
				else
					sweepArg = mItems.get(i).mValue * 360 / mAll;
				if (( sweepArg == 0)&& (mItems.get(i).mValue>0))
					sweepArg = 1;
				Log.i("drawCircle", "startArg:" + startArg + " endArg:"
						+ sweepArg);
				// With useCenter true, each arc is filled as a wedge back to the center.
				canvas.drawArc(arcRect, startArg, sweepArg, true, mPaint);
			}
			// 画百分比说明
			startArg = 0;
			sweepArg = bfb = 0;
			startBfb = 0;
			// This loop repeats the same angle steps so that each label lines up with its wedge.
			// It also splits 100 percent the same way, with the last item taking the remainder:
			// values 1, 1 and 1 give 33, 33 and 34.
			for (int i = 0; i < mItems.size(); i++) {
				mPaint.setColor(mItems.get(i).mColor);
				startArg += sweepArg;
				startBfb += bfb;
				if (i == mItems.size() - 1) {
					sweepArg = 360 - startArg;
					bfb = 100 - startBfb;
				} else {
					sweepArg = mItems.get(i).mValue * 360 / mAll;
					bfb = mItems.get(i).mValue * 100 / mAll;
				}
				if (( sweepArg == 0)&& (mItems.get(i).mValue>0)){
					sweepArg = 1;
				}
				if (( bfb == 1)&& (mItems.get(i).mValue>0)){
					bfb = 1;
				}
				// The label goes at half the radius along the middle of the slice. sweepArg/2 is
				// integer division, done before the conversion to radians.
				double du=(sweepArg / 2 + startArg);
				// Converts degrees to radians.
				du=2*du*3.1415926/360;
				// The cosine times the radius is cut to an int before being halved. For example, a
				// 60-degree midpoint with radius 100 gives 50 / 2 = 25, so the text starts 25 px
				// right of center.
				int left = midX
						+ (int) (Math
								.cos(du)
								* radius) / 2;
				int top = midY
						+ (int) (Math
								.sin(du)
								* radius) / 2;
				
				Rect r = new Rect();
				r.left = nw*i+10;
				r.top = 10;
				r.bottom = r.top + nh;
				r.right = r.left + nw-10;
				// Every label uses this fixed blue at size 12, replacing the wedge color set at
				// the top of the loop.
				mPaint.setColor(Color.rgb(68, 136, 255));
				
				mPaint.setTextSize(12);
				canvas.drawText(mItems.get(i).mTitle + " "
						+ bfb + "%", left, top,
						mPaint);// 画表格值说明
			}

		}
	}
}
