/*
 * Shows a static help screen: onCreate fills a title and info text from the launching intent's
 * "title" and "info" extras, then renders seven question entries, each a red enlarged Q label
 * followed by its help string, through Html.fromHtml. The screen joins SysExitUtil.activityList
 * when created and leaves it in onDestroy, and either the back key or btn_cancel closes it.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;

public class HelpInfoActivity extends Activity {
    TextView mInfo;
    TextView mTitle;
    private RecyclerView lRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpinfoactivity);
        mTitle = (TextView) findViewById(R.id.title);
        mInfo = (TextView) findViewById(R.id.txt_info);
        // Title and info are set together only when info is non-null and not empty; otherwise both
        // views keep the layout's text, even if a title extra was passed.
        String info = getIntent().getStringExtra("info");
        if (info != null && !info.equals("")) {
            mTitle.setText(getIntent().getStringExtra("title"));
            mInfo.setText(info);
        }
        // Registering here lets SysExitUtil reach this screen through its shared activity list;
        // onDestroy takes it out again.
        SysExitUtil.activityList.add(this);
        // Resolved by name at runtime; Resources.getIdentifier yields 0 when no color of that name
        // exists in this package.
        int colorId = getResources().getIdentifier("item_new_bg_color", "color", getPackageName());
        AboutActivity.setStatusBarColor(this, colorId);
        AboutActivity.setLightStatusBar(this,true);
        // Each of the seven blocks below builds the same prefix, a red Q number inside three big
        // tags, and appends a help string, so any markup inside the string resource is also
        // interpreted by Html.fromHtml.
        String html="<font color=\"#FF0000\"><big><big><big>Q1</big></big></big></font>"+getString(R.string.str_help_q1);
        TextView textView11=(TextView)findViewById(R.id.textView11);
        textView11.setText(Html.fromHtml(html));
        html="<font color=\"#FF0000\"><big><big><big>Q2</big></big></big></font>"+getString(R.string.str_help_q2);
        TextView textView14=(TextView)findViewById(R.id.textView14);
        textView14.setText(Html.fromHtml(html));
        html="<font color=\"#FF0000\"><big><big><big>Q3</big></big></big></font>"+getString(R.string.str_help_q3);
        TextView textView16=(TextView)findViewById(R.id.textView16);
        textView16.setText(Html.fromHtml(html));
        html="<font color=\"#FF0000\"><big><big><big>Q4</big></big></big></font>"+getString(R.string.str_help_q4);
        TextView textView18=(TextView)findViewById(R.id.textView18);
        textView18.setText(Html.fromHtml(html));
        html="<font color=\"#FF0000\"><big><big><big>Q5</big></big></big></font>"+getString(R.string.str_help_q5);
        TextView textView111=(TextView)findViewById(R.id.textView111);
        textView111.setText(Html.fromHtml(html));
        html="<font color=\"#FF0000\"><big><big><big>Q6</big></big></big></font>"+getString(R.string.str_help_q6);
        TextView textView113=(TextView)findViewById(R.id.textView113);
        textView113.setText(Html.fromHtml(html));
        html="<font color=\"#FF0000\"><big><big><big>Q7</big></big></big></font>"+getString(R.string.str_help_q7);
        TextView textView115=(TextView)findViewById(R.id.textView115);
        textView115.setText(Html.fromHtml(html));
    }

    @Override
    protected void onDestroy() {
        SysExitUtil.activityList.remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and returns false instead of passing the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void btnClicked(View v) {
        // Only btn_cancel is handled; clicks from any other view id do nothing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
        }
    }
}
