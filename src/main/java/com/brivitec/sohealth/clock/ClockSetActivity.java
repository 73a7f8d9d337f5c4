/*
 * Edits one alarm clock and saves it. The screen shows five rows: time, repeat days, ringtone,
 * title and remark. onCreate fills the rows with defaults, then loads the alarm whose id is in the
 * extras or builds a new one, and copies its values into the rows. Tapping a row opens a time
 * dialog or starts another screen for a result, and onActivityResult writes each answer into both
 * the model and its row. The ok button stores the model and schedules it through AlermReceiver,
 * then a confirmation dialog closes the screen.
 */
package com.brivitec.sohealth.clock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.AlermReceiver;
import com.app.soapp.activitys.BaseActivity;
import com.app.soapp.activitys.ClockHelper;
import com.brivitec.adapters.ClockSetListAdapter;
import com.brivitec.common.HaloToast;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.model.ClockSetModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class ClockSetActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

	/**
	 * Extras key for the id of a stored alarm to edit; a missing or non-positive id means a new
	 * alarm.
	 */
	public static final String key_id = "id";

	ListView lsitview = null;

	/**
	 * The alarm being edited. Every row handler and saveSet read and write this one object, and it
	 * is non-null once getModel has run.
	 */
	ClockInfoModel model = null;

	private Calendar calendar;

	SQLiteDatabase database = null;

	ClockSetListAdapter adapter = null;

	/**
	 * Row data in a fixed order: 0 time, 1 repeat, 2 ringtone, 3 title, 4 remark. setModel,
	 * onActivityResult and onItemClick all index rows by these positions.
	 */
	ArrayList<ClockSetModel> mItems = new ArrayList<ClockSetModel>();

	/**
	 * Read from the "fromType" extra and 0 when absent; only the value 1 makes the closing dialog
	 * open the clock list.
	 */
	int fromType = 0;

	/**
	 * Copied into MType of a newly built alarm.
	 */
	int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clockedit);

		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.str_help_ceiliang_clock));

		lsitview = (ListView) findViewById(R.id.com_listview);

		lsitview.setOnItemClickListener(this);

		// The calendar and the database must exist before getModel, which reads the database and
		// fills a new model from the calendar.
		calendar = Calendar.getInstance();

		database = DBOpenHelper.getSQLiteDatabase(this);

		// initData must run before setModel, which overwrites the rows and uses the adapter that
		// initData creates.
		initData();
		getModel();
		setModel();
		fromType = this.getIntent().getIntExtra("fromType", fromType);
	}

	/**
	 * Fills the five rows with placeholder text and binds the adapter; setModel replaces the shown
	 * values right after.
	 */
	private void initData() {
		ClockSetModel model = new ClockSetModel();
		model.mTitle = this.getResources().getString(R.string.str_time);
		model.mInfo = "08:00";
		mItems.add(model);

		model = new ClockSetModel();
		model.mTitle = this.getResources().getString(R.string.str_time_repeat);
		model.mInfo = this.getResources().getString(R.string.str_time_all);
		mItems.add(model);

		ClockSetModel model1 = new ClockSetModel();
		model1.mTitle = this.getResources().getString(R.string.str_clock_ringtone);
		model1.mInfo = this.getResources().getString(R.string.str_clock_default_ringtone);
		mItems.add(model1);

		ClockSetModel model2 = new ClockSetModel();
		model2.mTitle = this.getResources().getString(R.string.str_clock_title_title);
		model2.mInfo = this.getResources().getString(R.string.str_clock_title);
		mItems.add(model2);
		
		ClockSetModel model3 = new ClockSetModel();
		model3.mTitle = this.getResources().getString(R.string.str_clock_remark_title);
		model3.mInfo = this.getResources().getString(R.string.str_clock_remark);
		mItems.add(model3);

		adapter = new ClockSetListAdapter(this, mItems);

		lsitview.setAdapter(adapter);
	}

	/**
	 * Picks the model. An "id" extra above zero loads that alarm from the database; no extras, no
	 * id, or an id that is not found falls back to initNewModel. A loaded alarm gets MStatus 1,
	 * the same value a new one starts with.
	 */
	private void getModel() {
		Intent it = this.getIntent();
		if (it != null) {
			Bundle bd = it.getExtras();
			if (bd != null) {
				// Bundle.getInt returns 0 when the key is absent, so a missing id also ends in
				// initNewModel.
				int id = bd.getInt(key_id);
				if (id > 0) {
					model = ClockInfoManager.getByID(id, database);
				}

				if (model == null) {
					initNewModel();
				} else {
					model.MStatus = 1;
				}
			} else {
				initNewModel();
			}
		} else {
			initNewModel();
		}
	}

	/**
	 * Builds defaults for a new alarm set ten minutes ahead of now, since 1000 * 60 * 10 is 600000
	 * ms. Example: at 08:55 the alarm becomes 09:05, and MTimeCount is 9 * 60 + 5 = 545, the
	 * minutes since midnight.
	 */
	private void initNewModel() {
		model = new ClockInfoModel();
		model.MSoundID = -1;
		model.MClass = -1;
		model.MSoundName = this.getResources().getString(
				R.string.str_clock_default_ringtone);

		model.MTitle = getResources().getString(R.string.str_help_ceiliang_clock);
		model.MDes = getResources().getString(R.string.str_clock_remark);

		calendar.setTimeInMillis(System.currentTimeMillis() + 1000 * 60 * 10);

		model.MYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is stored as 0.
		model.MMonth = calendar.get(Calendar.MONTH);
		model.MDay = calendar.get(Calendar.DAY_OF_MONTH);
		model.MHour = calendar.get(Calendar.HOUR_OF_DAY);
		model.MMinite = calendar.get(Calendar.MINUTE);
		model.MSecond = calendar.get(Calendar.SECOND);

		model.MStatus = 1;
		model.MShock = 0;
		model.MType = type;
		// weekday bit mask, all seven days set
		model.MWKDay = 0x007F;
		model.MInterver = 10;
		model.MTimeCount = model.MHour * 60 + model.MMinite;
	}

	/**
	 * Copies the model into the rows in row order and redraws the list; the repeat text comes from
	 * getRepeatText applied to the day mask.
	 */
	private void setModel() {
		if (model != null) {
			mItems.get(2).mInfo = model.MSoundName;
			mItems.get(3).mInfo = model.MTitle;
			mItems.get(0).mInfo = AlermReceiver.getTime(model.MHour) + ":"
					+ AlermReceiver.getTime(model.MMinite);
			mItems.get(1).mInfo = getRepeatText(model.MWKDay);
			mItems.get(4).mInfo = model.MDes;
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Builds the repeat text from the day mask, where bit 0x01 is Monday and 0x40 is Sunday. After
	 * the str_time_xingqi prefix, the first set day uses its plain string and each later day uses
	 * its _dot variant. A mask with none of these seven bits gives str_time_single instead.
	 * Example: 0x05 gives the prefix, then str_time_mon, then str_time_wed_dot.
	 */
	public String getRepeatText(int type) {
		String des = getResources().getString(R.string.str_time_xingqi);
		boolean anyDayAdded = false;
		if ((type & 0x0001) > 0) {
			des += getResources().getString(R.string.str_time_mon);
			anyDayAdded = true;
		}
		if ((type & 0x0002) > 0) {
			if (!anyDayAdded) {
				des += getResources().getString(R.string.str_time_tue);
			} else {
				des += getResources().getString(R.string.str_time_tue_dot);
			}
			anyDayAdded = true;
		}

		if ((type & 0x0004) > 0) {
			if (!anyDayAdded) {
				des += getResources().getString(R.string.str_time_wed);
			} else {
				des += getResources().getString(R.string.str_time_wed_dot);
			}
			anyDayAdded = true;
		}

		if ((type & 0x0008) > 0) {
			if (!anyDayAdded) {
				des += getResources().getString(R.string.str_time_thu);
			} else {
				des += getResources().getString(R.string.str_time_thu_dot);
			}
			anyDayAdded = true;
		}
		if ((type & 0x0010) > 0) {
			if (!anyDayAdded) {
				des += getResources().getString(R.string.str_time_fri);
			} else {
				des += getResources().getString(R.string.str_time_fri_dot);
			}
			anyDayAdded = true;
		}
		if ((type & 0x0020) > 0) {
			if (!anyDayAdded) {
				des += getResources().getString(R.string.str_time_sat);
			} else {
				des += getResources().getString(R.string.str_time_sat_dot);
			}
			anyDayAdded = true;
		}
		if ((type & 0x0040) > 0) {
			if (!anyDayAdded) {
				des += getResources().getString(R.string.str_time_sun);
			} else {
				des += getResources().getString(R.string.str_time_sun_dot);
			}
			anyDayAdded = true;
		}
		if (!anyDayAdded) {
			des = getResources().getString(R.string.str_time_single);
		}
		return des;
	}

	/**
	 * Opens a 24-hour time picker on the model's time. Each change is written at once into the
	 * model and the time row: seconds reset to 0 and MTimeCount is recomputed. The dialog cannot
	 * be cancelled and its button only redraws the list, so a change made here cannot be
	 * discarded.
	 */
	private void setTime() {
		calendar.setTimeInMillis(System.currentTimeMillis());

		TimePicker timePicker = new TimePicker(this);
		timePicker.setIs24HourView(true);

		timePicker.setCurrentHour(model.MHour);

		timePicker.setCurrentMinute(model.MMinite);

		timePicker
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						model.MHour = hourOfDay;
						model.MMinite = minute;
						model.MSecond = 0;

						model.MTimeCount = model.MHour * 60 + model.MMinite;
						mItems.get(0).mInfo = AlermReceiver.getTime(model.MHour) + ":"
								+ AlermReceiver.getTime(model.MMinite);
					}
				});

		AlertDialog.Builder timeDialog = new AlertDialog.Builder(this);
		timeDialog.setTitle(getResources().getString(R.string.str_time_set));
		timeDialog.setIcon(null);
		timeDialog.setCancelable(false);
		timeDialog.setView(timePicker);
		timeDialog.setPositiveButton(getResources().getString(R.string.str_time_set_done),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						adapter.notifyDataSetChanged();
					}

				});
		timeDialog.show();
	}

	/**
	 * Starts the week selector with the current mask under "type" and request code 2; the answer
	 * arrives in onActivityResult.
	 */
	private void setType() {
		Intent intent = new Intent(ClockSetActivity.this, WeekSelectActivity.class);
		Bundle bd = new Bundle();
		bd.putInt("type", model.MWKDay);
		intent.putExtras(bd);
		startActivityForResult(intent, 2);
	}

	/**
	 * Back closes the screen without saving and returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rev = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			rev = false;
		} else {
			rev = super.onKeyDown(keyCode, event);
		}
		return rev;
	}

	/**
	 * Dispatches on the request code: 1 is the title, 2 the repeat days, 16 the ringtone and
	 * remarkRequestCode the remark. A result is applied only with a matching result code and
	 * non-null data, and an empty title or remark keeps the old value.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (requestCode == 1 && resultCode == ClockLabelSetActivity.resultCode) {
				String labelName = data.getStringExtra("name");
				if (!TextUtils.isEmpty(labelName)) {
					mItems.get(3).mInfo = labelName;
					model.MTitle = labelName;
					adapter.notifyDataSetChanged();
				}
			} else if (requestCode == 2 && resultCode == WeekSelectActivity.resultCode) {
				Bundle bd = data.getExtras();
				if (bd != null) {
					model.MWKDay = bd.getInt("type", 0);
					// MType follows the mask. 0 (no day) gives clockType, all seven low bits
					// (0x7F) give allworkClockType, and anything else, such as 0x1F, gives
					// workClockType.
					if (model.MWKDay == 0) {
						model.MType = ClockHelper.clockType;
					} else if ((model.MWKDay & 0x00FF) == 0x007F) {
						model.MType = ClockHelper.allworkClockType;
					} else {
						model.MType = ClockHelper.workClockType;
					}
					
					// The repeat row shows the text returned by the week selector, not the text
					// from getRepeatText.
					mItems.get(1).mInfo = bd.getString("desc");
					adapter.notifyDataSetChanged();
				}
			} else if (requestCode == 16 && resultCode == RingtoneSelectActivity.resultCode) {
				Bundle bd = data.getExtras();
				if (bd != null) {
					model.MSoundID = bd
							.getInt(RingtoneSelectActivity.key_id);
					model.MSoundName = bd
							.getString(RingtoneSelectActivity.key_name);
					model.MClass = bd.getInt(RingtoneSelectActivity.key_class);
					mItems.get(2).mInfo = model.MSoundName;
					adapter.notifyDataSetChanged();
				}
			}else if (requestCode == remarkRequestCode && resultCode == ClockLabelSetActivity.resultCode) {
				String labelName = data.getStringExtra("name");
				if (!TextUtils.isEmpty(labelName)) {
					mItems.get(4).mInfo = labelName;
					model.MDes = labelName;
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Opens the ringtone list with request code 16, which the ringtone branch of onActivityResult
	 * matches.
	 */
	private void setSound() {
		Intent intent = new Intent(this, RingtoneSelectActivity.class);
		startActivityForResult(intent, 16);
	}

	/**
	 * Opens the label editor on the current title under "name" with request code 1. setRemark
	 * opens the same screen with remarkRequestCode, so only the request code tells the two answers
	 * apart.
	 */
	private void setLabel() {
		Intent intent = new Intent(this, ClockLabelSetActivity.class);
		intent.putExtra("name", model.MTitle);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * ClockLabelSetActivity answers with result code 1.
	 */
	public static final int remarkRequestCode = 119; 
	
	public void setRemark() {
		Intent intent = new Intent(this, ClockLabelSetActivity.class);
		intent.putExtra("name", model.MDes);
		startActivityForResult(intent, remarkRequestCode);
	}

	/**
	 * Maps 0 and 1 to their own title strings and any other index to str_clock_remark.
	 */
	private String getValue(int index) {
		return index == 0 ? getResources().getString(R.string.str_help_ceiliang_clock) :
				index == 1 ? getResources().getString(R.string.str_help_chiyao_clock) : getResources().getString(R.string.str_clock_remark);
	}

	/**
	 * Handles the bottom buttons: btn_ok saves, btn_cancel closes without saving, and other views
	 * are ignored.
	 */
	public void btnClicked(View view) {
		if(view.getId() == R.id.btn_ok){
			saveSet();
		}else if(view.getId() == R.id.btn_cancel){
			this.finish();
		}
	}
	
	/**
	 * The ringtone name is taken back from row 2 so the saved name matches what is shown. Alarms
	 * with MId above zero have their old alarms cancelled and are updated; others get an id from
	 * getMaxID and are inserted. The alarm is then scheduled, and the confirmation dialog calls
	 * back into onClick, which closes the screen.
	 */
	private void saveSet() {
		model.MSoundName = mItems.get(2).mInfo ;
		if (model.MId > 0) {
			// The stored record is reloaded by id so that the alarm cancelled is the old one,
			// because the model already holds the edited values.
			AlermReceiver.DeleteSingleClock(this, ClockInfoManager.getByID(model.MId, database));
			ClockInfoManager.update(model, database);
		} else {
			model.MId = ClockInfoManager.getMaxID(database);
			ClockInfoManager.insert(model, database);
		}
		ClockInfoManager.backCurren(database);
		AlermReceiver.AddSingleClock(this, model);
		
		HaloToast.showInfoDialog(ClockSetActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_saveok), this);
	}

	/**
	 * The clicked position selects the editor in the row order built by initData; positions past 4
	 * do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.i("", " arg2:" + arg2);
		ClockSetModel item = (ClockSetModel) arg0.getAdapter().getItem(arg2);
		if (item != null) {
			switch (arg2) {
			case 0:
				setTime();
				break;
			case 1:
				setType();
				break;
			case 2:
				setSound();
				break;
			case 3:
				setLabel();
				break;
			case 4:
				setRemark();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Runs when the save confirmation is dismissed. It sets result code 3 for the caller, and when
	 * the screen was opened with fromType 1 it starts the clock list before finishing.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		this.setResult(3);
		if (fromType == 1) {
			Intent it = new Intent(ClockSetActivity.this, ClockListActivity.class);
			ClockSetActivity.this.startActivity(it);
		}
		ClockSetActivity.this.finish();
	}

}
