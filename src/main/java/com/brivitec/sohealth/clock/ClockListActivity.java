/*
 * Lists the stored clocks from the shared database and routes edits, toggles and deletes. Rows are
 * reloaded through ClockInfoManager.getAll on each refresh. Tapping a row or its edit control
 * opens ClockSetActivity with the clock id, while adding opens it with a type extra, and a
 * returning result equal to requestcode triggers a reload. One dialog listener serves two dialogs
 * and picks its action from actiontype: an empty list offers to add a clock, while a delete
 * request stores the id and list position. Once the delete is confirmed, the row is removed from
 * the database and the list, and the removed model is passed to AlermReceiver.DeleteSingleClock.
 */
package com.brivitec.sohealth.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.AlermReceiver;
import com.app.soapp.activitys.BaseActivity;
import com.brivitec.adapters.ClockListAdapter;
import com.brivitec.adapters.IClockItemOnClicklistener;
import com.brivitec.common.HaloToast;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;

public class ClockListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IClockItemOnClicklistener,
		android.content.DialogInterface.OnClickListener {

	private ListView mListView;
	private TextView mTitle;

	Button mbtn_add;
	ClockListAdapter adapter = null;
	public static final int requestcode = 3;
	// 1 while a delete confirmation is shown, otherwise the dialog offers adding a clock
	int actiontype = 0;

	SQLiteDatabase database = null;
	ArrayList<ClockInfoModel> list = null;

	LinearLayout bottomLayout = null;
	int type = 0;

	/**
	 * Passed as the second listener of the delete dialog; it resets the image on the adapter's
	 * currClickView to delete2, and skips this when no view is recorded.
	 */
	DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (adapter.currClickView != null) {
				((ImageView) adapter.currClickView)
						.setImageResource(R.drawable.delete2);
				Log.i("setImageResource", "delete2");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clocklistactivity);
		mListView = (ListView) findViewById(R.id.com_listview);
		// May be null if both open attempts in DBOpenHelper fail; the same handle is shared with
		// other screens.
		database = DBOpenHelper.getSQLiteDatabase(this);
		mListView.setOnItemClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(this.getResources().getString(
				R.string.str_help_ceiliang_clock));
		mbtn_add = (Button) findViewById(R.id.btn_add);
		refreshdata();
	}

	public void addNewClock() {
		Intent intent = new Intent(this, ClockSetActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, requestcode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void btnClicked(View v) {
		Log.i("btnClicked", "" + v.getId());
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_add:
			addNewClock();
			break;
		default:
			break;
		}
	}

	public void refreshdata() {
		list = ClockInfoManager.getAll(database);
		adapter = new ClockListAdapter(ClockListActivity.this, list, this);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Every refresh that finds no clocks shows the prompt again, and actiontype 0 makes the
		// dialog listener call addNewClock.
		if (list.size() == 0) {
			actiontype = 0;
			HaloToast.showInfoDialog(this, getResources().getString(
					R.string.app_name), getResources().getString(
					R.string.str_clock_no_set), this, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Compares the child's result code, not the request code, with requestcode (3), so only a
		// child that finishes with result 3 causes a reload.
		if (requestcode == resultCode) {
			refreshdata();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ClockInfoModel item = (ClockInfoModel) parent.getAdapter().getItem(
				position);
		edit(item);
	}

	public void edit(ClockInfoModel item) {
		if (item != null) {
			Intent intent = new Intent(ClockListActivity.this,
					ClockSetActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("id", item.MId);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestcode);
		}
	}

	@Override
	public void onClick(int type, int position, ClockInfoModel info) {
		if (info != null) {
			switch (type) {
			// chtype saves the changed model and then rebuilds the list from the database.
			case ClockListAdapter.chtype:
				ClockInfoManager.update(info, database);
				refreshdata();
				break;
			case ClockListAdapter.edittype:
				edit(info);
				break;
			case ClockListAdapter.deltype:
				mdelid = info.MId;
				mDelPosition = position;
				actiontype = 1;
				HaloToast.showInfoDialog(this, getResources().getString(
						R.string.app_name), getResources().getString(
						R.string.str_data_delete), this, cancelListener);
				break;
			default:
				break;
			}

		}
	}

	private int mdelid = -1;
	private int mDelPosition = -1;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (actiontype == 1) {
			// Guards against a repeated confirm: mdelid is reset to -1 after a delete, so a second
			// call does nothing.
			if (mdelid > 0&&mDelPosition>=0) {
				// The model is read before the delete so it can still be passed on after its row
				// is gone.
				ClockInfoModel model=ClockInfoManager.getByID(mdelid, database);
				ClockInfoManager.deleteById(database, mdelid);
				// Removes by list position mDelPosition, which must match the row of mdelid in the
				// current list.
				list.remove(mDelPosition);
				adapter = new ClockListAdapter(ClockListActivity.this, list,
						this);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Only the id is reset, so mDelPosition keeps its last value.
				mdelid = -1;
				ClockInfoManager.backCurren(database);
				AlermReceiver.DeleteSingleClock(this, model);
			}
		} else {
			// Reached when actiontype is 0; after a delete request, actiontype stays 1 until a
			// refresh finds the list empty.
			addNewClock();
		}
	}
}
