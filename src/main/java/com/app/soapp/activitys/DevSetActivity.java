/*
 * Shows a list of device setting entries and acts on the one tapped. onCreate binds the list view
 * and title, and initData fills mItems with SiteModel entries tagged by mID and attaches a
 * SiteListAdapter. onItemClick then switches on the tapped entry's mID. Only the entry with mID 2
 * leads to another screen, AlertSetActivity.
 */
package com.app.soapp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.adapters.SiteListAdapter;
import com.brivitec.common.SysExitUtil;
import com.brivitec.data.model.SiteModel;

import java.util.ArrayList;

public class DevSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView lsitview;
    ArrayList<SiteModel> mItems=new ArrayList<SiteModel>();
    SiteListAdapter adapter=null;
    /**
     * Once the views are set up, the activity adds itself to the shared SysExitUtil.activityList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.app_dev_set);

        lsitview=(ListView)findViewById(R.id.com_listview);
        lsitview.setOnItemClickListener(this);
        TextView mTitle=(TextView) findViewById(R.id.title);
        mTitle.setText(getResources().getString(R.string.str_help_devargset));

        initData();

        SysExitUtil.activityList.add(this);
    }

    /**
     * Only the cancel button is handled; it closes the screen.
     */
    public void btnClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:

                finish();
                break;


            default:

                break;
        }
    }



    /**
     * Clears mItems first so a repeated call does not append duplicates. Two entries are added,
     * with mID 1 and 2, which onItemClick maps to actions.
     */
    private void initData()
    {
        mItems.clear();
        SiteModel mMode=new SiteModel();

        //set rtc
        SiteModel model=new SiteModel();
        model.mTitle=getResources().getString(R.string.str_dev_RTC_set);
        model.mID=1;
        mItems.add(model);
        //device alert
        model=new SiteModel();
        model.mTitle=getResources().getString(R.string.str_dev_alert_set);
        model.mID=2;
        mItems.add(model);
        //qiya max, not shown in the list
        model=new SiteModel();
        model.mTitle=getResources().getString(R.string.str_dev_max_qiya_set);
        model.mID=3;
        adapter=new SiteListAdapter(this, mItems);

        lsitview.setAdapter(adapter);


    }

    private void setRTCValue() {

    }

    private void setAlert() {
        Intent intent=new Intent(this,AlertSetActivity.class);
        startActivity(intent);
    }

    private void seQiYa() {
    }




    /**
     * Reads the SiteModel at the tapped position from the adapter and dispatches on its mID; ids
     * not listed in the switch do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SiteModel mode=(SiteModel) parent.getAdapter().getItem(position);
        if(mode!=null){
            switch(mode.mID){

                case 1:
                    setRTCValue();
                    break;
                case 2:
                    setAlert();
                    break;
                case 3:
                    seQiYa();
                    break;

            }
        }
    }

    /**
     * Back closes the screen directly and returns false instead of passing the key on; other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();


    }


}
