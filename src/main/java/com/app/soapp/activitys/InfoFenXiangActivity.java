/*
 * Lets the user pick a reading range and an output format, then mails the matching SpO2 records
 * through an ACTION_SEND chooser. A range button runs a range method that sets dayType and the
 * start and end fields, and initStatus highlights it; format buttons set mFormat through
 * initFormat. On btn_email, email() calls getInfo, which calls getList to query OxyManager either
 * by the first stored WorkTimeModel span (dayType 0) or by packed start and end dates (dayType 1).
 * The entered address is saved in ShareInfoManager and prefilled next time.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.WorkTimeManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.WorkTimeModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressWarnings("all")
public class InfoFenXiangActivity extends BaseActivity {


    EditText txt_name;
    Button btn_text, btn_html, btn_csv;
    Button btn_tag1, btn_tag2, btn_tag3, btn_tag4, btn_tag5, btn_tag6, btn_tag7, btn_tag8;
    /**
     * The eight range buttons in tag order; initStatus walks this array, so it must be filled
     * before initStatus can change any background.
     */
    View[] btns = null;
    /**
     * Range bounds as year, zero-based Calendar.MONTH and day of month; getList reads them only
     * when dayType is 1, and whichever range method ran last overwrites them.
     */
    int startYear = 2013;
    int startMonth = 7;
    int startday = 7;
    int endYear = 2013;
    int endMonth = 7;
    int endday = 7;
    int dayType = 0;//0:24小时  1:一段时间
    /**
     * Work-time spans loaded by hour(); getList uses only the first element.
     */
    ArrayList<WorkTimeModel> arr24hour = null;

    /**
     * Output-format choice: 0 text, 1 html, 2 csv, as set by initFormat from the rd_* buttons.
     */
    private int mFormat = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_data_fenxiang_email);
        txt_name = (EditText) findViewById(R.id.txt_name);
        // Prefills the address last saved by email(), falling back to a sample address when none
        // is stored or it is empty.
        if (ShareInfoManager.getSendEamilUser(this) != null &&
                !ShareInfoManager.getSendEamilUser(this).equals("")) {
            txt_name.setText(ShareInfoManager.getSendEamilUser(this));
        } else
            txt_name.setText("abc@123.com");
        if (ShareInfoManager.getFromEamilUser(this) != null &&
                ShareInfoManager.getFromEamilUser(this).equals("")) {
        }

        btn_text = (Button) findViewById(R.id.rd_text);
        btn_html = (Button) findViewById(R.id.rd_html);
        btn_csv = (Button) findViewById(R.id.rd_csv);
        btn_tag1 = (Button) findViewById(R.id.btn_tag1);
        btn_tag2 = (Button) findViewById(R.id.btn_tag2);
        btn_tag3 = (Button) findViewById(R.id.btn_tag3);
        btn_tag4 = (Button) findViewById(R.id.btn_tag4);
        btn_tag5 = (Button) findViewById(R.id.btn_tag5);
        btn_tag6 = (Button) findViewById(R.id.btn_tag6);
        btn_tag7 = (Button) findViewById(R.id.btn_tag7);
        btn_tag8 = (Button) findViewById(R.id.btn_tag8);
        btns = new View[]{btn_tag1, btn_tag2, btn_tag3, btn_tag4, btn_tag5, btn_tag6, btn_tag7, btn_tag8};
        // Order matters: btns is built first so initStatus can mark btn_tag8, matching the hour()
        // call below that makes the 24-hour span the initial range.
        this.initStatus(btn_tag8);
        this.initFormat(0);
        this.hour();
        SysExitUtil.activityList.add(this);
    }

    /**
     * Selects 24-hour mode and reloads every WorkTimeModel from the database on each call, so a
     * span saved since the last press is picked up.
     */
    private void hour() {
        this.dayType = 0;
        SQLiteDatabase dataBase = DBOpenHelper.getSQLiteDatabase(this);
        this.arr24hour = WorkTimeManager.getAll(dataBase);
    }

    /**
     * Start and end are both today, e.g. month index 4, day 9 on both ends, giving a single-day
     * range.
     */
    private void oneDay() {
        this.dayType = 1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        this.startYear = this.endYear = c.get(Calendar.YEAR);
        this.startMonth = this.endMonth = c.get(Calendar.MONTH);
        this.startday = this.endday = c.get(Calendar.DAY_OF_MONTH);
    }

    private void oneWeek() {
        this.dayType = 1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        this.endYear = c.get(Calendar.YEAR);
        this.endMonth = c.get(Calendar.MONTH);
        this.endday = c.get(Calendar.DAY_OF_MONTH);
        // From day 7 on, six days back stays in the same month, e.g. day 10 gives start day 4;
        // earlier days step back six days in milliseconds (518,400,000, within int range) and let
        // Calendar cross the month or year boundary.
        if (this.endday >= 7) {
            this.startYear = this.endYear;
            this.startMonth = this.endMonth;
            this.startday = this.endday - 6;
        } else {
            c.setTimeInMillis(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * (6));
            this.startYear = c.get(Calendar.YEAR);
            this.startMonth = c.get(Calendar.MONTH);
            this.startday = c.get(Calendar.DAY_OF_MONTH);
        }
    }

    private void twoWeek() {
        this.dayType = 1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        this.endYear = c.get(Calendar.YEAR);
        this.endMonth = c.get(Calendar.MONTH);
        this.endday = c.get(Calendar.DAY_OF_MONTH);
        // Same-month branch for day 14 onward, e.g. day 20 gives start day 7; otherwise thirteen
        // days is 1,123,200,000 ms, still below Integer.MAX_VALUE, so the int product does not
        // wrap.
        if (this.endday >= 14) {
            this.startYear = this.endYear;
            this.startMonth = this.endMonth;
            this.startday = this.endday - 13;
        } else {
            c.setTimeInMillis(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * (6 + 7));
            this.startYear = c.get(Calendar.YEAR);
            this.startMonth = c.get(Calendar.MONTH);
            this.startday = c.get(Calendar.DAY_OF_MONTH);
        }
    }

    private void oneMonth() {
        this.dayType = 1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        this.endYear = c.get(Calendar.YEAR);
        this.endMonth = c.get(Calendar.MONTH);
        this.endday = c.get(Calendar.DAY_OF_MONTH);
        // Works on zero-based months, so month 0 wraps to index 11 of the previous year; the day
        // of month is copied unchanged.
        if (this.endMonth >= 1) {
            this.startYear = this.endYear;
            this.startMonth = this.endMonth - 1;
            this.startday = this.endday;
        } else {
            this.startYear = this.endYear - 1;
            this.startMonth = this.endMonth + 12 - 1;
            this.startday = this.endday;
        }
    }

    private void threeMonth() {
        this.dayType = 1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        this.endYear = c.get(Calendar.YEAR);
        this.endMonth = c.get(Calendar.MONTH);
        this.endday = c.get(Calendar.DAY_OF_MONTH);
        // Same wrap as oneMonth with an offset of 3: endMonth 1 gives startMonth 10 of the
        // previous year.
        if (this.endMonth >= 3) {
            this.startYear = this.endYear;
            this.startMonth = this.endMonth - 3;
            this.startday = this.endday;
        } else {
            this.startYear = this.endYear - 1;
            this.startMonth = this.endMonth + 12 - 3;
            this.startday = this.endday;
        }
    }

    private void sixMonth() {
        this.dayType = 1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        this.endYear = c.get(Calendar.YEAR);
        this.endMonth = c.get(Calendar.MONTH);
        this.endday = c.get(Calendar.DAY_OF_MONTH);
        // endMonth 2 gives startMonth 8 of the previous year; endMonth 6 or more stays in the same
        // year.
        if (this.endMonth >= 6) {
            this.startYear = this.endYear;
            this.startMonth = this.endMonth - 6;
            this.startday = this.endday;
        } else {
            this.startYear = this.endYear - 1;
            this.startMonth = this.endMonth + 12 - 6;
            this.startday = this.endday;
        }
    }

    /**
     * Same month and day one year earlier; only the year changes, so no boundary check is needed.
     */
    private void oneYear() {
        this.dayType = 1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        this.endYear = c.get(Calendar.YEAR);
        this.endMonth = c.get(Calendar.MONTH);
        this.endday = c.get(Calendar.DAY_OF_MONTH);
        this.startYear = this.endYear - 1;
        this.startMonth = this.endMonth;
        this.startday = this.endday;
    }

    /**
     * Gives the button whose id matches v the selected background and every other button the plain
     * one; a null v or an unset btns leaves all backgrounds untouched.
     */
    private void initStatus(View v) {
        if (btns != null)
            for (View btn : btns)
                if (v != null)
                    if (btn.getId() == v.getId()) {
                        btn.setBackgroundResource(R.drawable.stat_item_bg_ex);
                        Log.i("initStatus", "id:" + btn.getId());
                    } else
                        btn.setBackgroundResource(R.drawable.stat_item_bg);
    }

    /**
     * Stores the format and shows it as a radio-style selection; 0 marks text, 1 html, and any
     * other value, including 2, marks csv.
     */
    private void initFormat(int format) {
        this.mFormat = format;
        if (mFormat == 0) {
            btn_text.setBackgroundResource(R.drawable.schecked);
            btn_html.setBackgroundResource(R.drawable.scheckno);
            btn_csv.setBackgroundResource(R.drawable.scheckno);
        } else if (mFormat == 1) {
            btn_text.setBackgroundResource(R.drawable.scheckno);
            btn_html.setBackgroundResource(R.drawable.schecked);
            btn_csv.setBackgroundResource(R.drawable.scheckno);

        } else {
            btn_text.setBackgroundResource(R.drawable.scheckno);
            btn_html.setBackgroundResource(R.drawable.scheckno);
            btn_csv.setBackgroundResource(R.drawable.schecked);
        }
    }

    /**
     * Queries the current user's records between two packed dates, fetching the database handle on
     * each call.
     */
    public ArrayList<OxyInfoModel> getList(int startDate, int endDate) {
        SQLiteDatabase dataBase = DBOpenHelper.getSQLiteDatabase(this);
        return OxyManager.getByUserAndDates(AppSite.getInstance(this).getUserID(), startDate, endDate, dataBase);
    }

    /**
     * Like the date-only overload but narrows both ends with a time value, as used for the 24-hour
     * span.
     */
    public ArrayList<OxyInfoModel> getList(int startDate, int startTime, int endDate, int endTime) {
        SQLiteDatabase dataBase = DBOpenHelper.getSQLiteDatabase(this);
        return OxyManager.getByUserAndDates(AppSite.getInstance(this).getUserID(), startDate, startTime, endDate, endTime, dataBase);
    }

    public ArrayList<OxyInfoModel> getList() {
        ArrayList<OxyInfoModel> list = null;
        // The 24-hour branch uses the first span's date and time fields and leaves list null when
        // no span is stored; the range branch packs dates as year*10000 + month*100 + day with the
        // zero-based month, so month index 4, day 9 adds 409.
        if (this.dayType == 0) {
            if (this.arr24hour != null && this.arr24hour.size() > 0) {
                WorkTimeModel w = this.arr24hour.get(0);
                list = this.getList(w.mSetDate, w.mSetTime, w.mEndDate, w.mEndTime);
            }
        } else
            list = this.getList(this.startYear * 10000 + this.startMonth * 100 + this.startday, this.endYear * 10000 + this.endMonth * 100 + this.endday);
        return list;
    }

    /**
     * Builds the mail body: an empty string when getList returns null or an empty list, otherwise
     * one entry per record, appended back to back, made of the str_shousuoya, str_shuzhangya and
     * str_xinlv labels followed by mHighSpO2, mMinSpO2 and mPulse.
     */
    public String getInfo() {
        String info = "";
        ArrayList<OxyInfoModel> list = this.getList();
        if (list != null) {
            if (list.size() > 0) {
                StringBuffer sb = new StringBuffer();
                // Every format branch appends the same label:value text; mFormat only changes the
                // MIME type chosen in email().
                if (mFormat == 0)
                    for (int i = 0; i < list.size(); i++)
                        sb.append(getResources().getString(
                                R.string.str_shousuoya)
                                + ":"
                                + list.get(i).mHighSpO2
                                + " "
                                + getResources().getString(
                                R.string.str_shuzhangya)
                                + ":"
                                + list.get(i).mMinSpO2
                                + " "
                                + getResources().getString(R.string.str_xinlv)
                                + ":" + list.get(i).mPulse);
                else if (mFormat == 1)
                    for (int i = 0; i < list.size(); i++)
                        sb.append(getResources().getString(
                                R.string.str_shousuoya)
                                + ":"
                                + list.get(i).mHighSpO2
                                + " "
                                + getResources().getString(
                                R.string.str_shuzhangya)
                                + ":"
                                + list.get(i).mMinSpO2
                                + " "
                                + getResources().getString(R.string.str_xinlv)
                                + ":" + list.get(i).mPulse);
                else
                    for (int i = 0; i < list.size(); i++)
                        sb.append(getResources().getString(
                                R.string.str_shousuoya)
                                + ":"
                                + list.get(i).mHighSpO2
                                + " "
                                + getResources().getString(
                                R.string.str_shuzhangya)
                                + ":"
                                + list.get(i).mMinSpO2
                                + " "
                                + getResources().getString(R.string.str_xinlv)
                                + ":" + list.get(i).mPulse);
                info = sb.toString();

            }
        }
        return info;
    }

    /**
     * An empty address only shows a prompt toast; otherwise the address is saved before the intent
     * is built, so it is prefilled even if the user cancels the chooser.
     */
    private void email() {
        String eamilName = txt_name.getText().toString();
        if (eamilName != null && eamilName.length() > 0 && !eamilName.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.str_email_send_request), Toast.LENGTH_LONG).show();
            ShareInfoManager.setSendEamilUser(this, eamilName);
            String[] user = {eamilName};
            String mySbuject = getResources().getString(R.string.app_name);
            String body = this.getInfo();
            Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
            // Format 1 sends text/html; formats 0 and 2 both use plain/text, and the body is the
            // same getInfo string in each case.
            if (mFormat == 0) {
                myIntent.setType("plain/text");
            } else if (mFormat == 1) {
                myIntent.setType("text/html");
            } else {
                myIntent.setType("plain/text");
            }
            myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, user);
            myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mySbuject);
            myIntent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(myIntent, getResources().getString(R.string.app_name)));
        } else {
            Toast.makeText(this, getResources().getString(R.string.str_email_input_name), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back closes the screen itself and returns false instead of delegating to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 调用外部程序发邮件
     *
     * @param context
     * @param to      收件人信息
     * @param subject 主题
     * @param body    主体
     * @param path    附件
     */
    public static void sendEmail(Context context, String[] to, String subject, String body, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (to != null)
            intent.putExtra(Intent.EXTRA_EMAIL, to);
        if (subject != null)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null)
            intent.putExtra(Intent.EXTRA_TEXT, body);
        // Only an attachment sets a MIME type, image/png, and passes the file as a file Uri;
        // without a path the intent carries no type.
        if (path != null) {
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/png");
        }
        context.startActivity(Intent.createChooser(intent, "请选择发送软件"));
    }


    /**
     * Range buttons first set the range fields and then move the highlight; format buttons only
     * change mFormat; nothing is queried until btn_email.
     */
    public void btnClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_tag8:
                this.hour();
                this.initStatus(v);
                break;
            case R.id.btn_tag1:
                this.oneDay();
                this.initStatus(v);
                break;
            case R.id.btn_tag2:
                this.oneWeek();
                this.initStatus(v);
                break;
            case R.id.btn_tag3:
                this.twoWeek();
                this.initStatus(v);
                break;
            case R.id.btn_tag4:
                this.oneMonth();
                this.initStatus(v);
                break;
            case R.id.btn_tag5:
                this.threeMonth();
                this.initStatus(v);
                break;
            case R.id.btn_tag6:
                this.sixMonth();
                this.initStatus(v);
                break;
            case R.id.btn_tag7:
                this.oneYear();
                this.initStatus(v);
                break;
            case R.id.rd_text:
                this.initFormat(0);
                break;
            case R.id.rd_html:
                this.initFormat(1);
                break;
            case R.id.rd_csv:
                this.initFormat(2);
                break;
            case R.id.btn_email:
                this.email();
                break;
        }
    }
}
