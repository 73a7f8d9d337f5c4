/*
 * A help and settings menu that lists entries with mIDs 1, 3, 4, 5, 10 and 15 and sends each click
 * to an action chosen by the entry's mID. The click switch also handles ids 2, 6 to 9 and 11 to
 * 14, which the list built here never contains. When the Bluetooth device picker returns an
 * address, it is saved, and two broadcasts are sent: one switches the tab host to tab 1 and one
 * updates the Bluetooth icon. The device-close and pressure actions use the shared
 * OxyFromDevActivity.mCheckHelper and only run when it exists.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.adapters.SiteListAdapter;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.model.SiteModel;
import com.brivitec.sohealth.clock.ClockListActivity;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity  implements AdapterView.OnItemClickListener {
	/**
	 * Request code 7 is also used by openFenXiang, so a RESULT_OK reply with data from that screen
	 * would also be handled as a device selection.
	 */
	private static final int REQUEST_SELECT_DEVICE = 7;
	public final static  String  key_from="from";
	ListView lsitview;
	ArrayList<SiteModel> mItems = new ArrayList<SiteModel>();
	SiteListAdapter adapter=null;
	LinearLayout adview=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpmanageractivity);

		lsitview = (ListView) findViewById(R.id.com_listview);
		lsitview.setOnItemClickListener(this);

		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.str_tab5));

		initData();
		BluetoothThread.log("HelpActivity加载完成");
		SysExitUtil.activityList.add(this);
	}

	/**
	 * Clicks dispatch on mID, not on list position, so entries can be reordered here without
	 * touching onItemClick.
	 */
	private void initData() {

		SiteModel model;

		//1.用户管理
		model = new SiteModel();
		model.mTitle = getResources().getString(R.string.str_tab1);
		model.mID = 1;
		model.mImgId =R.drawable.tab1_focous;
		mItems.add(model);

		//3.蓝牙设置
		model = new SiteModel();
		model.mID = 3;
		model.mImgId =R.drawable.ic_blue_set;
		model.mTitle = getResources().getString(R.string.str_help_devset);
		mItems.add(model);

		//4.关于
		model = new SiteModel();
		model.mID = 4;
		model.mTitle = getResources().getString(R.string.str_help_about);
		model.mImgId =R.drawable.ic_aboat;
		mItems.add(model);
		//5.帮助
		model = new SiteModel();
		model.mID = 5;
		model.mTitle = getResources().getString(R.string.str_help_helpnew);
		model.mImgId =R.drawable.ic_help;
		mItems.add(model);

		//新独有--设备列表
		model = new SiteModel();
		model.mID = 10;
		model.mTitle = getResources().getString(R.string.str_device);
		model.mImgId =R.drawable.device;
		mItems.add(model);

		//15.退出
		model = new SiteModel();
		model.mID = 15;
		model.mTitle = getResources().getString(R.string.str_quit);
		model.mImgId =R.drawable.ic_aboat;
		mItems.add(model);

		adapter = new SiteListAdapter(this, mItems);
		lsitview.setAdapter(adapter);
	}

	//关于
	public void about() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	//---------------------进行压力校正----------------------------
	public void modifyPressure() {
		// Needs an existing device helper; the static m_isclose flag is set before the calibration
		// screen starts.
		if(OxyFromDevActivity.mCheckHelper!=null ) {
			//关闭血压页面
			OxyFromDevActivity.m_isclose = true;

			Intent intent = new Intent(this, ModifyPressureActivity.class);
			startActivity(intent);

		}else {
			HaloToast.showInfoDialog(HelpActivity.this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_jiaozheng_shibai ),
					null);
		}

	}

	private void help() {
		Intent intent = new Intent(this, HelpInfoActivity.class);
		startActivity(intent);
	}



	private void openClockSet(int type) {
		Intent intent = new Intent(this, ClockListActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	public void colorSet() {
		Intent it = new Intent(this, ColorNewSetActivity.class);
		startActivity(it);
	}


	private void setDev() {
		Intent it = new Intent(this, BluetoothDevListAcitivity.class);
		startActivityForResult(it, REQUEST_SELECT_DEVICE);
	}



	private void openBZDevSet() {
		Intent intent = new Intent(this, SeeOxyBZActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results are ignored before the request code is checked.
		if (data == null)
			return;

		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
			case REQUEST_SELECT_DEVICE:
				String addr = data.getStringExtra("addr");
				// The address is saved first, so the screens reached by the following broadcasts
				// read the newly chosen device.
				AppSite.getInstance(this).setXueYaAddr(addr);
				//直接切换到tab1页面
				Intent it = new Intent();
				// The tab index and action are sent as literal strings and must match what the
				// receiver registers and reads.
				it.putExtra("com.app.soapp.activitys.TabActivity.tabIndex", 1);
				it.setAction("com.app.soapp.activitys.TabActivity.tabChange");
				sendBroadcast(it);

				//改变蓝牙图标
				//发送广播
				Intent intent = new Intent();
				intent.setAction("bluetooth_change");
				intent.putExtra("bluetooth_change", 1);// 此处可以放数据
				sendBroadcast(intent);// 发送广播
				break;
		}
	}

	//显示db检验错误对话框
	public void showCheckDialog(String message) {
		// Confirming the dialog calls SysExitUtil.exit, which acts on the activities registered in
		// SysExitUtil.activityList, such as this one added in onCreate.
		new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SysExitUtil.exit();
					}
				})
				.show();
	}

	private void openFenXiang() {
		Intent it = new Intent(this, InfoFenXiangActivity.class);
		startActivityForResult(it, 7);
	}

	private void openDeviceManagement() {
		Intent intent = new Intent(this,
				DeviceManagerActivity.class);

		startActivity(intent);
	}

	private void openUserManager() {
		Intent intent = new Intent(this,
				UserManagerActivity.class);

		startActivity(intent);
	}


	//设置值班时间
	private void setWorkTimeSet() {
		Intent intent = new Intent(this, DevWorkTimeSetExActivity.class);
		startActivity(intent);
	}

	private void setAlert() {
		Intent intent = new Intent(this, AlertSetActivity.class);
		startActivity(intent);
	}

	//关闭设备
	private void close() {
		//发送指令关闭的数据。
		if(OxyFromDevActivity.mCheckHelper!=null && OxyFromDevActivity.mCheckHelper.isConnect() ) {
			byte[] data = DevSendHelper.getCloseInfo();
			boolean ret = OxyFromDevActivity.sendMsg(data);
			if (ret == false) {
				HaloToast.showInfoDialog(HelpActivity.this, getResources().getString(R.string.app_name),
						getResources().getString(R.string.str_dev_close_fail),
						null);

			} else {
				//关闭成功
				HaloToast.showInfoDialog(HelpActivity.this, getResources().getString(R.string.app_name),
						getResources().getString(R.string.str_dev_close_ok),
						null);
			}

		}else {
			HaloToast.showInfoDialog(HelpActivity.this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_dev_nonable),
					null);
		}

	}

	//关闭设备
	private void DevClose() {
		//发送指令关闭的数据。
		if(OxyFromDevActivity.mCheckHelper!=null && OxyFromDevActivity.mCheckHelper.isConnect() ) {
			byte[] data = DevSendHelper.getCloseInfo();
			boolean ret = OxyFromDevActivity.sendMsg(data);
			if (ret == false) {
				HaloToast.showInfoDialog(HelpActivity.this, getResources().getString(R.string.app_name),
						getResources().getString(R.string.str_dev_close_fail),
						null);
			} else {
				//关闭成功
				HaloToast.showInfoDialog(HelpActivity.this, getResources().getString(R.string.app_name),
						getResources().getString(R.string.str_dev_close_ok),
						null);
			}

		}else {
			HaloToast.showInfoDialog(HelpActivity.this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_dev_nonable),
					null);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The item comes from the adapter, so its mID, and not the tapped row index, picks the
		// action; unknown ids do nothing.
		SiteModel item = (SiteModel) arg0.getAdapter().getItem(arg2);
		if (item != null) {
			switch (item.mID) {
				case 1:
					this.openUserManager();
					break;
				case 2:
					this.setWorkTimeSet ();
					break;
				case 3://蓝牙设置
					this.setDev();
					break;
				case 4://关于
					this.about();
					break;
				case 5://帮助
					this.help();
					break;
				case 6:
					this.colorSet();
					break;
				case 7:
					this.DevClose();
					break;
				case 8:
					BakHelper.backupData(this);
					break;
				case 9:
					BakHelper.restoreData(this);
					break;
				case 10://新独有
					openDeviceManagement();
					break;
				case 11:
					this.openClockSet(1);
					break;
				case 12:
					this.setAlert();
					break;
				case 13:
					this.close();
					break;
				case 14:
					this.modifyPressure();
					break;
				case 15:
					finish();
					break;
				default:
					break;
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
