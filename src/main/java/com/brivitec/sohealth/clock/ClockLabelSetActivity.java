/*
 * Lets the user edit a clock's label text. The current label arrives in the name extra and is
 * shown in an edit field. On OK the text goes back to the caller under the same key with result
 * code 1.
 */
package com.brivitec.sohealth.clock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hingmedapp.R;

public class ClockLabelSetActivity extends Activity implements
		android.content.DialogInterface.OnClickListener {
	
	private EditText mLabelName;
	private TextView mOk;
	
	private TextView mCancel;
	public static final int resultCode=0x01;
	public static final String key_Name="name";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clocklabelsetactivity);
		mLabelName=(EditText)findViewById(R.id.txt_labelname);
		Intent intent= this.getIntent();
		if(intent!=null)
		{
			// A missing extra yields null, which leaves the field empty.
			mLabelName.setText(intent.getStringExtra(key_Name));
		}
		mOk=(TextView)findViewById(R.id.btn_ok);
		mOk.setText(this.getResources().getString(R.string.str_ok));
		mCancel=(TextView)findViewById(R.id.btn_cancel);
		mCancel.setText(this.getResources().getString(R.string.str_cancel));
	}

	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_ok) {
			String labelName=mLabelName.getText().toString();
			// An empty entry finishes with no result set, so the caller gets the default canceled
			// result instead of an empty label.
			if (!TextUtils.isEmpty(labelName)) {
				Intent it = new Intent();
				it.putExtra(key_Name, labelName);
				this.setResult(resultCode, it);
				finish();
			} else {
				finish();
			}
		} else if (view.getId() == R.id.btn_cancel) {
			finish();
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back consumes the key and closes the screen without setting a result.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
