/*
 * Screen for deleting users: it lists every stored user except the current one and any named
 * admin, all preselected, and lets the user toggle single rows or all rows before confirming.
 * Selection is held in each model's mStatus, 1 for selected and 0 for not, and mirrored by the
 * select-all button and the isall flag. On confirm, each selected user and that user's
 * blood-oxygen records are deleted, the list is reloaded, result 1 is set, and the screen closes
 * if no deletable user remains.
 */
package com.app.soapp.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;

public class UserDelActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	ListView mlist = null;
	ArrayList<UserInfoModel> mItems = new ArrayList<UserInfoModel>();
	UserExAdapter madapter = null;
	Button btn_all;
	/**
	 * True while the select-all button shows checked; load sets it because it preselects every
	 * row.
	 */
	boolean isall = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_oxy_del);
		mlist = (ListView) this.findViewById(R.id.lv_list);
		mlist.setOnItemClickListener(this);
		btn_all = (Button) this.findViewById(R.id.rd_all);
		initData();
		TextView txt_title = (TextView) this.findViewById(R.id.title);
		txt_title.setText(this.getResources().getString(
				R.string.str_del_user_title));
		SysExitUtil.activityList.add(this);
	}

	private void initData() {
		load();
	}

	// 返回键判断
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel: {
			finish();
		}
			break;

		case R.id.btn_del:
			// The confirm dialog opens only if at least one row is selected; otherwise an info
			// dialog says nothing was chosen.
			boolean isSelect = false;
			for (int i = 0; i < mItems.size(); i++) {
				if (mItems.get(i).mStatus == 1) {
					isSelect = true;
					break;
				}
			}
			if (isSelect) {
				HaloToast.showInfoDialogE(
						this,
						this.getResources().getString(R.string.app_name),
						this.getResources().getString(R.string.str_del_user),
						listener, null,
						this.getResources().getString(R.string.str_ok),
						this.getResources().getString(R.string.str_cancel));
			} else {
				HaloToast.showInfoDialog(
						this,
						this.getResources().getString(R.string.app_name),
						this.getResources().getString(
								R.string.str_noselecteddelrecord), null);
			}
			break;
		case R.id.rd_all:
			// Flips select-all and applies it to every row; for example, from all selected a tap
			// sets each mStatus to 0 and shows the unchecked drawable.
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
	 * Runs on the dialog's confirm button; for each selected row it deletes the user, then that
	 * user's records by the same id.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			for (int i = 0; i < mItems.size(); i++) {
				if (mItems.get(i).mStatus == 1) {
					UserInfoManager.deleteById(
							DBOpenHelper.getSQLiteDatabase(UserDelActivity.this),
							mItems.get(i).mId);
					// 清除血氧值
					OxyManager.deleteByUserId(DBOpenHelper
							.getSQLiteDatabase(UserDelActivity.this),
							mItems.get(i).mId);
				}
			}
			// Reloading rebuilds mItems from the database, so deleted users drop out and the rest
			// are preselected again.
			load();
			// Result 1 is set after any confirmed delete.
			setResult(1);
			// With no deletable user left, the screen closes.
			if (mItems.size() == 0) {
				finish();
			}
		}
	};

	/**
	 * Rebuilds the list, skipping the current user and any user named admin in any letter case,
	 * marks every kept user selected and attaches a new adapter.
	 */
	private void load() {
		mItems.clear();
		ArrayList<UserInfoModel> list = UserInfoManager
				.getAll(DBOpenHelper.getSQLiteDatabase(this));
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).mId != AppSite.getInstance(this).getUserID()
						&& !list.get(i).mUserName.equalsIgnoreCase("admin")) {
					list.get(i).mStatus = 1;
					mItems.add(list.get(i));
				}
			}
		}
		isall = true;
		btn_all.setBackgroundResource(R.drawable.schecked);
		madapter = new UserExAdapter(this, mItems);
		mlist.setAdapter(madapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles one row and updates select-all only at the ends: clearing the last selected row
		// turns it off, selecting the last unselected row turns it on. With three rows all
		// selected, deselecting one leaves select-all checked until all three are cleared.
		UserInfoModel site = (UserInfoModel) parent.getAdapter()
				.getItem(position);
		if (site != null) {
			if (site.mStatus == 1) {
				site.mStatus = 0;
				boolean isSelect = false;
				for (int i = 0; i < mItems.size(); i++) {
					if (mItems.get(i).mStatus == 1) {
						isSelect = true;
						break;
					}
				}
				if (!isSelect) {
					isall = false;
					btn_all.setBackgroundResource(R.drawable.scheckno);
				}
			} else {
				site.mStatus = 1;
				boolean hasUnselected = false;
				for (int i = 0; i < mItems.size(); i++) {
					if (mItems.get(i).mStatus == 0) {
						hasUnselected = true;
						break;
					}
				}
				if (!hasUnselected) {
					isall = true;
					btn_all.setBackgroundResource(R.drawable.schecked);
				}
			}
			// Redraws the rows so the changed icon shows.
			madapter.notifyDataSetChanged();
		}
	}
}
