/*
 * Displays oxygen records that other code places in the static mItems before starting this screen;
 * nothing is read from the database. onCreate wraps that list in an OxylistAdapter once through
 * load(). Both cancelling and finishing clear the shared list, so the next launch starts empty
 * unless it is filled again.
 */
package com.app.soapp.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;
import com.brivitec.data.model.OxyInfoModel;

import java.util.ArrayList;

public class OxyReadListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

    ListView mlist = null;
    /**
     * Static, so the list is shared with whoever fills it before launching this screen. It is
     * cleared on cancel and in onDestroy when the screen finishes, not when it is recreated.
     */
    public static  ArrayList<OxyInfoModel> mItems = new ArrayList<OxyInfoModel>();
    OxylistAdapter madapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxyreadlistactivity);
        mlist = (ListView) findViewById(R.id.lv_list);
        load();
        SysExitUtil.activityList.add(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;

            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    public void btnClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cleared before finish, so the shared list is already empty before onDestroy
                // runs.
                mItems.clear();
                finish();
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isFinishing check keeps the records when the activity is only being recreated, so
        // the new instance's onCreate can show them again.
        if (isFinishing()) {
            mItems.clear();
        }
    }

    private void load() {
        madapter = new OxylistAdapter(OxyReadListActivity.this, mItems);
        mlist.setAdapter(madapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        OxyInfoModel site = (OxyInfoModel) parent.getAdapter().getItem(position);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
