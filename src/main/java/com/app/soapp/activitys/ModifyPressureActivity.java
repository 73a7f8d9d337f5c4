/*
 * Runs a pressure-calibration screen over the connection it borrows from OxyFromDevActivity.
 * Clicks in btnClicked send calibration commands and resend each one up to five times, stopping
 * early once the background reader in run sees a matching acknowledgement and sets sendState. run
 * splits the incoming bytes into frames and checks each frame's last two bytes against
 * DevSendHelper.getAnthorCrt. It then acts on the command byte at index 2. Cuff-pressure readings
 * and the calibration result go to mHandler, which fills mEdit1 or shows a success or failure
 * dialog on the main thread.
 */
package com.app.soapp.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.check.CheckHelper;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;

import java.util.ArrayList;

public class ModifyPressureActivity extends BaseActivity implements Runnable {

	EditText mEdit1, mEdit2;
	TextView mTitle, mPressure1, mPressure2;
	Button mbtn0mmHg, mbtn250mmHg, mbtnJiaoZhun, mbtnWanCheng;

	/**
	 * Created on the first btnClicked and never cleared, so at most one reader is started for each
	 * activity instance, even after run has returned.
	 */
	Thread m_readThread = null;

	/**
	 * Taken from OxyFromDevActivity.mCheckHelper in onCreate, so both screens read from the same
	 * connection object; if that was null, run's loop condition fails at once.
	 */
	CheckHelper mCheckHelper = null;

	/**
	 * Written by the reader thread and read by btnClicked's resend loops, which is why it is
	 * volatile. Each button resets it to false, and a frame with code B3, B1 or D5 sets it to true
	 * to end the resending.
	 */
	private static volatile boolean sendState = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BluetoothThread.log(" 加载校正模块开始");
		setContentView(R.layout.presscheckactivity);
		mTitle = (TextView) this.findViewById(R.id.title);
		mTitle.setText(getString(R.string.str_jiaozheng_title));// 血压校正

		mPressure1 = (TextView) this.findViewById(R.id.tv_pressure);
		mPressure1.setText(getString(R.string.str_jiaozheng_xiudaipressure));// 袖带压力

		mPressure2 = (TextView) this.findViewById(R.id.tv_real_pressure);
		mPressure2.setText(getString(R.string.str_jiaozheng_realpressure));// 真实血压

		mEdit1 = (EditText) this.findViewById(R.id.txt_need_pressure);
		mEdit2 = (EditText) this.findViewById(R.id.txt_real_pressure);

		mbtn0mmHg = (Button) this.findViewById(R.id.btn_0mmHg);
		mbtn0mmHg.setText(getString(R.string.str_jiaozheng_0mmHg));// 0mmHg

		mbtn250mmHg = (Button) this.findViewById(R.id.btn_250mmHg);
		mbtn250mmHg.setText(getString(R.string.str_jiaozheng_250mmHg));// 250mmHg

		mbtnJiaoZhun = (Button) this.findViewById(R.id.btn_jiaozhun);
		mbtnJiaoZhun.setText(getString(R.string.str_jiaozheng_jiaozhun));// 校准

		mbtnWanCheng = (Button) this.findViewById(R.id.btn_wancheng);
		mbtnWanCheng.setText(getString(R.string.str_jiaozheng_wancheng));// 完成

		if (OxyFromDevActivity.mCheckHelper != null) {
			mCheckHelper = OxyFromDevActivity.mCheckHelper;
		}

