/*
 * Draws a scatter chart of oxygen readings with a fitted trend computed over them. A caller sets
 * the start date with setDate and fills the list with addModel, emptying it with clear. It then
 * calls setMax, which picks the y-axis label table and range from the largest high value, and
 * setDays, which picks the x labels, division count and minute span. draw reads all of this shared
 * state on every pass. It lays out the grid, maps each reading's minute offset and values to
 * pixels, and colours type 0 readings by OxyCheckHelper.check. It ends with a least-squares line
 * fit of the high and low series, whose slopes and intercepts only go to the log.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.app.hingmedapp.R;
import com.brivitec.common.DayInfo;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.model.DayModel;
import com.brivitec.data.model.OxyInfoModel;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Chart of oxygen readings: the x axis spans minuteSpan minutes from the start date, and the y axis
 * runs from wd[0] up over nheight grid bands.
 */
public class OxyStatView extends View {

    /**
     * Y-axis labels. Only indices 0, 2, 4 and so on up to nheight are drawn. setMax replaces this
     * with an 11-entry table, so nheight must stay at or below wd.length-1. Each chart has its own.
     */
    private int[] wd={0,50,60,70,80,90,100,110,120,130,140,150,160,170,180,190,200,210,220,230,240,250};
    /**
     * Context used by draw for resource colours and ShareInfoManager lookups.
     */
    Context  mContext  = null;
    /**
     * Readings to plot; draw writes each entry's computed minute offset back into its mDayIndex,
     * so models added here are changed by drawing.
     */
    ArrayList<OxyInfoModel> mList = new ArrayList<OxyInfoModel>();

    /**
     * After setMax, maxValue holds the span from the bottom label to the top one rather than the
     * top label itself, and draw divides by it; until setMax runs both stay at 50.
     */
    private int minValue = 50,maxValue = 50;   //计算出坐标系中的最大值和最小值

    /**
     * Start date packed as a yyyymmdd integer; setDate splits it into sy, sm and sd, which
     * getDayIndex measures from, and msminitetime is a minute count that draw subtracts from each
     * computed offset.
     */
    private int startDate = 0;
    int sy  = 0,sm = 0,sd = 0,msminitetime = 0;

    /**
     * Pixel margins: mNW on the left and right, with the left one holding the y labels; mNH at top
     * and bottom; mLabelH is extra room below the x axis for its labels, and draw resets it to 10.
     */
    private int mNW = 55,mNH = 25,mLabelH = 20;

    /**
     * paint draws the axes, grid and labels; paint2 and paint3 take each reading's level colour
     * for its markers.
     */
    Paint paint = new Paint(),paint0 = new Paint(),paint1 = new Paint(),paintf = new Paint(),paint2 = new Paint(),paint3 = new Paint();
    /**
     * X-axis labels; draw reads days[0] through days[ncount], so setDays replaces this array
     * together with ncount.
     */
    String[] days = new String[10];

    /**
     * Minutes covered by the full x axis; a reading whose offset equals minuteSpan lands on the
     * right end.
     */
    int minuteSpan = 1440;
    /**
     * Number of horizontal grid bands; draw labels every second line from wd, so an odd value
     * leaves the top line without a label.
     */
    private int nheight = 10;
    /**
     * Number of x divisions, set by setDays to match its label array.
     */
    private int ncount =8;

    public OxyStatView(Context context) {
        super(context);
        mContext = context;
    }

    public OxyStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Splits s by decimal digits: s/10000 is the year part, (s%10000)/100 the month part and s%100
     * the day part.
     */
    public void setDate(int s,int msminitetime){
        this.startDate = s;
        sy = startDate/10000;
        sm = (startDate%10000)/100;
        sd = ((startDate%10000)%100);
        this.msminitetime = msminitetime;
    }

