/*
 * Login screen that picks a stored user by name, a guest account or a newly registered one, saves
 * it as the active user in AppSite, and opens TabBarActivity. A login by name looks the user up in
 * the local database. When the network is up it first fetches that user's devices on a worker
 * thread by calling DeviceManagerActivity.getDeviceFromServer and polling its static iswaiting and
 * readSucess flags, with at most two tries. The name picker popup is built from all stored users
 * on its first use. setGest is 1 only for the guest button; every other path stores 0.
 */
package com.app.soapp.activitys;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;

public class UserLoginActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ArrayList<UserInfoModel> userDatas = new ArrayList<UserInfoModel>();

	private LinearLayout parent;
	private PopupWindow selectPopupWindow = null;
	private ListView listView = null;
	private boolean popupCreated = false;
	private int pwidth;
	private ImageView image;
	private UserLoginAdapter optionsAdapter = null;
	private TextView mPhoneNumber;

	public static boolean isLogin = false;
	/**
	 * Static flag read elsewhere; userLogin sets it only when the typed name is exactly "Visiter".
	 */
	public static boolean bVisiter = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_activity);
		UserInfoManager.getByName(
				DBOpenHelper.getSQLiteDatabase(this),"Visiter" 
				);
		// Opening this screen clears the guest flag, so an earlier guest session does not carry
		// over.
		AppSite.getInstance(UserLoginActivity.this).setGest(0);

		mPhoneNumber = (TextView) findViewById(R.id.edit_login_phone_num);
		// Fills in the last stored user name.
		mPhoneNumber.setText(AppSite.getInstance(this).getUserName());

		// 添加到activity 存储列表
		SysExitUtil.activityList.add(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 1 is handled here. The returned name is saved as both user name and user
		// number, and the screen closes after opening the main tabs.
		if (resultCode == 1) {

			if (data != null) {
				AppSite.getInstance(this).setUserID(
						data.getIntExtra("id", 0));
				AppSite.getInstance(this).setUserName(
						data.getStringExtra("name"));
				AppSite.getInstance(this).setUserNo(data.getStringExtra("name"));
				AppSite.getInstance(this).setIsAutoLogin(true);
				AppSite.getInstance(this).setGest(0);
				Intent it = new Intent(this, TabBarActivity.class);
				startActivity(it);
				finish();
			}
		}
	}

	private void userLogin() {
		String nameString = mPhoneNumber.getText().toString();
		// An empty name only shows a prompt; no lookup is made.
		if (nameString == null || nameString.equals("")) {

			HaloToast.showInfoDialog(
					UserLoginActivity.this,
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_input_name), null);

		} else {
			if (nameString.equals("Visiter")) {
				bVisiter = true;
			} else {
				bVisiter = false;
			}
			login();
		}
	}

	private void login() {
		// The lookup uses the name field as typed. A null result means no such user, and an error
		// dialog is shown.
		UserInfoModel uu = UserInfoManager.getByName(
				DBOpenHelper.getSQLiteDatabase(this), mPhoneNumber.getText()
						.toString());
		if (uu != null) {
			// 保存用户信息
			AppSite.getInstance(this).setUserID(uu.mId);
			AppSite.getInstance(this).setUserName(uu.mUserName);
			AppSite.getInstance(this).setUserNo(uu.mUserName);
			AppSite.getInstance(this).setIsAutoLogin(true);
			AppSite.getInstance(this).setGest(0);
			// With no network an info dialog is shown, but login still goes on to the main tabs
			// below.
			if(MyNetwork.isNetworkConnected(getApplicationContext())){
			//根据用户id，取出用户对应设备
				// The fetch is waited for on a worker thread behind a wait dialog, so the screen
				// does not freeze; the main screen opens once it is done.
				showWaitDialog();
				// Only getDeviceFromServer is called on this instance; the outcome is then read
				// from DeviceManagerActivity's static fields.
				final DeviceManagerActivity tempDeviceManager = new DeviceManagerActivity();
				new Thread() {
					@Override
					public void run() {
						// Both flags are reset before each request. The loop below waits until
						// iswaiting is cleared, so the request must clear it or this thread never
						// ends.
						DeviceManagerActivity.iswaiting = true;
						DeviceManagerActivity.readSucess = false;
						tempDeviceManager.getDeviceFromServer(getApplicationContext(), getResources().getString(R.string.app_name), getResources().getString(R.string.str_error_to_server));
						while(DeviceManagerActivity.iswaiting)
						{
							OxyFromDevActivity.sleepe(10);
						}
						// A failed first read gets exactly one retry, and the result of the retry
						// is not checked.
						if(!DeviceManagerActivity.readSucess)
						{
							DeviceManagerActivity.iswaiting = true;
							DeviceManagerActivity.readSucess = false;
							tempDeviceManager.getDeviceFromServer(getApplicationContext(), getResources().getString(R.string.app_name), getResources().getString(R.string.str_error_to_server));
							while(DeviceManagerActivity.iswaiting)
							{
								OxyFromDevActivity.sleepe(10);
							}
						}
						// The dialog and the navigation need the UI thread, so the result is
						// handed back there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissWaitDialog();
								// An empty device list still opens the main tabs, after a long
								// toast asking the user to add a device.
								if(DeviceManagerActivity.list.size()==0)
									Toast.makeText(getApplicationContext(), "此用户还没有关联的设备，请首先增加其关联的设备", Toast.LENGTH_LONG).show();
								startActivity(new Intent(UserLoginActivity.this, TabBarActivity.class));
								finish();
							}
						});
					}
				}.start();
				// Returns so the navigation below does not run as well; the thread opens the tabs
				// itself.
				return;
			}else{
				HaloToast.showInfoDialog(
						UserLoginActivity.this,
						getResources().getString(R.string.app_name),
						"无法从网络上读取到用户的关联设备",
						null);
			}

			Intent it = new Intent(this, TabBarActivity.class);
			startActivity(it);
			finish();
		} else {

			HaloToast.showInfoDialog(
					UserLoginActivity.this,
					getResources().getString(R.string.app_name),
					getResources().getString(
							R.string.str_user_name_no_right), null);

		}
	}

	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_member_login) {
		// 用户登陆

			userLogin();
		} else if (v.getId() == R.id.btn_user_regist) {
			// 用户注册

			startRegist();
		} else if (v.getId() == R.id.btn_visit) {
			// The guest button uses the fixed account "bVisiter". It is created on first use with
			// defaults (sex 1, weight 50, height 160, age 40) and the next id from GetMaxID, and
			// later presses reuse it.
			UserInfoModel uu = UserInfoManager.getByName(
					DBOpenHelper.getSQLiteDatabase(this), "bVisiter");
			if (uu == null) {
				SQLiteDatabase database=DBOpenHelper
						.getSQLiteDatabase(UserLoginActivity.this);
				UserInfoModel um = new UserInfoModel();
				um.mId = UserInfoManager.GetMaxID(database);
				um.mUserName = "bVisiter";
				um.mUserSex = 1;
				um.mUserKg = 50;
				um.mUserHigh = 160;
				um.mUserAge = 40;
				// The user code is "u" plus the id, e.g. "u7" for id 7.
				um.mUserCode = "u" + um.mId;
				um.mGroupID = 0;

				UserInfoManager.insert(um,database);

				// 保存用户信息
				AppSite.getInstance(this).setUserID(um.mId);
				AppSite.getInstance(this).setUserName(um.mUserName);
				AppSite.getInstance(this).setUserNo(um.mUserName);
			} else {

				AppSite.getInstance(this).setUserID(uu.mId);
				AppSite.getInstance(this).setUserName(uu.mUserName);
				AppSite.getInstance(this).setUserNo(uu.mUserName);
			}
			// 1 marks a guest session; the other login paths set 0.
			AppSite.getInstance(UserLoginActivity.this).setGest(1);
			Intent it = new Intent(this, TabBarActivity.class);
			startActivity(it);
			finish();
		} else if (v.getId() == R.id.btn_excit) {
			finish();
		} else if (v.getId() == R.id.btn_select) {
			// The popup is built once, on the first click; initWedget reads the parent's width at
			// that moment, so the layout must already have been measured.
			if (!popupCreated) {
				initWedget();
				popupCreated = true;
			}
			if (popupCreated) {
				popupWindwShowing();
			}
		}
	}

	private void startRegist() {
		Intent intent = new Intent(this, UserEditActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// For the back key super still handles it, but false is returned; other keys return
		// super's result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyDown(keyCode, event);
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Reloads every stored user into userDatas, which stays empty when there are none.
	 */
	private void initDatas() {
		userDatas.clear();
		ArrayList<UserInfoModel> user = UserInfoManager
				.getAll(DBOpenHelper.getSQLiteDatabase(this));

		if (user != null && user.size() > 0) {
			userDatas.addAll(user);
		}

	}

	private void initPopuWindow() {
		initDatas();
		View loginwindow = this.getLayoutInflater().inflate(
				R.layout.option_user_item, null);

		listView = (ListView) loginwindow.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		optionsAdapter = new UserLoginAdapter(this, userDatas);
		listView.setAdapter(optionsAdapter);
		// The popup takes the parent width measured in initWedget and is focusable; outside touch
		// plus a background drawable let a touch outside close it.
		selectPopupWindow = new PopupWindow(loginwindow, pwidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	public void popupWindwShowing() {
		// Drops down below the parent, raised 3 pixels.
		selectPopupWindow.showAsDropDown(parent, 0, -3);

	}

	public void dismiss() {
		selectPopupWindow.dismiss();
	}

	private void initWedget() {
		parent = (LinearLayout) findViewById(R.id.user_parent);
		pwidth = parent.getWidth();
		initPopuWindow();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// 当listview的某item被点击时，获取该item的内容
		String user = (String) parent.getAdapter().getItem(position);
		if (user != null) {
			mPhoneNumber.setText(user);
			dismiss();
		}
	}

}
