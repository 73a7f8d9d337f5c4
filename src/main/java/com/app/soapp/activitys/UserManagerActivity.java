/*
 * Screen that lists stored users, keeps one of them as the current user, and lets the user add,
 * edit or delete users. initUser reloads all users from the database, marks with mStatus 1 the one
 * whose id AppSite holds (or the first user when none matches), and binds a new
 * UserListRecycleAdapter. When it had to fall back to the first user it broadcasts userChange and
 * refreshes that user's device list in the background. Add and edit open UserEditActivity with
 * request 1, and a result code of 1 from any child screen reloads the list.
 */
package com.app.soapp.activitys;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;

public class UserManagerActivity extends BaseActivity {

	ListView mlist = null;
	ArrayList<UserInfoModel> uitem = new ArrayList<UserInfoModel>();
	UserAdapter uadapter = null;
	/**
	 * Extra keys and action of the userChange broadcast, sent when the current user changes.
	 */
	public static final String key_username = "username";
	public static final String key_userid = "userid";
	public static final String key_isfirst = "isfirst";
	public static final String userChange = "com.app.soapp.activitys.userChange";
	public static final String bluetooth_change = "bluetooth_change";
	private RecyclerView lRecyclerView;
	public static boolean bRecheckUser = false;
	private UserListRecycleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_main_user_manager);
		lRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		// 设置布局管理器
		lRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		initUser();
		// 如果没有用户，添加一个
		if (uitem.size() == 0) {
			SQLiteDatabase database = DBOpenHelper
					.getSQLiteDatabase(UserManagerActivity.this);
			UserInfoModel um = new UserInfoModel();
			um.mId = UserInfoManager.GetMaxID(database);
			um.mUserName = "Visitor";
			um.mUserSex = 1;
			um.mUserKg = 50;
			um.mUserHigh = 160;
			um.mUserAge = 40;
			um.mUserCode = "u" + um.mId;
			um.mGroupID = 0;

			UserInfoManager.insert(um, database);
			initUser();
		}
		BluetoothThread.log("UserManagerActivity加载完成");

		// 添加到activity 存储列表
		SysExitUtil.activityList.add(this);
		// The color is looked up by name; getIdentifier returns 0 when no such resource exists.
		int colorId = getResources().getIdentifier("item_new_bg_color", "color",
				getPackageName());
		AboutActivity.setStatusBarColor(this, colorId);
		AboutActivity.setLightStatusBar(this, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any child screen returning 1 reloads the list. Only request 1 (add or edit) also
		// broadcasts userChange, and that broadcast carries no extras.
		if (1 == resultCode) {
			initUser();

			if (requestCode == 1) {
				Intent intent = new Intent();
				intent.setAction(userChange);
				sendBroadcast(intent);
			}

		}

	}

	private void add() {
		Intent intent = new Intent(this, UserEditActivity.class);
		startActivityForResult(intent, 1);
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_add:
			add();
			break;
		case R.id.btn_del:
			Intent intent = new Intent(this, UserDelActivity.class);
			// The delete screen uses request 44, so its result reloads the list without a
			// broadcast.
			startActivityForResult(intent, 44);
			break;
		default:
			break;
		}
	}

	private boolean iswaiting = false;
	private boolean readSucess = false;
	private void initUser() {
		uitem.clear();
		SQLiteDatabase database = DBOpenHelper
				.getSQLiteDatabase(UserManagerActivity.this);
		ArrayList<UserInfoModel> user = UserInfoManager.getAll(database);
		if (user != null && user.size() > 0) {
			uitem.addAll(user);
			// A stored id of 0 means no user has been chosen yet.
			if (AppSite.getInstance(this).getUserID() != 0) {
				boolean isselect = false;
				// uitem was just filled from user, so indexing uitem up to user's size stays in
				// range. Example: stored id 5 with users 3 and 7 finds no match, so user 3 becomes
				// current below.
				for (int i = 0; i < user.size(); i++) {
					if (uitem.get(i).mId == AppSite.getInstance(this)
							.getUserID()) {
						uitem.get(i).mStatus = 1;

						// The matched user's name from the database is written back to AppSite,
						// replacing the stored name if the user was renamed.
						AppSite.getInstance(this).setUserName(
								uitem.get(i).mUserName);
						AppSite.getInstance(this).setUserNo(
								uitem.get(i).mUserName);
						isselect = true;
						break;
					}
				}
				// The stored id names no listed user, e.g. after that user was deleted, so the
				// first user takes over.
				if (!isselect) {
					uitem.get(0).mStatus = 1;
					AppSite.getInstance(this).setUserID(uitem.get(0).mId);
					AppSite.getInstance(this).setUserName(uitem.get(0).mUserName);
					AppSite.getInstance(this).setUserNo(uitem.get(0).mUserName);


					Intent intent = new Intent();
					intent.setAction(userChange);
					intent.putExtra(key_userid,
							AppSite.getInstance(this).getUserID());
					intent.putExtra(key_username, AppSite
									.getInstance(this).getUserName());
					// isfirst 1 marks that the first user was picked here as the current user.
					intent.putExtra(key_isfirst, 1);
					sendBroadcast(intent);
					updateDeviceList();
				}
			} else {
				uitem.get(0).mStatus = 1;
				AppSite.getInstance(this).setUserID(uitem.get(0).mId);
				AppSite.getInstance(this).setUserName(uitem.get(0).mUserName);
				AppSite.getInstance(this).setUserNo(uitem.get(0).mUserName);


				Intent intent = new Intent();
				intent.setAction(userChange);
				intent.putExtra(key_userid,
						AppSite.getInstance(this).getUserID());
				intent.putExtra(key_username, AppSite
								.getInstance(this).getUserName());
				intent.putExtra(key_isfirst, 1);
				sendBroadcast(intent);
				updateDeviceList();
			}

			BluetoothThread.log("当前用户id:"
					+ AppSite.getInstance(this).getUserID() + " "
					+ AppSite.getInstance(this).getUserName());
			// A new adapter is made on each reload, so the click listener is set here, before
			// setAdapter binds the rows.
			adapter = new UserListRecycleAdapter(UserManagerActivity.this, uitem);
			//接口回调
			adapter.setmOnItemLayoutContentClickListener(new UserListRecycleAdapter.OnItemLayoutContentClickListener() {
				@Override
				public void onItemClick(View view,int mId) {
					// A row click passes the user's id, which UserEditActivity receives as the
					// "id" extra.
					editUserInfo(mId);
				}
			});
			lRecyclerView.setAdapter(adapter);

		}
	}


	private void editUserInfo(int mid) {
		Intent intent = new Intent(this, UserEditActivity.class);
		intent.putExtra("id",mid);
		startActivityForResult(intent, 1);
	}
	//更新设备列表
	private void updateDeviceList() {
		// The same two-try fetch as at login: wait, polling, until DeviceManagerActivity.iswaiting
		// clears, and retry once if readSucess is still false.
		if (MyNetwork.isNetworkConnected(getApplicationContext())) {
			final DeviceManagerActivity tempDeviceManager = new DeviceManagerActivity();
			new Thread() {
				@Override
				public void run() {
					DeviceManagerActivity.iswaiting = true;
					DeviceManagerActivity.readSucess = false;
					tempDeviceManager.getDeviceFromServer(
							getApplicationContext(),
							getResources().getString(R.string.app_name),
							getResources().getString(
									R.string.str_error_to_server));
					while (DeviceManagerActivity.iswaiting) {
						OxyFromDevActivity.sleepe(10);
					}
					if (!DeviceManagerActivity.readSucess) {
						DeviceManagerActivity.iswaiting = true;
						DeviceManagerActivity.readSucess = false;
						tempDeviceManager.getDeviceFromServer(
								getApplicationContext(),
								getResources().getString(R.string.app_name),
								getResources().getString(
										R.string.str_error_to_server));
						while (DeviceManagerActivity.iswaiting) {
							OxyFromDevActivity.sleepe(10);
						}
					}
					// When the user has no devices, the device management screen is opened on the
					// UI thread; an error while opening it is only printed.
					if (DeviceManagerActivity.list.size() == 0) {
						// 跳转到其他页面
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									openDeviceManagement();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}.start();
		} else {

			// Without network nothing is fetched; only a notice is shown.
			HaloToast.showInfoDialog(UserManagerActivity.this, getResources()
					.getString(R.string.app_name), "无法从网络上读取到用户的关联设备",
					null);
		}
	}

	private void openDeviceManagement() {
		
		Intent it = new Intent(this, DeviceManagerActivity.class);
		startActivity(it);
	}

}
