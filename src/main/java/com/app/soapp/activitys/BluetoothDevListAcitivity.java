/*
 * Shows nearby Bluetooth devices whose names contain "tv", "q0" or "hm", together with the saved
 * device entry, and returns the one the user taps as a "name/mac" string. The broadcast receiver
 * handles both platform broadcasts and the helper's own broadcasts. It adds matching new devices
 * to the helper's discovered list and posts messages to mHandler, which rebuilds or refreshes the
 * list through initDevs. searchDev either turns Bluetooth on or asks the system to, then shows a
 * wait dialog, starts the search and schedules a 15-second timeout message. The receiver is
 * registered in onCreate and unregistered in onDestroy, each only when an adapter exists.
 */
package com.app.soapp.activitys;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.app.hingmedapp.R;
import com.brivitec.adapters.BluetoolDevListAdapter;
import com.brivitec.bluetooth.BluetoothHelper;
import com.brivitec.config.AppSite;
import com.brivitec.data.model.BluetoothDeviceModel;

import java.util.ArrayList;

/**
 * 蓝牙配对设备列表
 */
public class BluetoothDevListAcitivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Request code for the system enable-Bluetooth prompt; onActivityResult starts a search only
	 * when it gets this code back with RESULT_OK.
	 */
	public static final int REQUEST_ENABLE_BT = 1;
	/**
	 * Message codes for mHandler; they are only compared against msg.what, so they do not clash
	 * with the request code of the same value.
	 */
	private static final int showMsg = 0;//显示消息
	private static final int foundNewDev = 1;//发现新设备
	private static final int searchDevFinish = 2;//搜索设备完成
	private static final int bondDevFinish = 3;//与设备配对完成
	private static final int onBondDevFinish= 4;//配对失败或取消

	/**
	 * Result extra key; its value is "name/mac", the same format initDevs compares with the saved
	 * address.
	 */
	public static final String key_Addr = "addr";

	ListView mlist = null;

	BluetoothHelper mBluetoothHelper = null;

	/**
	 * Rebuilt from scratch on every initDevs call; the list adapter wraps this same list.
	 */
	ArrayList<BluetoothDeviceModel> mItems = new ArrayList<BluetoothDeviceModel>();
	BluetoolDevListAdapter madapter = null;
	/**
	 * Reset by searchDev and set by the receiver when a new matching device is added; read when
	 * discovery finishes to decide whether to show the "none found" toast.
	 */
	boolean isFoundNewDev = false;//是否为发现新设备

	/**
	 * 处理界面消息的Handler
	 */
	private Handler mHandler = new Handler() {
		// The Handler is built without a Looper argument during activity construction, so it runs
		// on the main thread, and the receiver and the delayed timeout can safely touch the dialog
		// and the list from here.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case showMsg:
				if (msg.obj != null) {
					Toast.makeText(BluetoothDevListAcitivity.this,
							(String) msg.obj, Toast.LENGTH_LONG).show();
					Log.i(TAG, (String) msg.obj);
				}
				break;
			case foundNewDev:
				initDevs();
				break;
			// Can arrive twice per search: once from the 15-second delayed message and once from a
			// discovery-finished broadcast.
			case searchDevFinish:
				dismissWaitDialog();
				break;
			// Only redraws the existing rows; the device placed in msg.obj is not read here.
			case bondDevFinish:
				madapter.notifyDataSetChanged();
				Toast.makeText(BluetoothDevListAcitivity.this,
						getResources().getString(R.string.str_dev_peidui_ok),
						Toast.LENGTH_LONG).show();
				break;
			case onBondDevFinish:
				Toast.makeText(BluetoothDevListAcitivity.this,
						getResources().getString(R.string.str_dev_peidui_fail),
						Toast.LENGTH_LONG).show();
				madapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 监听蓝牙状态变化广播
	 */
	BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			// 当ACTION_FOUND广播发出时，说明已搜索到远程蓝牙设备
			if (action.equals(BluetoothDevice.ACTION_FOUND)) {
// 从Intent中得到BluetoothDevice，该对象中存储了设备的信息
						BluetoothDevice newDevice = intent
								.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						// The name is null-checked before lowercasing, so devices with no name are
						// skipped. The match ignores case: a name like "Q0Meter" becomes "q0meter"
						// and is kept, while "Speaker" is rejected.
						if(newDevice != null && (newDevice.getName() != null)){
							// 找到设备，添加到列表中显示
							if(newDevice.getName().toLowerCase().contains("tv")
									|| newDevice.getName().toLowerCase().contains("q0")
									|| newDevice.getName().toLowerCase().contains("hm")){
								// The duplicate check stops repeated found broadcasts for the same
								// device from adding it twice.
								if (!mBluetoothHelper.isExisits(newDevice)) {
									isFoundNewDev = true;
									// initDevs reads this helper-owned list; the message below
									// makes it rebuild the rows on the main thread.
									mBluetoothHelper.getDiscoveredDevices().add(newDevice);
									mHandler.sendEmptyMessage(foundNewDev);
									Toast.makeText(
											context,
											getResources().getString(
													R.string.str_dev_search_new)
													+ newDevice
															.getAddress(),
											Toast.LENGTH_SHORT).show();
								}
							}
					
						}
			}
			// 外部广播
			if (action.equals(BluetoothHelper.found_ACTION)) {
				// 从Intent中得到BluetoothDevice，该对象中存储了设备的信息
				BluetoothDevice newDevice = intent
						.getParcelableExtra("bluetoothDevice");
				// Same name filter and de-duplication as the platform branch, but the device comes
				// from the helper's extra named "bluetoothDevice".
				if(newDevice != null && (newDevice.getName() != null)){
					if(newDevice.getName().toLowerCase().contains("tv")
							|| newDevice.getName().toLowerCase().contains("q0")
							|| newDevice.getName().toLowerCase().contains("hm")){
						if (!mBluetoothHelper.isExisits(newDevice)) {
							Log.i(getClass().getSimpleName(),newDevice.getAddress());
							// 找到设备，添加到列表中显示
							isFoundNewDev = true;
							mBluetoothHelper.getDiscoveredDevices().add(newDevice);
							mHandler.sendEmptyMessage(foundNewDev);
							Toast.makeText(
									context,
									getResources().getString(
											R.string.str_dev_search_new)
											+ newDevice
													.getAddress(),
											Toast.LENGTH_SHORT).show();
						}
					}
			
				}
				
			} else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
				// A bond state change refreshes the rows so the pairing state shown matches the
				// device.
				BluetoothDevice device=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if(device!=null){
					switch (device.getBondState()) {
					case BluetoothDevice.BOND_BONDING:// 正在配对
						Log.d("BlueToothTestActivity", getResources().getString(R.string.str_dev_peidui));
						break;
						case BluetoothDevice.BOND_BONDED:// 配对结束
							Log.d("BlueToothTestActivity", getResources().getString(R.string.str_dev_peidui_ok));
							Message msg = new Message();
							msg.what = bondDevFinish;
							msg.obj = device;
							mHandler.sendMessage(msg);
							break;
						// BOND_NONE is reached when pairing fails or is cancelled, so the failure
						// toast covers both cases.
						case BluetoothDevice.BOND_NONE:// 取消配对
							Log.d("BlueToothTestActivity", getResources().getString(R.string.str_dev_peidui_cancel));
							mHandler.sendEmptyMessage(onBondDevFinish);
							break;
						default:
							break;
					}
				}
			} else if( BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
				// Closes the wait dialog. The "none found" toast appears only if no new matching
				// device was added since searchDev reset the flag.
				mHandler.sendEmptyMessage(searchDevFinish);
				if (!isFoundNewDev) {
					// 判断没此类型的设备
					Toast.makeText(
							context,
							getResources().getString(
									R.string.str_dev_search_no),
							Toast.LENGTH_SHORT).show();
				}
			} else if(BluetoothHelper.discoverFinish_ACTION.equals(action)){
				// 搜索完毕，释放
				mHandler.sendEmptyMessage(searchDevFinish);
			
				// Same handling as the platform discovery-finished broadcast, for the helper's own
				// finish broadcast.
				if (!isFoundNewDev) {
					// 判断没此类型的设备
					Toast.makeText(
							context,
							getResources().getString(
									R.string.str_dev_search_no),
							Toast.LENGTH_SHORT).show();
				}
			}
		
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetoothdevlist);
		mlist = (ListView) findViewById(R.id.com_listview);
		// Bluetooth
		mBluetoothHelper = BluetoothHelper.getInstance(this);
		// The receiver and the initial list are set up only when an adapter exists; the location
		// permission request below still runs either way.
		if (mBluetoothHelper.isExistsBlueAdapter()) {
			registerBluetooth();
			// 初始化配对设备列表
			initDevs();
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.str_dev_nonable),
					Toast.LENGTH_LONG).show();
		}
		getPermission();

		int middle_color = getResources().getIdentifier("item_new_bg_color",
				"color", getPackageName());
		AboutActivity.setStatusBarColor(this, middle_color);
		AboutActivity.setLightStatusBar(this, true);
	}

	/**
	 * 初始化配对设备列表
	 */
	private void initDevs() {

		// Cleared first so that repeated calls do not duplicate rows.
		mItems.clear();

		// The saved entry is stored as "name/mac"; each discovered device is compared with it in
		// that same form.
		String addr = AppSite.getInstance(this).getXueYaAddr();
		boolean find = false;
		for (int i = 0; i < mBluetoothHelper.getDiscoveredDevices().size(); i++) {
			if (addr != null && !addr.equals("")) {
				BluetoothDeviceModel model = BluetoothDeviceModel
						.getModel(mBluetoothHelper.getDiscoveredDevices().get(
								i), -1);
				String name = model.mName + "/" + model.mMac;

				if (name.equals(addr)) {
					// Status 1 marks the row for the saved device; all other rows keep the -1
					// passed to getModel.
					model.MStatus = 1;
					find = true;
				}
				mItems.add(model);
			} else {
				mItems.add(BluetoothDeviceModel
						.getModel(mBluetoothHelper.getDiscoveredDevices().get(
								i), -1));
			}

		}

		// When the saved device was not discovered, it is still listed as an extra last row so the
		// user can pick it again.
		if (!find && addr != null && !addr.equals("")) {
			BluetoothDeviceModel model = new BluetoothDeviceModel(1);

			// The split is at the last '/': "abc/def/12" gives name "abc/def" and mac "12".
			// Without any '/', the name and mac stay as the constructor left them.
			int vpos = addr.lastIndexOf("/");
			if (vpos >= 0) {// Name/Mac
				model.mName = addr.substring(0, vpos);
				model.mMac = addr.substring(vpos + 1);
			}

			model.MStatus = 1;

			mItems.add(model);
			Log.i(getClass().toString(), addr);
		}

		// A new adapter is built and attached on every rebuild, and the click listener is set
		// again with it.
		madapter = new BluetoolDevListAdapter(this, mItems);
		mlist.setAdapter(madapter);
		mlist.setOnItemClickListener(this);
	}

	/**
	 * 按钮事件
	 * 
	 * @param v
	 */
	public void btnClicked(View v) {
		int i = v.getId();
		if (i == R.id.btn_cancel) {
			finish();
		} else if (i == R.id.btn_searchdev) {
			searchDev();
		}
	}

	/**
	 * 搜索设备
	 */
	private void searchDev() {
		// Reset here so that the end-of-search toast reflects only this search.
		isFoundNewDev = false;
		if (mBluetoothHelper.isExistsBlueAdapter()) {
			if (!mBluetoothHelper.isEnabled()) {
				// First tries to switch Bluetooth on directly. If it still reports off right away,
				// the code falls back to the system prompt, and the search then starts from
				// onActivityResult.
				mBluetoothHelper.enableBluetooth();
				if (!mBluetoothHelper.isEnabled()) {// 如果没有打开蓝牙,先打开蓝牙

					Toast.makeText(this,
							getResources().getString(R.string.str_dev_noopen),
							Toast.LENGTH_LONG).show();
					Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				} else {
					showWaitDialog();
					// A 15 × 1000 = 15000 ms fallback that closes the wait dialog even if no
					// finish broadcast arrives.
					mHandler.sendEmptyMessageDelayed(searchDevFinish, 15 * 1000);
					mBluetoothHelper.searchDevice();
					// Shows the devices already held by the helper at once, before any new ones
					// are found.
					initDevs();// 更新已配对设备列表
				}
			} else {
				showWaitDialog();
				mHandler.sendEmptyMessageDelayed(searchDevFinish, 15 * 1000);
				mBluetoothHelper.searchDevice();
				initDevs();// 更新已配对设备列表
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.str_dev_nonable),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Any other request code, or a cancelled prompt, ends in the open-failure toast below.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
			if (!mBluetoothHelper.isEnabled()) {// 蓝牙开启失败
				mBluetoothHelper.enableBluetooth();
			}
			if (mBluetoothHelper.isEnabled()) {// 成功开启蓝牙
				showWaitDialog();
				mBluetoothHelper.searchDevice();
				mHandler.sendEmptyMessageDelayed(searchDevFinish, 15 * 1000);
				initDevs();// 更新已配对设备列表
			} else {// 蓝牙开启失败
				Toast.makeText(this,
						getResources().getString(R.string.str_dev_openfail),
						Toast.LENGTH_LONG).show();
			}
		} else {// 蓝牙开启失败
			Toast.makeText(this,
					getResources().getString(R.string.str_dev_openfail),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing without setResult hands the caller RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's name and mac are joined into the "name/mac" form that initDevs matches against
		// the saved address.
		BluetoothDeviceModel item = (BluetoothDeviceModel) parent.getAdapter()
				.getItem(position);
		if (item != null) {
			Intent it = new Intent();
			it.putExtra(key_Addr, item.mName + "/" + item.mMac);
			setResult(RESULT_OK, it);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// Uses the same condition as registerBluetooth, so unregistering happens only when
		// registering did.
		if (mBluetoothHelper.isExistsBlueAdapter()) {
			unregisterBluetooth();
			if (mBluetoothHelper.getBluetoothAdapter().isDiscovering()) {
				mBluetoothHelper.getBluetoothAdapter().cancelDiscovery();
			}
		}

		// Drops a pending timeout so that it cannot reach the dialog after the activity is gone.
		mHandler.removeMessages(searchDevFinish);
		super.onDestroy();
	}

	/**
	 * 注册所需要接收的广播接收器
	 */
	public void registerBluetooth() {
		if (mBluetoothHelper.isExistsBlueAdapter()) {
			// The filter combines platform Bluetooth actions with the helper's two custom actions,
			// which the receiver handles the same way as the platform ones.
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			// 外部
			filter.addAction(BluetoothHelper.found_ACTION);
			filter.addAction(BluetoothHelper.discoverFinish_ACTION);
			// 注册广播接收器，接收并处理搜索到的蓝牙设备信息
			registerReceiver(bluetoothReceiver, filter);
		}
	}

	/**
	 * On API 23 and above, asks for fine and coarse location unless both are already granted; the
	 * answer is only logged in onRequestPermissionsResult.
	 */
	private void getPermission() {
		// Runtime permissions start with API 23.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			int p1 = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			int p2 = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
			// PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
			// permissions are granted.
			if(p1 + p2 == PackageManager.PERMISSION_GRANTED){

			}else{
				requestPermissions(new String[]{
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.ACCESS_COARSE_LOCATION,
						}
						,ACCESS_LOCATION);

			}
		}
	}

	/**
	 * Request code that matches the permission answer to the request above.
	 */
	private final int ACCESS_LOCATION = 1;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Both outcomes only write to the log; no search is started or blocked here.
		switch (requestCode){
			case ACCESS_LOCATION:
				if(hasAllPermissionGranted(grantResults)){
					Log.i(TAG, "onRequestPermissionsResult: 用户允许权限");
				}else {
					Log.i(TAG, "onRequestPermissionsResult: 拒绝搜索设备权限");
				}
		}
	}
	/**
	 * Returns false on the first denied entry; an empty array returns true.
	 */
	private boolean hasAllPermissionGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}
	/**
	 * 取消注册蓝牙广播接收器
	 */
	public void unregisterBluetooth() {
		if (mBluetoothHelper.isExistsBlueAdapter()) {
			unregisterReceiver(bluetoothReceiver);
		}
	}



}
