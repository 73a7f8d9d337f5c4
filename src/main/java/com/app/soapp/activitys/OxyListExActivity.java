/*
 * Shows the signed-in user's oxygen records between a start and an end date taken from the
 * launching intent, lets the user tick rows, and deletes the ticked rows after a confirmation.
 * Each record's MStatus holds its tick (1 ticked, 0 not) inside mItems. load() rebuilds mItems
 * from the database, clears every tick and turns the select-all button off. Every change to the
 * ticks sets a new adapter so the list redraws. Confirming a delete runs listener, which removes
 * the ticked ids, reloads, and closes the screen once nothing is left.
 */
package com.app.soapp.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;

public class OxyListExActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView mlist = null;
    ArrayList<OxyInfoModel> mItems = new ArrayList<OxyInfoModel>();
    OxylistExAdapter madapter = null;

    /**
     * Defaults, used only when the intent lacks the matching extra; initData overwrites them
     * before the first query.
     */
    int startYear = 2013;
    int startMonth = 7;
    int startday = 7;

    int endYear = 2013;
    int endMonth = 7;
    int endday = 7;

    /**
     * Starts true, but load() sets it false during onCreate, so the user always sees select-all
     * off at first.
     */
    boolean isall = true;
    Button btn_all;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_oxy_del);
        mlist = (ListView) findViewById(R.id.lv_list);
        mlist.setOnItemClickListener(this);
        // Must be found before initData, because load() sets this button's background; finding it
        // later would leave it null at that point.
        btn_all = (Button) findViewById(R.id.rd_all);
        initData();
        SysExitUtil.activityList.add(this);
    }


    private void initData() {
        // The extras are read before load() because load builds its query range from these six
        // fields.
        startYear = this.getIntent().getIntExtra("startYear", startYear);
        startMonth = this.getIntent().getIntExtra("startMonth", startMonth);
        startday = this.getIntent().getIntExtra("startday", startday);
        endYear = this.getIntent().getIntExtra("endYear", endYear);
        endMonth = this.getIntent().getIntExtra("endMonth", endMonth);
        endday = this.getIntent().getIntExtra("endday", endday);
        load();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and returns false; every other key is handed to the base class.
        boolean consumed = false;

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;

            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    public void btnClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_del:
                // The delete confirmation appears only if at least one row is ticked; otherwise an
                // info dialog reports that nothing is selected.
                boolean isSelect = false;
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).MStatus == 1) {
                        isSelect = true;
                        break;
                    }
                }
                if (isSelect == true) {
                    HaloToast.showInfoDialogE(this, getResources().getString(R.string.app_name),
                            getResources().getString(R.string.str_del_record),
                            listener, null,
                            getResources().getString(R.string.str_ok),getResources().getString(R.string.str_cancel));
                } else {
                    HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
                            getResources().getString(R.string.str_noselecteddelrecord), null);
                }
                break;
            case R.id.rd_all:
                // Flips select-all, writes the new state into every row's MStatus, then sets a
                // fresh adapter so all rows redraw.
                isall = !isall;

                if (isall == true) {
                    btn_all.setBackgroundResource(R.drawable.schecked);
                    for (int i = 0; i < mItems.size(); i++) {
                        mItems.get(i).MStatus = 1;
                    }
                } else {
                    btn_all.setBackgroundResource(R.drawable.scheckno);
                    for (int i = 0; i < mItems.size(); i++) {
                        mItems.get(i).MStatus = 0;
                    }
                }
                madapter = new OxylistExAdapter(OxyListExActivity.this, mItems);
                mlist.setAdapter(madapter);
                break;
        }
    }

    /**
     * Runs when the user confirms deletion: deletes each ticked record by mId, then load()
     * re-queries so mItems matches the database again.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).MStatus == 1) {
                    OxyManager.deleteById(DBOpenHelper.getSQLiteDatabase(OxyListExActivity.this), mItems.get(i).mId);
                }
            }
            load();
            if (mItems.size() == 0) {
                finish();
            }
        }
    };

    private void load() {
        mItems.clear();
        // Each date is packed as year*10000 + month*100 + day, so 2013, 7, 7 becomes 20130707;
        // both bounds go to the query in this form.
        ArrayList<OxyInfoModel> list = OxyManager.getByUserAndDates(AppSite.getInstance(this).getUserID(), startYear * 10000 +startMonth * 100 +startday, endYear * 10000 +endMonth * 100 +endday, DBOpenHelper.getSQLiteDatabase(this));

        // A null or empty result leaves mItems empty, and an adapter is still set so the list
        // shows no rows.
        if (list != null && list.size() > 0) {
            mItems.addAll(list);
            for (int i = 0; i < mItems.size(); i++) {
                mItems.get(i).MStatus = 0;
            }
        }

        // load() has just cleared every tick, so select-all is reset to off to match.
        isall = false;
        btn_all.setBackgroundResource(R.drawable.scheckno);

        madapter = new OxylistExAdapter(OxyListExActivity.this, mItems);
        mlist.setAdapter(madapter);

    }


    /**
     * Toggles the tapped row's MStatus. Clearing any row turns select-all off, and selecting the
     * last unselected row turns it on.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        OxyInfoModel record = (OxyInfoModel) parent.getAdapter().getItem(position);
        if (record != null) {
            if (record.MStatus == 1) {
                record.MStatus = 0;
                isall = false;
                btn_all.setBackgroundResource(R.drawable.scheckno);

            } else {
                record.MStatus = 1;
                // Only a newly ticked row can complete the set, so mItems is scanned for any row
                // still at 0; select-all turns on only if none is found.
                boolean hasUnselected = false;
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).MStatus == 0) {
                        hasUnselected = true;
                        break;
                    }
                }
                if (!hasUnselected) {
                    isall = true;
                    btn_all.setBackgroundResource(R.drawable.schecked);
                }
            }

            // A new adapter over the same mItems makes the changed tick visible.
            madapter = new OxylistExAdapter(OxyListExActivity.this, mItems);
            mlist.setAdapter(madapter);
        }
    }
}
