/*
 * Lets the user pick devices from a list passed in by the caller and delete them on the server.
 * Each DeviceInfoModel's mStatus holds its checkbox state (1 selected, 0 not), changed by tapping
 * rows or the select-all button, while isall and the button image track whether every row is
 * selected. Confirming the delete dialog sends one HTTP request per selected device, and a reply
 * of "ok" removes that device from mItems. If any request was sent, leaving the screen returns the
 * current list to the caller under the same "deviceID" key with result code 1.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.adapters.BloodDevListAdapter;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.model.DeviceInfoModel;

import java.net.URLEncoder;
import java.util.ArrayList;

public class DeviceDelActivity extends BaseActivity implements
        AdapterView.OnItemClickListener{

    ListView mlist = null;
    Button btn_all;
    /**
     * Set as soon as a delete request is sent, whatever the server replies; it decides whether a
     * result is returned on cancel.
     */
    boolean isDeleting = false;
    ArrayList<DeviceInfoModel> mItems = new ArrayList<DeviceInfoModel>();
    BloodDevListAdapter madapter = null;
    /**
     * Mirrors the select-all button image: true shows schecked, false shows scheckno.
     */
    boolean isall = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.app_oxy_del);

        mlist = (ListView) findViewById(R.id.lv_list);
        mlist.setOnItemClickListener(this);
        btn_all = (Button) findViewById(R.id.rd_all);
        // Replaces the empty list from the field initializer with the caller's list;
        // getParcelableArrayListExtra returns null when that extra is absent.
        mItems = this.getIntent().getParcelableArrayListExtra("deviceID");

        initData(mItems);

        TextView txt_title = (TextView) findViewById(R.id.title);
        txt_title.setText(getResources().getString(R.string.str_del_device_title));

        SysExitUtil.activityList.add(this);
    }

    /**
     * The parameter shadows the field of the same name. The select-all button starts with the
     * unchecked image, in step with isall starting false.
     */
    private void initData(ArrayList<DeviceInfoModel> mItems) {

        btn_all.setBackgroundResource(R.drawable.scheckno);
         madapter = new BloodDevListAdapter(this, mItems);
        mlist.setAdapter(madapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routes Back through the cancel branch, so the result is set exactly as for a cancel
            // tap.
            btnClicked(findViewById(R.id.btn_cancel));
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void btnClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The updated list and result code 1 are sent back only if a delete request went
                // out; otherwise no result is set here.
                if (isDeleting) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("deviceID", mItems);
                    setResult(1, intent);
                }

                finish();
                break;
            case R.id.btn_del:

                boolean isSelect = false;
                // Stops at the first selected device; with none selected the user gets a notice
                // instead of the confirm dialog.
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).mStatus == 1) {
                        isSelect = true;
                        break;
                    }
                }

                if (isSelect) {

                    HaloToast.showInfoDialogE(this,getResources().getString(R.string.app_name), getResources().getString(R.string.str_del_device), listener, null,
                            getResources().getString(R.string.str_ok), getResources().getString(R.string.str_cancel));
                } else {
                    HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
                            getResources().getString(R.string.str_noselecteddelrecord), null);
                }
                break;
            case R.id.rd_all:
                // Flips isall and writes the matching mStatus to every device, then refreshes the
                // rows so their checkboxes show the new state.
                isall = !isall;
                if (isall) {
                    btn_all.setBackgroundResource(R.drawable.schecked);
                    for (int i = 0; i < mItems.size(); i++) {
                        mItems.get(i).mStatus = 1;
                    }
                } else {
                    btn_all.setBackgroundResource(R.drawable.scheckno);
                    for (int i = 0; i < mItems.size(); i++) {
                        mItems.get(i).mStatus = 0;
                    }
                }
                madapter.notifyDataSetChanged();
                break;

            default:

                break;
        }


    }

    /**
     * Sends one request per selected device, in list order. Devices leave mItems only later, in
     * updateList, once the server answers "ok".
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).mStatus == 1) {
                        delDeviceFromServer(getApplicationContext(),mItems.get(i).mDeviceID);
                        isDeleting = true;
                    }
            }
            if(mItems.size()==0){
                finish();
            }
        }
    };




    /**
     * Without a network connection it only shows the server-error dialog and sends nothing.
     * Otherwise the request URL carries the user name, cm=del and the device ID.
     */
    private void delDeviceFromServer(final Context context, final String deviceID ) {

        if (MyNetwork.isNetworkConnected(context) ) {
            Log.i(TAG, "operateCommand: 11111111111111:有网络连接。");
            String neworkType = MyNetwork.GetNetworkType(context);

            Log.i(TAG, "operateCommand: 11111111111111:" + neworkType);

            String url = "";
            try {
                // Java accepts "utf8" as a name for UTF-8, so both values are percent-encoded as
                // UTF-8 bytes.
                url = HttpTool.getServerUrl() + "?userID=" + URLEncoder.encode(AppSite.getInstance(context).getUserName(), "utf8") + "&cm=del&data=" + URLEncoder.encode(deviceID, "utf8");

            } catch (Exception e) {

            }

            HttpTool.sendRequest(url, new HttpCallbackListener() {

                @Override
                public void onFinish(final String response) {
                    // Switches to the UI thread with runOnUiThread before changing the list or
                    // showing a dialog. Replies other than "ok" and "record exist" are only
                    // logged. A null response makes equals throw, and the catch absorbs it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (response.equals("ok")) {

                                    updateList(deviceID);

                                }else if (response.equals("record exist")) {
                                    // On "record exist" the device stays in the list and
                                    // str_device_no_exist is shown.
                                    HaloToast.showInfoDialog(DeviceDelActivity.this, getResources().getString(R.string.app_name),
                                            getResources().getString(R.string.str_device_no_exist), null);
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    });


                    Log.i(TAG, "operateCommand: server respond:" + response);
                }

                @Override
                public void onError(Exception e) {

                    // A transport error shows the same server-error dialog as having no network.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HaloToast.showInfoDialog(DeviceDelActivity.this, getResources().getString(R.string.app_name),
                                        getResources().getString(R.string.str_error_to_server), null);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    });


                }
            });
        } else {
            HaloToast.showInfoDialog(this,getResources().getString(R.string.app_name),
                    getResources().getString(R.string.str_error_to_server), null);
        }

    }

    /**
     * Removes only the first device whose mDeviceID equals deviceID, then stops, so the index
     * shift caused by remove cannot skip an element. An unknown ID leaves the list unchanged.
     */
    private void updateList(String deviceID){
        for (int i = 0; i < mItems.size(); i++) {
            if(mItems.get(i).mDeviceID.equals(deviceID)) {
                mItems.remove(i);
                madapter.notifyDataSetChanged();
                break;

            }
        }
    }

    /**
     * Toggles the tapped device between 1 and 0. isall and the button image change only when no
     * device remains selected, which clears them, or none remains unselected, which sets them.
     * Deselecting one row of a fully selected list therefore leaves them as they were.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        DeviceInfoModel site=(DeviceInfoModel) parent.getAdapter().getItem(position);
        if(site!=null){
            if(site.mStatus==1){
                site.mStatus=0;
                boolean isSelect = false;
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).mStatus == 1) {
                        isSelect = true;
                        break;
                    }
                }
                if(!isSelect){
                    isall=false;
                    btn_all.setBackgroundResource(R.drawable.scheckno);
                }
            }else{
                site.mStatus=1;
                boolean hasUnselected = false;
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).mStatus == 0) {
                        hasUnselected = true;
                        break;
                    }
                }
                if(!hasUnselected){
                    isall=true;
                    btn_all.setBackgroundResource(R.drawable.schecked);
                }
            }
            madapter.notifyDataSetChanged();

        }
    }
}