		BluetoothThread.log(" 加载校正模块结束");
		SysExitUtil.activityList.add(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing also makes isFinishing() true, which ends the reader loop in run on its next
		// check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void run() {
		// 校验结果在多次读取之间保留
		byte[] crcResults = new byte[4];
		// Runs on the reader thread started by btnClicked; stops once the screen is finishing (so it
		// no longer takes the main screen's frames), or mCheckHelper is null or reports no connection.
		while (!isFinishing() && mCheckHelper != null && mCheckHelper.isConnect()) {
			OxyFromDevActivity.sleepe(2);
			byte[] bts = mCheckHelper.readMsg(false);

			if (bts == null) {
				continue;
			}
			ArrayList<byte[]> datas = OxyFromDevActivity.GetDataList(bts);
			for (int m = 0; m < datas.size(); m++) {
				byte[] data = datas.get(m);
				
				// Indexes 3 and 4 are read below and the last two bytes hold the check code, so
				// shorter frames cannot be handled and are dropped.
				if (data == null || data.length < 5) {
					continue;
				}
				BluetoothThread.log(" 数据监听线程读取到数据", data);
				// 进行校验码检查，出错就跳过
				try {
					crcResults = DevSendHelper.getAnthorCrt(data);
				} catch (Exception e1) {
					BluetoothThread.log(" 校验码问题：" + e1.toString());
				}
				// crcResults[2] must equal the second-to-last byte and crcResults[3] the last
				// byte; any mismatch discards the frame.
				if (crcResults[3] != data[data.length - 1]
						|| crcResults[2] != data[data.length - 2]) {
					continue;
				}
				if (data[2] == (byte) 0xB0)// 读取袖带压信息
				{
					OxyFromDevActivity.sendMsg(DevSendHelper
							.getJiaozhunXiudaiyaInfo());
					BluetoothThread.log(" 数据监听线程读取到秀戴压数据", data);

					Message msg = new Message();
					// The pressure is a big-endian 16-bit value: data[3]=0x01 and data[4]=0x2C
					// give 1*256+44 = 300, which is shown in mEdit1 through what -1.
					int h = data[3] & 0xff;
					int l = data[4] & 0xff;
					msg.obj = Integer.toString(h * 256 + l);
					msg.what = -1;
					mHandler.sendMessage(msg);
				} else if (data[2] == (byte) 0x40) // 电量
				{
					BluetoothThread.log("读取到电量数据", data);
					OxyFromDevActivity.sendMsg(DevSendHelper
							.getDianLiangInfo());
				} else if (data[2] == (byte) 0xB3)// 0点压力校准
				{
					sendState = true;
				} else if (data[2] == (byte) 0xB1)// 250点压力校准
				{
					sendState = true;
				} else if (data[2] == (byte) 0xD5)
				{
					sendState = true;
				} else if (data[2] == (byte) 0xB2)// 血压校准结果
				{

					OxyFromDevActivity
							.sendMsg(DevSendHelper.getJiaozhunChenggongInfo());
					BluetoothThread.log(" 数据监听线程读取到B2数据", data);
					Message msg = new Message();
					int h = data[3] & 0xff;
					// Only data[3] is passed on; the handler shows the failure dialog when it is 0
					// and the success dialog for any other value.
					msg.obj = Integer.toString(h);
					msg.what = -2;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
	 * thread, so the reader thread can update views only by posting here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				mEdit1.setText(msg.obj.toString());
				break;
			case -2: {
				BluetoothThread.log(" 校验结果");
				if ("0".equals(msg.obj.toString())) {
					BluetoothThread.log(" 校验错误");
					HaloToast.showInfoDialog(ModifyPressureActivity.this,
							getResources().getString(R.string.app_name),
							getResources()
									.getString(R.string.str_jiaozheng_fail),
							null);
				} else {
					BluetoothThread.log(" 校验正确");
					HaloToast
							.showInfoDialog(
									ModifyPressureActivity.this,
									getResources().getString(
											R.string.app_name),
									getResources() // 血压校正成功！
											.getString(
													R.string.str_jiaozheng_success),
									null);
				}
				break;
			}

			default:
				break;
			}
		}
	};

	/**
	 * Starts the reader if needed, then keeps its caller busy for the whole resend loop, because
	 * each send is followed by sleepe(200) and the loop ends only when sendState flips or the
	 * attempts run out.
	 */
	public void btnClicked(View v) {
		OxyFromDevActivity.sleepe(50);

		if (m_readThread == null) {
			m_readThread = new Thread(this);
			m_readThread.start();
		}

		// Each case gets this same budget of at most five sends per click.
		int sendCount = 5;
		switch (v.getId()) {
		case R.id.btn_0mmHg:
			sendState = false;
			while (!sendState && sendCount > 0) {
				sendCount--;
				OxyFromDevActivity.sendMsg(DevSendHelper.get0mmHgInfo());
				OxyFromDevActivity.sleepe(200);
			}
			break;
		case R.id.btn_250mmHg:
			sendState = false;
			while (!sendState && sendCount > 0) {
				sendCount--;
				OxyFromDevActivity.sendMsg(DevSendHelper.get250mmHgInfo());
				OxyFromDevActivity.sleepe(200);
			}
			break;
		case R.id.btn_jiaozhun:
			sendState = false;
			while (!sendState && sendCount > 0) {
				sendCount--;
				// The real pressure typed in mEdit2 is split into high and low bytes, so 300
				// becomes 1 and 44. Empty or non-numeric input throws, and the break in the catch
				// leaves the while loop, so nothing is sent.
				try {
					int bp = Integer.parseInt(mEdit2.getText().toString());
					byte bt1 = DevSendHelper.getByteFromUByte(bp / 256); // 高位
					byte bt2 = DevSendHelper.getByteFromUByte(bp % 256); // 低位
					OxyFromDevActivity.sendMsg(DevSendHelper
							.getJiaozhunInfo(new byte[] { bt1, bt2 }));

				} catch (Exception e) {
					break;
				}
				OxyFromDevActivity.sleepe(200);
			}
			break;
		case R.id.btn_wancheng:
			sendState = false;
			while (!sendState && sendCount > 0) {
				sendCount--;
				OxyFromDevActivity
						.sendMsg(DevSendHelper.getJiaozhunWanchengInfo());
				OxyFromDevActivity.sleepe(200);
			}
			break;
		}
	}

}
