/*
 * Shows one saved blood-pressure record passed in through intent extras and rates it. onCreate
 * fills the text fields from the "dia", "sys", "pingjun", "diff", "hr" and "time" extras. It then
 * puts "sys" and "dia" into an OxyInfoModel and passes it to OxyCheckHelper.check, which picks a
 * level from 0 to 6; that level sets the label, its colour and the circle background. After that,
 * onCreate hides rows to suit the screen height or device model and registers the activity with
 * SysExitUtil. The other methods launch screens or device actions by a menu id or a button id, and
 * onActivityResult stores the device address chosen on another screen.
 */
package com.app.soapp.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.SiteModel;
import com.brivitec.sohealth.clock.ClockListActivity;

import java.util.ArrayList;

public class BloodInfoActivity extends BaseActivity {
	public static final String key_from = "from";

	/**
	 * Request code passed by both setDev and openFenXiang; onActivityResult treats a RESULT_OK
	 * reply carrying data to either one as a device selection.
	 */
	private static final int REQUEST_SELECT_DEVICE = 7;

	/**
	 * Filled only by initData; each entry's mID matches a case in onItemClick.
	 */
	ArrayList<SiteModel> mItems = new ArrayList<SiteModel>();
	LinearLayout adview = null;
	TextView txt_status;
	LinearLayout layout_circle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bloodinfoactivity);

		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.str_bloodInfo_title));

		// A missing extra falls back to 0, so the field shows "0" rather than staying empty; the
		// concatenation turns the int into text.
		String tempStr = ""+ getIntent().getIntExtra("dia", 0);
		((TextView) findViewById(R.id.txt_record_shuzhangya)).setText(tempStr);

		tempStr = ""+ getIntent().getIntExtra("sys", 0);
		((TextView) findViewById(R.id.txt_record_shousuoya)).setText(tempStr);

		tempStr = ""+ getIntent().getIntExtra("pingjun", 0);
		((TextView) findViewById(R.id.txt_record_pjya)).setText(tempStr);

		tempStr =  ""+getIntent().getIntExtra("diff", 0);
		((TextView) findViewById(R.id.txt_record_maiyacha)).setText(tempStr);

		String tempTime = getIntent().getStringExtra("time");
		((TextView) findViewById(R.id.textView11)).setText(getResources()
				.getString(R.string.str_measure_time));
		((TextView) findViewById(R.id.textView1111)).setText(tempTime);

		tempStr =  ""+ getIntent().getIntExtra("hr", 0);
		((TextView) findViewById(R.id.txt_record_xinlu)).setText(tempStr);

		((TextView) findViewById(R.id.textView12)).setText(getResources()
				.getString(R.string.str_bloodpressure_detail));
		txt_status = (TextView)findViewById(R.id.txt_record_status);
		layout_circle = (LinearLayout)findViewById(R.id.layout_detail_circle);
		
		// The same two extras are read again as ints, this time for the level check rather than
		// for display.
		int sousuoya = getIntent().getIntExtra("sys", 0);
		int shuzhangya = getIntent().getIntExtra("dia", 0);
		int itype = -1;
		// OxyCheckHelper.check works on an OxyInfoModel, so the "sys" value goes into mHighSpO2
		// and "dia" into mMinSpO2 before the call.
		OxyInfoModel model = new OxyInfoModel();
		model.mHighSpO2 = sousuoya;
		model.mMinSpO2 =shuzhangya;
		itype = OxyCheckHelper.check(model);
		// Levels 0 to 6 each select the matching colour and label, plus a background numbered one
		// higher; for example, level 2 gives text_color_level2, str_colorname_level2 and
		// hometest_03bg. Any other result, including -1, leaves the layout defaults in place.
		switch(itype)
		{
		case 0:
			txt_status.setTextColor(getResources().getColor(R.color.text_color_level0));
			txt_status.setText(getResources().getString(R.string.str_colorname_level0));
			layout_circle.setBackgroundResource(R.drawable.hometest_01bg);
			break;
		case 1:
			txt_status.setTextColor(getResources().getColor(R.color.text_color_level1));
			txt_status.setText(getResources().getString(R.string.str_colorname_level1));
			layout_circle.setBackgroundResource(R.drawable.hometest_02bg);
			break;
		case 2:
			txt_status.setTextColor(getResources().getColor(R.color.text_color_level2));
			txt_status.setText(getResources().getString(R.string.str_colorname_level2));
			layout_circle.setBackgroundResource(R.drawable.hometest_03bg);
			break;
		case 3:
			txt_status.setTextColor(getResources().getColor(R.color.text_color_level3));
			txt_status.setText(getResources().getString(R.string.str_colorname_level3));
			layout_circle.setBackgroundResource(R.drawable.hometest_04bg);
			break;
		case 4:
			txt_status.setTextColor(getResources().getColor(R.color.text_color_level4));
			txt_status.setText(getResources().getString(R.string.str_colorname_level4));
			layout_circle.setBackgroundResource(R.drawable.hometest_05bg);
			break;
		case 5:
			txt_status.setTextColor(getResources().getColor(R.color.text_color_level5));
			txt_status.setText(getResources().getString(R.string.str_colorname_level5));
			layout_circle.setBackgroundResource(R.drawable.hometest_06bg);
			break;
		case 6:
			txt_status.setTextColor(getResources().getColor(R.color.text_color_level6));
			txt_status.setText(getResources().getString(R.string.str_colorname_level6));
			layout_circle.setBackgroundResource(R.drawable.hometest_07bg);
			break;
		}

		((TextView) findViewById(R.id.textView14)).setText(getResources()
				.getString(R.string.str_measure_status));
		((TextView) findViewById(R.id.textView15)).setText(getResources()
				.getString(R.string.str_unregular_pulse));
		((TextView) findViewById(R.id.textView151)).setText(getResources()
				.getString(R.string.str_no_found));
		((TextView) findViewById(R.id.textView16)).setText(getResources()
				.getString(R.string.str_wrong_action));
		((TextView) findViewById(R.id.textView161)).setText(getResources()
				.getString(R.string.str_no_found));
		((TextView) findViewById(R.id.textView17)).setText(getResources()
				.getString(R.string.str_cuff_selfcheck));
		((TextView) findViewById(R.id.textView171)).setText(getResources()
				.getString(R.string.str_dialog_ok));
		
		((TextView) findViewById(R.id.textView19)).setText(getResources()
				.getString(R.string.str_device_model));
		((TextView) findViewById(R.id.textView191)).setText("Q06");
		// The height in pixels of the default display splits devices into three bands. Above 1800,
		// for example 1920, only img_fill is hidden. From 1501 to 1800 nothing changes. At 1500 or
		// below, for example 1280, the divider, spacer, self-check and model rows are hidden and
		// the status text is shrunk.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int screenHeight = outMetrics.heightPixels;
		if (screenHeight > 1800) {
			this.findViewById(R.id.img_fill).setVisibility(View.INVISIBLE);
		}else if(screenHeight <= 1500){
			findViewById(R.id.divider5).setVisibility(View.GONE);
			findViewById(R.id.free_space).setVisibility(View.GONE);
			
			findViewById(R.id.layout_record_detail_checkself).setVisibility(View.GONE);
			findViewById(R.id.layout_record_detail_model).setVisibility(View.GONE);

			((TextView) findViewById(R.id.txt_record_status))
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.abc_text_size_body_2_material));
		}
		String modelStr = Build.MODEL;
		// Device models that match either string after lower-casing get the same compact layout as
		// short screens, whatever their height; the comparison is exact, so any other spelling is
		// not matched.
		if (modelStr.toLowerCase().equals("mi5") || modelStr.toLowerCase().equals("mi 5")) {
			findViewById(R.id.divider5).setVisibility(View.GONE);
			findViewById(R.id.free_space).setVisibility(View.GONE);
			
			findViewById(R.id.layout_record_detail_checkself).setVisibility(View.GONE);
			findViewById(R.id.layout_record_detail_model).setVisibility(View.GONE);

			((TextView) findViewById(R.id.txt_record_status))
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.abc_text_size_body_2_material));
			
		}
		
		BluetoothThread.log("HelpActivity加载完成");
		// Registered so SysExitUtil.exit can finish this screen together with the rest of the app.
		// onDestroy takes it off the list again.
		SysExitUtil.activityList.add(this);
		
		// The colour resource is looked up by name at runtime, and its resource id, not the colour
		// value, is passed to setStatusBarColor; an unknown name yields 0.
		int colorId = getResources().getIdentifier("item_new_bg_color", "color", getPackageName());
		AboutActivity.setStatusBarColor(this, colorId);	
		AboutActivity.setLightStatusBar(this, true);
	}

	/**
	 * Builds the menu entries in the order 1, 3, 4, 5, 10, 7, 15. Each mID picks the action that
	 * onItemClick runs for that entry.
	 */
	private void initData() {
		SiteModel model = new SiteModel();
		model.mTitle = getResources().getString(R.string.str_tab1);
		model.mID = 1;
		model.mImgId = R.drawable.tab1_focous;
		mItems.add(model);

		model = new SiteModel();
		model.mID = 3;
		model.mImgId = R.drawable.ic_blue_set;
		model.mTitle = getResources().getString(R.string.str_help_devset);
		mItems.add(model);

		model = new SiteModel();
		model.mID = 4;
		model.mTitle = getResources().getString(R.string.str_help_about);
		model.mImgId = R.drawable.ic_aboat;
		mItems.add(model);

		model = new SiteModel();
		model.mID = 5;
		model.mTitle = getResources().getString(R.string.str_help_helpnew);
		model.mImgId = R.drawable.ic_help;
		mItems.add(model);

		model = new SiteModel();
		model.mID = 10;
		model.mTitle = getResources().getString(R.string.str_device);
		model.mImgId = R.drawable.device;
		mItems.add(model);

		model = new SiteModel();
		model.mTitle = getResources().getString(R.string.str_help_dev_close);
		model.mID = 7;
		model.mImgId = R.drawable.ic_set;
		mItems.add(model);

		model = new SiteModel();
		model.mID = 15;
		model.mTitle = getResources().getString(R.string.str_quit);
		model.mImgId = R.drawable.ic_aboat;

		mItems.add(model);
	}

	/**
	 * The cancel button ends the screen with RESULT_CANCELED. The delete button opens a
	 * confirmation dialog, passing listener as its first callback and null as its second.
	 */
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.setResult(RESULT_CANCELED);
			this.finish();
			break;
		case R.id.btnDelete:
			String okText = getResources().getString(R.string.str_ok);
			String cancelText = getResources().getString(R.string.str_cancel);
			HaloToast.showInfoDialogE(
					BloodInfoActivity.this,
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_del_record),
					listener, null, okText, cancelText);
			break;
		}
	}

	/**
	 * Any click delivered here ends the screen with RESULT_FIRST_USER. That code differs from
	 * RESULT_CANCELED, so the caller can tell this outcome apart from a plain cancel.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			exitprogram();
		}
	};

	/** 程序退出处理 **/
	private void exitprogram() {
		this.setResult(RESULT_FIRST_USER);
		this.finish();
	}

	public void about() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	/**
	 * Needs the static OxyFromDevActivity.mCheckHelper to exist. It sets m_isclose before
	 * ModifyPressureActivity starts; without a helper, it only shows the failure dialog.
	 */
	public void modifyPressure() {
		if (OxyFromDevActivity.mCheckHelper != null){
			OxyFromDevActivity.m_isclose = true;
			Intent intent = new Intent(this, ModifyPressureActivity.class);
			startActivity(intent);
		}else{
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_jiaozheng_shibai), null);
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

		// Only a successful result that carries data is handled. The address is saved through
		// AppSite before either broadcast goes out, so a receiver that reads AppSite sees the new
		// address. The first broadcast asks for tab index 1, and the second flags the Bluetooth
		// change with the value 1.
		if (data != null && resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SELECT_DEVICE) {

				 String addr = data.getStringExtra("addr");
				 AppSite.getInstance(this).setXueYaAddr(addr);

				Intent it = new Intent();

				it.putExtra("com.app.soapp.activitys.TabActivity.tabIndex", 1);
				it.setAction("com.app.soapp.activitys.TabActivity.tabChange");
				this.sendBroadcast(it);

				// 蓝牙改变
				Intent intent2 = new Intent();
				intent2.setAction("bluetooth_change");
				intent2.putExtra("bluetooth_change", 1);
				this.sendBroadcast(intent2);
			}
		}

	}
	public void showCheckDialog(String message) {
		// Confirming calls SysExitUtil.exit. The dialog has no negative button.
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SysExitUtil.exit();
					}
				}).show();
	}
	
	private void openFenXiang() {
		Intent it = new Intent(this, InfoFenXiangActivity.class);
		startActivityForResult(it, REQUEST_SELECT_DEVICE);
	}
	private void openDeviceManagement() {
		Intent intent = new Intent(this, DeviceManagerActivity.class);
		startActivity(intent);
	}
	private void openUserManager() {
		Intent intent = new Intent(this, UserManagerActivity.class);
		startActivity(intent);
	}
	private void setWorkTimeSet() {
		Intent intent = new Intent(this, DevWorkTimeSetExActivity.class);
		startActivity(intent);
	}

	private void setAlert() {
		Intent intent = new Intent(this, AlertSetActivity.class);
		startActivity(intent);
	}

	/**
	 * Sends the close command only when a helper exists and reports a connection. A false return
	 * from sendMsg shows the failure message and true shows success; with no connected helper
	 * nothing is sent and the not-available message is shown.
	 */
	private void close() {

		if (OxyFromDevActivity.mCheckHelper != null
				&& OxyFromDevActivity.mCheckHelper.isConnect()) {
			byte[] data = DevSendHelper.getCloseInfo();
			boolean ret = OxyFromDevActivity.sendMsg(data);
			if (!ret) {
				HaloToast.showInfoDialog(
						this,
						getResources().getString(R.string.app_name),
						getResources().getString(R.string.str_dev_close_fail),
						null);
			} else {
				HaloToast
						.showInfoDialog(
								this,
								getResources().getString(R.string.app_name),
								getResources().getString(
										R.string.str_dev_close_ok), null);
			}
		} else {
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_dev_nonable), null);
		}
	}

	/**
	 * Same steps and messages as close; menu id 7 leads here and id 13 leads to close.
	 */
	private void DevClose() {

		if (OxyFromDevActivity.mCheckHelper != null
				&& OxyFromDevActivity.mCheckHelper.isConnect()) {
			byte[] data = DevSendHelper.getCloseInfo();
			boolean ret = OxyFromDevActivity.sendMsg(data);
			if (!ret) {
				HaloToast.showInfoDialog(
						this,
						getResources().getString(R.string.app_name),
						getResources().getString(R.string.str_dev_close_fail),
						null);
			} else {
				HaloToast
						.showInfoDialog(
								this,
								getResources().getString(R.string.app_name),
								getResources().getString(
										R.string.str_dev_close_ok), null);
			}
		} else {
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_dev_nonable), null);
		}
	}

	/**
	 * The tapped adapter item is cast to SiteModel, and its mID picks the action. A null item or
	 * an id with no case does nothing. For example, id 11 opens the clock list with type 1, ids 8
	 * and 9 back up or restore through BakHelper, and id 15 just finishes this screen.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		SiteModel item = (SiteModel) arg0.getAdapter()
				.getItem(arg2);
		if (item != null) {
			switch (item.mID) {
			case 1:
				openUserManager();
				break;
			case 2:
				setWorkTimeSet();
				break;
				
			case 3:
				setDev();
				break;
			case 4:
				about();
				break;
			case 5:
				help();
				break;
			case 6:
				colorSet();
				break;
				
			case 7:
				DevClose();
				break;
			case 8:
				BakHelper.backupData(this);
				break;
			case 9:
				BakHelper.restoreData(this);
				break;
			case 10:
				openDeviceManagement();
				break;
			case 11:
				openClockSet(1);
				break;
			case 12:
				setAlert();
				break;
			case 13:
				close();
				break;
			case 14:
				modifyPressure();
				break;
			case 15:
				finish();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate, so the exit list does not keep this finished
		// activity.
		SysExitUtil.activityList.remove(this);
	}

}
