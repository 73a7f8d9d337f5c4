/*
 * A custom view that draws a battery indicator. When m_isChongDian is nonzero, it draws a bitmap
 * from R.drawable.br_bg_cd stretched into the view, inset by 5 pixels. Otherwise it fills the
 * whole view with a translucent background and then draws a solid bar whose width is m_precess
 * percent of the view width minus 2.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.app.hingmedapp.R;
import com.brivitec.common.BitmapHelper;

public class DianLiangView  extends  View{
	Context mContext=null;
	Drawable dian=null;
	Bitmap bm=null;
	Rect src=new Rect();
	/**
	 * Fill level as a percentage, read on each draw; callers must invalidate the view after
	 * changing it for the new level to appear.
	 */
	public int m_precess=80;
	public int m_isChongDian=0;
	protected Paint m_alivepaint = new Paint();

	public DianLiangView(Context context) {
		super(context);
		mContext=context;
		dian=mContext.getResources().getDrawable(R.drawable.br_bg_cd);
		bm=BitmapHelper.drawableToBitmap(dian);

		// The source rectangle covers the whole bitmap, so drawBitmap scales all of it into the
		// target rectangle.
		src.bottom=bm.getHeight();
		src.right=bm.getWidth();
	}

	public DianLiangView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		dian=mContext.getResources().getDrawable(R.drawable.br_bg_cd);
		bm=BitmapHelper.drawableToBitmap(dian);

		src.bottom=bm.getHeight();
		src.right=bm.getWidth();
	}



	@Override
	public void draw(Canvas c) {
		super.draw(c);
		int width=this.getWidth();

		if(m_isChongDian!=0)//如果正在充电
		{
			Rect r=new Rect();
			// A 5-pixel inset on every side, e.g. a 100x40 view draws the bitmap into
			// (5,5)-(95,35).
			r.left=0+5;//因为充电电池图标内部本身就带了空，所以强行缩小这里
			r.top=0+5;
			r.right=width-5-0;
			r.bottom=getHeight()-5-0;
			//画电池
			c.drawBitmap(bm,src, r,null);

		}else {
			//先填充灰色的。。
			{
				m_alivepaint.setStyle(Paint.Style.FILL);
				m_alivepaint.setColor(getResources().getColor(R.color.dianliang_color));
				// Alpha must be set after setColor, which replaces the alpha too; 50 out of 255
				// gives a faint background.
				m_alivepaint.setAlpha(50);
				//绘制背景
				Rect r=new Rect();
				r.left=0;
				r.top=0;
				r.right=width;
				r.bottom=getHeight();
				c.drawRect(r, m_alivepaint);
			}
			{
				// The same Paint is reused; setColor here also resets the alpha of 50 set above to
				// the color's own alpha.
				m_alivepaint.setStyle(Paint.Style.FILL);
				m_alivepaint.setColor(getResources().getColor(R.color.dianliang_ex_color));
				//按电量比例绘制
				Rect r=new Rect();
				r.left=0;
				r.top=0;
				r.bottom=getHeight();
				// Integer math: width 202 at 80% gives (200*80)/100 = 160 pixels; values above 100
				// extend past the view's width.
				r.right=r.left+(width-2)*m_precess/100;
				c.drawRect(r, m_alivepaint);
			}
		}//end if
	}//end function

}//end class DianLiangView