    /**
     * Counts days from the start date set by setDate to date, which it splits the same way.
     * Example: a start on day 360 of a 365-day year and a date on day 5 of the next year give 5 +
     * 365 - 360 = 10.
     */
    public int getDayIndex(int date){
        int ssy;
        int ey = date/10000;
        int em = (date%10000)/100;
        int ed = ((date%10000)%100);

        Calendar calendar = Calendar.getInstance();
        calendar.set(sy,sm,sd);
        int ssd = calendar.get(calendar.DAY_OF_YEAR);
        calendar.set(ey,em,ed);
        int eed = calendar.get(calendar.DAY_OF_YEAR);

        // For a later year, it adds the day-of-year of 31 December (365 or 366) for each year from
        // sy up to ey minus 1 before subtracting; other dates take the plain day-of-year
        // difference.
        if(ey>sy){
            for(ssy = sy;ssy<ey;ssy++) {
                calendar.set(ssy, Calendar.DECEMBER, 31);
                eed = eed + calendar.get(calendar.DAY_OF_YEAR);
            }
            eed  = eed-ssd;
        }
        else
            eed  = eed-ssd;
        return eed;
    }

    public void addModel(OxyInfoModel model)
    {
        mList.add(model);
    }

    public void clear()
    {
        mList.clear();
    }


