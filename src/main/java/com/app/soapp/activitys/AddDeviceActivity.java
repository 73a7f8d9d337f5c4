/*
 * Lets the user enter a twelve-character device number, either typed or read by the QR scanner,
 * and registers it with the server for the current user. The scan button runs a camera permission
 * check first, then opens CaptureActivity, and the result fills the text field. Saving checks the
 * length, then sends one HTTP request while the add button is disabled. A reply of "ok" returns
 * the number to the caller and closes the screen.
 */
package com.app.soapp.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.zxing.activity.CaptureActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

public class AddDeviceActivity extends BaseActivity {
	Button addBtn;
	EditText txt_name;
	ArrayList<String> uitem = new ArrayList<String>();
	private final int ACCESS_CAMERA =11;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_device);
		addBtn = (Button) findViewById(R.id.btn_add);
		txt_name = (EditText) findViewById(R.id.txt_name);
		// Adds this activity to the list kept by SysExitUtil, shared across the app.
		SysExitUtil.activityList.add(this);
	}

	private void callQrScan(){
		// Clears the field first, so a cancelled scan leaves it empty rather than holding an old
		// number.
		txt_name.setText("");
		Intent intent = new Intent(AddDeviceActivity.this, CaptureActivity.class);
		// Request code 11002 must match the check in onActivityResult, or the scan result is
		// dropped.
		this.startActivityForResult(intent,11002);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 扫描二维码/条码回传
		if (data != null&&requestCode == 11002&&resultCode == RESULT_OK) {
			//获取扫描结果
			Bundle bundle = data.getExtras();
			// CaptureActivity returns the scanned text under the key "qr_scan_result".
			String scanResult  = bundle.getString("qr_scan_result");
			txt_name.setText(scanResult);
		}
	}
	private void save(){
		String Value = txt_name.getText().toString();
		if(Value!=null){
			// Only an exact length of 12 reaches the server; for example, 11 or 13 characters get
			// the length dialog, and 0 gets the "enter device number" dialog.
			switch(Value.length())
			{
				case 0:
					HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
							getResources().getString(R.string.str_input_device_no), null);
					break;
				case 12:
					saveToServer(getApplicationContext(),Value);
					break;
				default:
					HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
							getResources().getString(R.string.str_input_device_no_leng), null);
				break;
			}
		}
		else{
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_input_device_no), null);
		}
	}
	private void sucessFinish(){
		Intent it = new Intent();
		it.putExtra("deviceID", txt_name.getText().toString());
		// The caller receives result code 1, not RESULT_OK, together with the number under
		// "deviceID".
		setResult(1, it);
		finish();
	}
	private void saveToServer(Context context,String Value) {
		if(MyNetwork.isNetworkConnected(context))
		{
			Log.i(TAG, "operateCommand: 11111111111111:有网络连接。");
			String type = MyNetwork.GetNetworkType(context);
			Log.i(TAG, "operateCommand: 11111111111111:"+type);
			String address = "";
			try {
				// Both the user name and the device number are URL-encoded as UTF-8, so spaces or
				// '&' cannot break the query string.
				address = HttpTool.getServerUrl() + "?userID="
					+  URLEncoder.encode(AppSite.getInstance(context).getUserName(), "utf8")
					+ "&cm=save&data=" + URLEncoder.encode(Value, "utf8");
			} catch (Exception e) {
			}
			// Disabling the button stops a second submit while the request is pending. Both
			// callbacks enable it again.
			addBtn.setEnabled(false);
			HttpTool.sendRequest(address, new HttpCallbackListener(){
				@Override
				public void onFinish(final String response)
				{
					// 在这里根据返回内容执行具体的逻辑
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							try {
								addBtn.setEnabled(true);
								// Any reply other than "ok" or "record exist" re-enables the
								// button and shows nothing.
								if(response.equals("ok")) {
									sucessFinish();
								} else if(response.equals("record exist")) {
									HaloToast.showInfoDialog(AddDeviceActivity.this, getResources().getString(R.string.app_name),
											getResources().getString(R.string.str_device_no_exist), null);
								};
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					Log.i(TAG, "operateCommand: server respond:"+response);
				}
				@Override
				public void onError(Exception e)
				{
					// 在这里对异常情况进行处理
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							try {
								addBtn.setEnabled(true);
								HaloToast.showInfoDialog(AddDeviceActivity.this, getResources().getString(R.string.app_name),
										getResources().getString(R.string.str_error_to_server), null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}
		else
		{
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_error_to_server), null);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){

				// Finishes without setting a result, so the caller gets the default
				// RESULT_CANCELED.
				finish();
				return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	public void btnClicked(View v){
		switch(v.getId()){
			case R.id.btn_cancel:
				Intent it = new Intent();
				setResult(RESULT_CANCELED, it);
				finish();
				break;
			case R.id.btn_add:
				save();
				break;
			case R.id.btn_scan:
				getPermission();
				break;
			case R.id.btn_ok:
				save();
				break;
		}
	}

	private void getPermission() {
		// Below API 23 the camera permission is granted at install time, so the scanner opens at
		// once.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.CAMERA}, ACCESS_CAMERA);
			}else {
				callQrScan();
			}
		}else callQrScan();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
		switch (requestCode){
			case ACCESS_CAMERA:
				if(hasAllPermissionGranted(grantResults)) {//用户允许使用相机权限
					Log.i(TAG, "onRequestPermissionsResult: 用户允许权限");
					// The scanner opens only after the user grants the permission. A denial is
					// just logged.
					callQrScan();
				}else{
					Log.i(TAG, "onRequestPermissionsResult: 拒绝使用相机权限");
				}
				break;
		}
	}
	/*
       检测是否所有的权限都已经授权
        */
	private boolean hasAllPermissionGranted(int[] grantResults) {
		// Returns false on the first denied entry. An empty array yields true.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}
}
