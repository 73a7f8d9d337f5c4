/*
 * Shows the signed-in user's devices, loaded from the server, and lets the user add one through
 * AddDeviceActivity. On creation a worker thread clears the static list, asks the server for the
 * user's device ids and spins on the volatile iswaiting flag until the HTTP callback or the
 * no-network path clears it. If readSucess is still false after the first attempt, the request is
 * sent once more. Only then is the adapter attached on the UI thread. The static list is shared
 * with DeviceListAdapter, so its deletions and this activity's additions act on the same entries.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DeviceManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private DeviceListViewCompat mlist;
	public final static String key_deviceidList="DeviceIDlist";
	/**
	 * Static and shared with the adapter; it is cleared at the start of every load, so entries
	 * from an earlier visit never survive.
	 */
	public static List<DeviceInfo> list = new ArrayList<DeviceInfo>();
	/**
	 * Handshake between the loading thread and the HTTP callback: true while a request is in
	 * flight, cleared by onFinish, onError or the no-network branch.
	 */
	public static volatile boolean iswaiting=false;
	public static boolean readSucess=false;

	private DeviceListAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_management);

		mlist = (DeviceListViewCompat) findViewById(R.id.com_listview);
		mlist.setOnItemClickListener(this);
		initDevices(this);
		BluetoothThread.log("UserManagerActivity加载完成");
		SysExitUtil.activityList.add(this);

		//设置状态栏颜色
		int colorid=this.getResources().getIdentifier("item_new_bg_color", "color", this.getPackageName());
		AboutActivity.setStatusBarColor(this, colorid);
		AboutActivity.setLightStatusBar(this, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only resultCode 1 for request 25 (sent by add) is handled. The id must be exactly 12
		// characters: a 12-character id is appended and shown, while an 11-character one is
		// silently dropped.
		if ( 1 == resultCode) {
			switch (requestCode) {
				case 25:
					String deviceIDStr = data.getStringExtra("deviceID");

					//设备号须为12位
					if(deviceIDStr.length() == 12)
					{	DeviceInfo oneItem = new DeviceInfo();
						oneItem.deviceID = deviceIDStr;
						list.add(oneItem);
						adapter.notifyDataSetChanged();
					}
					break;
			}
		}
	}

	private void add() {
		Intent intent = new Intent(this,
				AddDeviceActivity.class);

		startActivityForResult(intent, 25);
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				finish();
				break;

			case R.id.btn_add:
				add();
				break;

			default:
				break;
		}
	}

	private void initDevices(Context context) {
		list.clear();
		// The adapter is created here but set on the list view only after the load thread
		// finishes, so the list stays empty while loading.
		adapter = new DeviceListAdapter(this, list);

		new Thread() {
			@Override
			public void run() {
				// The flags are set before the request starts so that the wait loop below cannot
				// see a stale false and exit early.
				iswaiting = true;
				readSucess=false;
				list.clear();

				getDeviceFromServer (context
						, getResources().getString(R.string.app_name)
						, getResources().getString(R.string.str_error_to_server));
				// Busy-waits in sleepe(10) steps until a callback or the no-network path clears
				// iswaiting.
				while (iswaiting) {
					OxyFromDevActivity.sleepe(10);
				}

				// A single retry: e.g. onError leaves readSucess false, so the request runs again;
				// if that also fails, the adapter is attached to whatever the list holds.
				if(!readSucess){
					iswaiting = true;
					readSucess=false;
					getDeviceFromServer (context
							, getResources().getString(R.string.app_name)
							, getResources().getString(R.string.str_error_to_server));
					while (iswaiting) {
						OxyFromDevActivity.sleepe(10);
					}
				}

				/**
				 * 发送消息 通知UI
				 */
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Runs on the UI thread, as setAdapter requires.
						try {
							mlist.setAdapter(adapter);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

			}
		}.start();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void getDeviceFromServer(Context context, final String title, final String errorString) {
		//url中需要加如下参数，userID=userName&cm=getDeviceID
		//返回字串中包含所有device的ID号，形式应该为deviceID=0e3e92f6f848&red=reding;deviceID=0e3e92f6f848&red=reding 用;号连接;

		if (MyNetwork.isNetworkConnected (context)) {
			Log.i (TAG, "operateCommand: 11111111111111:" +"有网络连接。");
			String  strType=MyNetwork.GetNetworkType (context);
			Log.i (TAG, "operateCommand: 11111111111111:" +strType);

			String name="";
			String url="";
			try {
				name = URLEncoder.encode(AppSite.getInstance(context).getUserName(),"utf8");
				url = HttpTool.getServerUrl() + "?userID=" + name + "&cm=getDeviceID" ;
			} catch (Exception e) {
			}

			// The list is cleared again right before each request, so the retry never appends to a
			// partial first result.
			list.clear();

			// The value given to sendByOKHttp is the user name, not URL-encoded, followed by
			// &cm=getDeviceID.
			String urlValue = AppSite.getInstance(context).getUserName() + "&cm=getDeviceID";

			HttpTool.sendByOKHttp (urlValue, new HttpCallbackListener () {
				@Override
				public void onFinish(String response) {
					// 在这里根据返回内容执行具体的逻辑
					if (response.length() >20)
					{
						// Each ;-separated record's first &-field is split on =, and the part
						// after it is the id: "deviceID=A1&red=x" gives "A1". A reply of 20
						// characters or fewer is read as no devices.
						String[] records  = response.split(";");
						for (String s : records) {
							String[] fields = s.split("&");
							String[] idPair= fields[0].split("=");
							DeviceInfo oneItem = new DeviceInfo();
							oneItem.deviceID = idPair[1];
							list.add(oneItem);
						}
					}

					// Set whenever the server answers, even when no devices were parsed, so a
					// short reply does not trigger the retry.
					readSucess=true;
					iswaiting = false;
					//服务器返回的信息
					Log.i (TAG, "operateCommand: server respond:" + response);
				}

				@Override
				public void onError(Exception e) {
					// 在这里对异常情况进行处理
					iswaiting = false;
				}
			});
		} else {
			// With no network, the dialog is posted to the UI thread because this method runs on
			// the loader thread. iswaiting is cleared at once, so the loader also retries and, if
			// there is still no network, shows the dialog a second time.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					HaloToast.showInfoDialog(context, title, errorString,null);
				}
			});
			iswaiting = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		final DeviceInfo item = (DeviceInfo) arg0.getAdapter().getItem(arg2);

	}
}