    /**
     * Picks the y-axis table from the largest mHighValue in the list. Each table holds 11 labels
     * in 10 equal steps, matching nheight 10. A largest value of 150 hits the k >= 140 case:
     * labels 60 to 160, minValue 60, maxValue 100. An empty list leaves k at 0 and takes the last
     * table.
     */
    public void setMax()
    {
        int k = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).mHighValue > k) {
                k = mList.get(i).mHighValue;
            }
        }



        if (k >= 220) {
            wd = new int[]{50, 70, 90, 110, 130, 150, 170, 190, 210, 230, 250};
        } else if (k >= 200) {
            wd = new int[]{40, 60, 80, 100, 120, 140, 160, 180, 200, 220, 240};
        } else if (k >= 180) {
            wd = new int[]{70, 85, 100, 115, 130, 145, 160, 175, 190, 205, 220};

        } else if (k >= 160) {
            wd = new int[]{50, 65, 80, 95, 110, 125, 140, 155, 170, 185, 200};

        } else if (k >= 140) {
            wd = new int[]{60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160};

        } else if (k >= 120) {
            wd = new int[]{50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150};

        } else {
            wd = new int[]{40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140};
        }
        // Stores the bottom label and the span that draw uses for value-to-pixel scaling.
        minValue = wd[0];
        maxValue = wd[wd.length-1];
        maxValue = maxValue - minValue;
    }
    /**
     * Sets the x labels (days), the number of x divisions (ncount) and the minute span
     * (minuteSpan). days must hold at least ncount+1 entries, because draw reads days[0..ncount].
     */
    public void setDays(int type,DayModel mDay,DayModel eDay){

        // Type 0 covers one day in 3-hour steps: 8 divisions of 180 minutes over 1440 minutes.
        if(type ==0) {
            days = new String[]{"0", "3", "6", "9", "12", "15", "18", "21", "24"};
            ncount = 8;
            minuteSpan  = 1440;
        }
        else if(type ==1) {

            // Type 1 builds consecutive day labels through getNextDate, printed as month plus 1
            // and day. days holds seven labels for ncount 6, and minuteSpan 10080 is 7 days.
            DayModel sdai = mDay;
            DayModel dai2 = DayInfo.getNextDate(sdai);
            DayModel dai4 = DayInfo.getNextDate(dai2);
            DayModel dai6 = DayInfo.getNextDate(dai4);
            DayModel dai8 = DayInfo.getNextDate(dai6);
            DayModel dai10 = DayInfo.getNextDate(dai8);
            DayModel dai12 = DayInfo.getNextDate(dai10);
            DayModel dai14 = DayInfo.getNextDate(dai12);
            String str1 = DayInfo.getTime((sdai.mMonth+1))+"/"+DayInfo.getTime(sdai.mDay);
            String str2 = DayInfo.getTime((dai2.mMonth+1))+"/"+DayInfo.getTime(dai2.mDay);
            String str3 = DayInfo.getTime((dai4.mMonth+1))+"/"+DayInfo.getTime(dai4.mDay);
            String str4 = DayInfo.getTime((dai6.mMonth+1))+"/"+DayInfo.getTime(dai6.mDay);
            String str5 = DayInfo.getTime((dai8.mMonth+1))+"/"+DayInfo.getTime(dai8.mDay);
            String str6 = DayInfo.getTime((dai10.mMonth+1))+"/"+DayInfo.getTime(dai10.mDay);
            String str7 = DayInfo.getTime((dai12.mMonth+1))+"/"+DayInfo.getTime(dai12.mDay);
            String str8 = DayInfo.getTime((dai14.mMonth+1))+"/"+DayInfo.getTime(dai14.mDay);
            days = new String[]{str1, str2, str3, str4, str5, str6, str7};
            ncount = 6;
            minuteSpan  = 10080;
        }
        else if(type ==2) {
            // Type 2 spans 14 days (20160 minutes) in 7 divisions of 2 days; draw shows "0"
            // through "14d" and never reads the last entry.
            days = new String[]{"0", "2d", "4d","6d","8d","10d","12d", "14d", "16d"};
            ncount = 7;
            minuteSpan  = 20160;
        }
        else if(type ==3) {
            // Type 3 builds eight labels chained through getNext4Date for ncount 7; 41760 minutes
            // is 29 days.
            DayModel sdai = mDay;
            DayModel dai4 = DayInfo.getNext4Date(sdai);
            DayModel dai8 = DayInfo.getNext4Date(dai4);
            DayModel dai12 = DayInfo.getNext4Date(dai8);
            DayModel dai16 = DayInfo.getNext4Date(dai12);
            DayModel dai20 = DayInfo.getNext4Date(dai16);
            DayModel dai24 = DayInfo.getNext4Date(dai20);
            DayModel dai28 = DayInfo.getNext4Date(dai24);
            String str1 = DayInfo.getTime((sdai.mMonth+1))+"/"+DayInfo.getTime(sdai.mDay);
            String str2 = DayInfo.getTime((dai4.mMonth+1))+"/"+DayInfo.getTime(dai4.mDay);
            String str3 = DayInfo.getTime((dai8.mMonth+1))+"/"+DayInfo.getTime(dai8.mDay);
            String str4 = DayInfo.getTime((dai12.mMonth+1))+"/"+DayInfo.getTime(dai12.mDay);
            String str5 = DayInfo.getTime((dai16.mMonth+1))+"/"+DayInfo.getTime(dai16.mDay);
            String str6 = DayInfo.getTime((dai20.mMonth+1))+"/"+DayInfo.getTime(dai20.mDay);
            String str7 = DayInfo.getTime((dai24.mMonth+1))+"/"+DayInfo.getTime(dai24.mDay);
            String str8 = DayInfo.getTime((dai28.mMonth+1))+"/"+DayInfo.getTime(dai28.mDay);
            days = new String[]{str1, str2, str3, str4, str5, str6, str7, str8};
            ncount = 7;
            minuteSpan  = 41760;
        }
        else if(type ==4) {
            // Type 4 spans 92 days (132480 minutes) in 6 divisions, labelled in 15-day steps.
            days = new String[]{"0", "15d", "30d","45d","60d","75d", "90d"};
            ncount = 6;
            minuteSpan  = 132480;
        }
        else if(type ==5) {

            // Type 5 builds seven labels chained through getNext31Date; 267840 minutes is 186
            // days.
            DayModel sdai = mDay;
            DayModel dai31 = DayInfo.getNext31Date(sdai);
            DayModel dai61 = DayInfo.getNext31Date(dai31);
            DayModel dai91 = DayInfo.getNext31Date(dai61);
            DayModel dai121 = DayInfo.getNext31Date(dai91);
            DayModel dai151 = DayInfo.getNext31Date(dai121);
            DayModel dai181 = DayInfo.getNext31Date(dai151);
            String str1 = DayInfo.getTime((sdai.mMonth+1))+"/"+DayInfo.getTime(sdai.mDay);
            String str2 = DayInfo.getTime((dai31.mMonth+1))+"/"+DayInfo.getTime(dai31.mDay);
            String str3 = DayInfo.getTime((dai61.mMonth+1))+"/"+DayInfo.getTime(dai61.mDay);
            String str4 = DayInfo.getTime((dai91.mMonth+1))+"/"+DayInfo.getTime(dai91.mDay);
            String str5 = DayInfo.getTime((dai121.mMonth+1))+"/"+DayInfo.getTime(dai121.mDay);
            String str6 = DayInfo.getTime((dai151.mMonth+1))+"/"+DayInfo.getTime(dai151.mDay);
            String str7 = DayInfo.getTime((dai181.mMonth+1))+"/"+DayInfo.getTime(dai181.mDay);
            days = new String[]{str1, str2, str3, str4, str5, str6, str7};
            ncount = 6;
            minuteSpan  = 267840;
        }
        else if(type ==6) {

            // Type 6 builds seven labels chained through getNext61Date; 527040 minutes is 366
            // days.
            DayModel sdai = mDay;
            DayModel dai61 = DayInfo.getNext61Date(sdai);
            DayModel dai122 = DayInfo.getNext61Date(dai61);
            DayModel dai183 = DayInfo.getNext61Date(dai122);
            DayModel dai244 = DayInfo.getNext61Date(dai183);
            DayModel dai305= DayInfo.getNext61Date(dai244);
            DayModel dai366 = DayInfo.getNext61Date(dai305);
            String str1 = DayInfo.getTime((sdai.mMonth+1))+"/"+DayInfo.getTime(sdai.mDay);
            String str2 = DayInfo.getTime((dai61.mMonth+1))+"/"+DayInfo.getTime(dai61.mDay);
            String str3 = DayInfo.getTime((dai122.mMonth+1))+"/"+DayInfo.getTime(dai122.mDay);
            String str4 = DayInfo.getTime((dai183.mMonth+1))+"/"+DayInfo.getTime(dai183.mDay);
            String str5 = DayInfo.getTime((dai244.mMonth+1))+"/"+DayInfo.getTime(dai244.mDay);
            String str6 = DayInfo.getTime((dai305.mMonth+1))+"/"+DayInfo.getTime(dai305.mDay);
            String str7 = DayInfo.getTime((dai366.mMonth+1))+"/"+DayInfo.getTime(dai366.mDay);
            days = new String[]{str1, str2, str3, str4, str5, str6, str7};
            ncount = 6;
            minuteSpan  = 527040;
        }
        else {
            // Any other type gets nine hour labels in 3-hour steps from mDay.mHour, with values
            // above 24 reduced once by 24. Starting at 18 gives 18, 21, 24, 3, 6, 9, 12, 15, 18.
            days = new String[9];
            int temphour  = mDay.mHour;

            for(int i = 0;i<9;i++){
                days[i] = ""+(temphour>24?temphour-24:temphour);
                temphour = temphour+3;
            }

            ncount = 8;
            minuteSpan  = 1440;
        }
    }

    /**
     * Draws the grid, labels and readings after the base view draws itself; the layout is
     * recomputed from the current bounds on each call.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int height = getBottom() - getTop();//总高度
        int width = getRight() - getLeft();//总宽度

        // Bounds no wider than one side margin or no taller than one vertical margin skip all
        // chart drawing.
        if(width <=mNW || height<= mNH)
            return;

        mLabelH = 10;

        // Plot width is rounded down to a multiple of ncount so each vertical grid line falls on a
        // whole pixel. Width 1080 gives 970, xw 121 with ncount 8, and lw 968.
        int lw = width - mNW*2;
        int xw = lw/ncount;
        lw = xw*ncount;
        // Plot height likewise becomes a multiple of nheight: height 600 gives 600 - 50 - 10 = 540
        // and nl 54.
        int lh = height - mNH*2 - mLabelH;
        int nl = lh/nheight;
        lh = nl*nheight;

        //画刻度尺
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // The axes meet at (mNW, height - mNH - mLabelH), the baseline from which every y position
        // below is measured upward.
        canvas.drawLine(mNW, height - mNH - mLabelH, mNW, height - mNH - mLabelH -  lh, paint);
        canvas.drawLine(mNW, height - mNH - mLabelH , mNW + lw, height - mNH - mLabelH, paint);

        paint.setColor(Color.argb(255,197,197,197));

        int l;

        // Grey lines at each band and each division, spanning the axes' extent.
        for (l=1;l<=nheight;l++){
            canvas.drawLine(mNW, height - mNH - mLabelH-nl*l, mNW+lw, height - mNH - mLabelH-nl*l, paint);
        }
        int ll;
        for (ll=1;ll<=ncount;ll++){
            canvas.drawLine(mNW+xw*ll, height - mNH - mLabelH,mNW+xw*ll, height - mNH - mLabelH -lh, paint);
        }

        // Label text size steps up with the view height.
        if(height<=400) {
            paint.setTextSize(16);
        }
        else if(height<=500) {
            paint.setTextSize(26);}
        else if(height<=600) {
            paint.setTextSize(28);}
        else {
            paint.setTextSize((30));
        }
        paint.setColor(Color.BLACK);

        // Labels every second horizontal line with wd[0], wd[2] and so on, at the left edge and
        // shifted to sit near their line.
        for (l=0;l<=nheight;l++,l++){
            canvas.drawText(""+wd[l], 0, height - mNH - mLabelH - nl*l +paint.getTextSize() / 2-10, paint);
        }
        // Each x label moves left by about a third of the text size per character to sit roughly
        // centred on its grid line, just below the x axis.
        for (ll=0;ll<=ncount;ll++){
            canvas.drawText(days[ll], mNW+xw*ll-days[ll].length()*paint.getTextSize()/3, height - mNH - mLabelH +paint.getTextSize()+2, paint);
        }

        // An empty list only logs, which also keeps the averages below from dividing by zero.
        if(mList.size() ==0){
            Log.i("mList","size:0");
        }
        else {
            int dcount = minuteSpan;
            // xy holds x and high-value height per reading, and xy1 holds x and low-value height,
            // for the line fit after the loop.
            int [][]xy = new int[mList.size()][2];
            int [][]xy1 = new int[mList.size()][2];
            int bstart = height - mNH - mLabelH;
            for (int j=0;j<mList.size();j++) {
                Log.i("first i:"+j,"mDayIndex:"+mList.get(j).mDayIndex+" dcount:"+dcount+" maxValue:"+maxValue+" minValue:"+minValue+" mTimeCount:"+mList.get(j).mTimeCount+" mMsMiniteTime:"+ msminitetime);

                // A zero mDayIndex marks an offset not yet computed: days since the start times
                // 1440, plus mTimeCount, minus msminitetime. For example, 2 days, mTimeCount 600
                // and msminitetime 480 give 2880 + 600 - 480 = 3000. The result is stored in the
                // model for later draws; an offset that works out to 0 is recomputed to the same
                // value.
                if(mList.get(j).mDayIndex ==0){
                    mList.get(j).mDayIndex = getDayIndex(mList.get(j).mDate);
                    mList.get(j).mDayIndex = mList.get(j).mDayIndex*1440;
                    mList.get(j).mDayIndex = mList.get(j).mDayIndex+mList.get(j).mTimeCount;
                    mList.get(j).mDayIndex  = mList.get(j).mDayIndex -  msminitetime;
                }
                Log.i("second i:"+j,"mDayIndex:"+mList.get(j).mDayIndex+" dcount:"+dcount+" maxValue:"+maxValue+" minValue:"+minValue+" mTimeCount:"+mList.get(j).mTimeCount+" mMsMiniteTime:"+ msminitetime);
                // Multiplying before dividing keeps integer precision. Offset 3000 with lw 968 and
                // minuteSpan 10080 gives 2904000 / 10080 = 288, so nowx = 343. Heights scale
                // alike: high 120 with minValue 60, lh 540 and maxValue 100 give 60 * 540 / 100 =
                // 324.
                int nowx = mNW+(mList.get(j).mDayIndex)*lw/dcount;
                int nowh = (mList.get(j).mHighValue-minValue)*lh/maxValue;
                int nowm = (mList.get(j).mMinValue-minValue)*lh/maxValue;

                // Values below the bottom label are pinned to the baseline; there is no upper
                // clamp.
                if(nowh<0){
                    nowh = 0;
                }
                if(nowm<0){
                    nowm = 0;
                }

                xy[j][0] = nowx;
                xy[j][1] = nowh;
                xy1[j][0] = nowx;
                xy1[j][1] = nowm;

                paint0.setStrokeWidth(1);
                paint0.setStyle(Paint.Style.STROKE);
                paint0.setAntiAlias(true);
                paint0.setColor(ShareInfoManager.getColor(mContext, 1));
                paint1.setStyle(Paint.Style.FILL);
                paint1.setAntiAlias(true);
                paint1.setColor(ShareInfoManager.getColor(mContext,2));

                int color;
                // The level from OxyCheckHelper.check picks the marker colour, and any level
                // outside 1 to 6 uses the level 0 colour.
                switch (OxyCheckHelper.check(mList.get(j))) {
                    case 0:
                        color = mContext.getResources().getColor(R.color.text_color_level0);
                        break;
                    case 1:
                        color = mContext.getResources().getColor(R.color.text_color_level1);
                        break;
                    case 2:
                        color = mContext.getResources().getColor(R.color.text_color_level2);
                        break;
                    case 3:
                        color = mContext.getResources().getColor(R.color.text_color_level3);
                        break;
                    case 4:
                        color = mContext.getResources().getColor(R.color.text_color_level4);
                        break;
                    case 5:
                        color = mContext.getResources().getColor(R.color.text_color_level5);
                        break;
                    case 6:
                        color = mContext.getResources().getColor(R.color.text_color_level6);
                        break;
                    default:
                        color = mContext.getResources().getColor(R.color.text_color_level0);
                        break;
                }
                paint2.setStyle(Paint.Style.FILL);
                paint2.setAntiAlias(true);
                paint2.setColor(color);
                paint3.setStyle(Paint.Style.FILL);
                paint3.setAntiAlias(true);
                paint3.setColor(color);
                // Only type 0 readings get markers: a filled circle of radius 12 at the high
                // value, a ring of radius 12 and stroke 6 at the low value, and a 12-pixel bar
                // between them. Readings of other types still count in the fit.
                if(mList.get(j).mType == 0)
                {
                    Rect r =new Rect();
                    r.left = nowx-5;
                    r.top = bstart-nowh-5;
                    r.right = r.left+10;
                    r.bottom = r.top+10;
                    paint2.setStyle(Paint.Style.FILL);

                    canvas.drawCircle(nowx , bstart-nowh, 12, paint2);

                    Rect r1 =new Rect();
                    r1.left = nowx-5;
                    r1.top = bstart-nowm-5;
                    r1.right = r1.left+10;
                    r1.bottom = r1.top+10;
                    paint3.setStyle(Paint.Style.STROKE);
                    paint3.setStrokeWidth(12);
                    paint2.setStyle(Paint.Style.STROKE);
                    paint2.setStrokeWidth(6);
                    canvas.drawCircle(nowx , bstart-nowm, 12, paint2);
                    // The bar ends are moved 4 pixels down from the high point and 6 pixels up
                    // from the low point.
                    canvas.drawLine(nowx,bstart-nowh + 4, nowx,bstart-nowm - 6,paint3);
                }

            }

            //求均值
            int px = 0,py = 0,py1 = 0;
            // Integer means of x, high height and low height, each truncated by integer division;
            // both series share x, so the single mean px serves both.
            for (l=0;l<mList.size();l++) {
                px = px+xy[l][0];
                py = py+xy[l][1];
                py1 = py1+xy1[l][1];
            }
            Log.i("all", "px:" + px + "+py:" + py + " py1:" + py1 + " size:" + mList.size());
            px = px/mList.size();
            py = py/mList.size();
            py1 = py1/mList.size();

            Log.i("pj", "px:" + px + "+py:" + py + " py1:" + py1 + " size:" + mList.size());
            // Least-squares slope for each series: the sum of (x - px)(y - mean) divided by the
            // sum of (x - px) squared.
            float k = 0,k1 = 0;
            for (l=0;l<mList.size();l++) {
                k = k + ((xy[l][0] - px) * (xy[l][1] - py));
                k1 = k1 +((xy1[l][0]-px)*(xy1[l][1]-py1));
            }
            float kk=0;
            float kk1=0;
            for (l=0;l<mList.size();l++) {
                kk = kk + ((xy[l][0]-px)*(xy[l][0]-px));
                kk1 = kk1 +((xy1[l][0]-px)*(xy1[l][0]-px));
            }

            Log.i("all", "k:" + k + " k1:" + k1 + " kk:" + kk + " kk1:" + kk1);
            // If every reading has the same x, kk is 0 and float division yields NaN or infinity
            // instead of throwing.
            k = k/kk;
            k1= k1/kk1;

            Log.i("c", "k:"+k+" k1:"+k1+" kk:"+kk+" kk1:"+kk1);

            // Each intercept is the mean height minus slope times mean x; these values are only
            // logged, not drawn.
            float b = py-(px*k);
            float b1 = py1-(px*k1);
            Log.i("all", "k:" + k + "+k1:" + k1 + "b:" + b + " b1:" + b1);
        }
    }
}
