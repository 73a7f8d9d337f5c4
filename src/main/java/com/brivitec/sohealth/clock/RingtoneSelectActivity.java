/*
 * Lets the user pick an alarm ringtone from the system list. getRingtone wraps each ringtone from
 * RingtoneHelper in a MusicInfoModel, and refreashData marks the one whose id was passed in.
 * Tapping a row previews or stops a sound, and the adapter's callback onClick plays, stops or
 * returns a choice. currRingtone holds the preview started here, and it is stopped on back,
 * cancel, selection and destroy.
 */
package com.brivitec.sohealth.clock;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.BaseActivity;
import com.brivitec.adapters.IMusicItemOnClickListener;
import com.brivitec.adapters.MusicSelectAdapter;
import com.brivitec.common.RingtoneHelper;
import com.brivitec.data.model.MusicInfoModel;

import java.util.ArrayList;
import java.util.List;

public class RingtoneSelectActivity extends BaseActivity  implements AdapterView.OnItemClickListener, IMusicItemOnClickListener {
	
	private static final String tag = RingtoneSelectActivity.class.getName();
	
	private ListView mListView;
	
	private TextView mTitle;
	
	Button mbtn_Down;
	Button mbtn_cancel;
	
	/**
	 * The class sent back with the choice; getRingtone sets it to -1.
	 */
	private int mcurrClass = -1;
	
	/**
	 * Id of the preselected ringtone from the "id" extra, or -1 when absent; ids are list
	 * positions.
	 */
	private int mRingtoneID =-1;

	/**
	 * Result code sent back with the choice; callers compare against this constant.
	 */
	public static final int resultCode = 16;
	
	public static final String key_id = "id"; 
	
	public static final String key_name = "name"; 
	
	public static final String key_class = "class"; 
	
	MusicInfoModel currInfo = null;
	
	MusicSelectAdapter adapter=null;
	
	ArrayList<MusicInfoModel> list = null;
	
	Ringtone currRingtone = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringtone_select_activity);
		
		mListView = (ListView) findViewById(R.id.com_listview);
		mListView.setOnItemClickListener(this);
		
		mbtn_cancel = (Button) findViewById(R.id.btn_cancel);

		mTitle=(TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.str_clock_ringtone));
		
		initData();
		
		getRingtone();
	}
	
	private void initData(){
		Intent it = this.getIntent();
		if(it!=null){
			Bundle bd = it.getExtras();
			if(bd!=null){
				mRingtoneID = bd.getInt(key_id, -1);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && currRingtone!=null){
			currRingtone.stop();
			currRingtone = null;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A preview still playing when the screen goes away is stopped.
	 */
	@Override
	protected void onDestroy() {
		if(currRingtone!=null){
			currRingtone.stop();
			currRingtone = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Gives mStatus 1 only to items whose mID equals mRingtoneID and keeps the last match in
	 * currInfo. Example: with three ringtones and mRingtoneID 1, only index 1 is marked; with -1,
	 * none is. The adapter is created once and then reused.
	 */
	private void refreashData() {
		currInfo = null;
		if(list!=null){
			for (int i = 0 ; i<list.size();i++){
				MusicInfoModel item  = list.get(i);
				if(item.mID == mRingtoneID){
					item.mStatus=1;
					currInfo = item;
				}else{
					item.mStatus=0;
				}
			}
			if(adapter==null){
				adapter = new MusicSelectAdapter(this, list, this);
				mListView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			Log.i(tag, "aload ad is ok ");
		}else{
			Log.e(tag, "ad is null");
		}
	}

	/**
	 * Each tap toggles that row's preview. Starting one clears the playing flag on every other row
	 * and plays it (type 0), and a second tap stops it (type 2).
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
		MusicInfoModel item = (MusicInfoModel)arg0.getAdapter().getItem(arg2);
		if(item!=null){
			item.mIsPlaying = !item.mIsPlaying;
			if(item.mIsPlaying){
				for (int i = 0 ; i<list.size();i++){
					if(i!=arg2){
						list.get(i).mIsPlaying=false;
					}
				}
				onClick(0,arg2,item);
			}else{
				onClick(2,arg2,item);
			}
			adapter.notifyDataSetChanged();
		}	
	}
	
	/**
	 * Sends the id, class and title back under the key constants with resultCode, then closes.
	 */
	private void btnOk(MusicInfoModel info){
		if(info!=null){
			Intent it = new Intent();
			Bundle bd = new Bundle();
			bd.putInt(key_id, info.mID);
			bd.putInt(key_class, mcurrClass);
			bd.putString(key_name, info.mTitle);
			it.putExtras(bd);
			this.setResult(resultCode,it);
			this.finish();
		}
	}

	/**
	 * Always stops any current preview first. Type 1 returns info as the choice, type 0 starts
	 * info's ringtone, and any other type, such as 2, only stops.
	 */
	@Override
	public void onClick(int type, int pt, MusicInfoModel info) {
		
		if(info!=null){
			if(currRingtone!=null){
				currRingtone.stop();
				currRingtone=null;
			}
			if(type==1){
				btnOk(info);
			}else if(type==0){
				Ringtone rt = info.rt;
				if(rt!=null){
					currRingtone=rt;
					if(!rt.isPlaying()){
						rt.play();
					}
				}
			}
		}
	}
	
	

	/**
	 * Rebuilds the list from the system alarm ringtones, with each index as mID; a null or empty
	 * result leaves an empty list. The adapter is cleared so that refreashData binds a new one to
	 * the fresh list.
	 */
	public void getRingtone() {
		mcurrClass = -1;
		list =  new ArrayList<MusicInfoModel>();
		List<Ringtone> resArr = RingtoneHelper.getInstance(this).getRingtoneList(RingtoneManager.TYPE_ALARM);
		if(resArr!=null && resArr.size() > 0){
			for (int i=0; i<resArr.size() ;i++){
				MusicInfoModel sd = new MusicInfoModel();
				sd.mTitle = resArr.get(i).getTitle(this);
				sd.mClass=mcurrClass;
				sd.mType = -1;
				sd.mID = i;
				sd.rt= resArr.get(i);
				list.add(sd);
			}
		}
		adapter = null;
		refreashData();
	}

	/**
	 * Cancel stops any preview and closes without setting a result.
	 */
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			if(currRingtone!=null){
				currRingtone.stop();
				currRingtone = null;
			}
			this.finish();
			break;

		default:
			break;
		}
	}
}
