/*
 * Shows the skin colour settings layout with no title bar; the back key and the cancel button both
 * just close it.
 */
package com.app.soapp.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;

/**
 * 新页面换肤设置
 */
public class ColorNewSetActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_color_set);

        // Adds this activity to the shared static list kept by SysExitUtil.
        SysExitUtil.activityList.add(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page directly and reports the key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按钮事件
     */
    public void btnClicked(View v) {
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            finish();
        }
    }
}
