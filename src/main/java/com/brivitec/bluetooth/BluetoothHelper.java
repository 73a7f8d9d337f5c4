/*
 * Wraps the system Bluetooth adapter in one shared helper that reports whether an adapter exists
 * and is on, turns the radio on or off, lists bonded devices and runs a timed Bluetooth LE scan.
 * Scan results and the end of a scan are not returned to the caller; they go out as broadcast
 * Intents with found_ACTION and discoverFinish_ACTION, so receivers for those actions must be
 * registered before searchDevice is called. The adapter is fetched once in the constructor, and
 * each method that calls into it checks it for null first.
 */
package com.brivitec.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothHelper {
	
	public static String found_ACTION = "com.brivitec.bluetooth.found";
	public static String discoverFinish_ACTION = "com.brivitec.bluetooth.stopDiscovery";
    public static BluetoothHelper m_instance = null;

    //已检测到的设备列表
    private List<BluetoothDevice> mDiscoveredDevices = new ArrayList<BluetoothDevice>();

	private BluetoothAdapter bluetoothAdapter = null;

	private Context mContext;
	
	public BluetoothHelper(Context context) {
		mContext = context;
		// getAdapter returns null on hardware without Bluetooth, and isExistsBlueAdapter reports
		// that case to callers.
		BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
	}

    public List<BluetoothDevice> getDiscoveredDevices() {
        return mDiscoveredDevices;
    }

    // 是否存在指定设备
    public boolean isExisits(BluetoothDevice dev){
        // Devices are matched by hardware address, not by object identity, so two BluetoothDevice
        // objects for the same remote device count as one; a null dev gives false.
        boolean isExit = false;
        if (dev != null) {
            for (int i = 0; i < mDiscoveredDevices.size(); i++) {
                if (mDiscoveredDevices.get(i).getAddress().equals(dev.getAddress())) {
                    isExit = true;
                    break;
                }
            }
        }
        return isExit;
    }

    public Context getContext() {
        return mContext;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean isExistsBlueAdapter() {
        return (bluetoothAdapter != null);
    }

    /**
     * The context from the first call is kept for the life of the process, and contexts passed in
     * later calls are ignored.
     */
    public static BluetoothHelper getInstance(Context context) {
        if (m_instance == null) {
            m_instance = new BluetoothHelper(context);
        }
        return m_instance;
    }

	public List<BluetoothDevice> getBondDevices() {
		// Returns null, not an empty list, when there is no adapter or no bonded device, so
		// callers must check for null.
		List<BluetoothDevice> devices = null;
		if (bluetoothAdapter != null) {
			Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
			if (pairedDevices != null && pairedDevices.size() != 0) {
				devices = new ArrayList<BluetoothDevice>();
				for (BluetoothDevice dev : pairedDevices) {
					devices.add(dev);
				}
			}
		}
		return devices;
	}

	/**
     * 蓝牙是否打开
     * @return 是否打开
     */
    public boolean isEnabled(){
        if (bluetoothAdapter == null){
        	return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    /**
     * 打开蓝牙
     * @return 是否打开成功
     */
    public boolean enableBluetooth() {
    	if (bluetoothAdapter == null){
        	return false;
        }
        return bluetoothAdapter.enable();
    }

    /**
     * 关闭蓝牙
     * @return 是否关闭成功
     */
    public boolean disableBluetooth() {
    	if (bluetoothAdapter == null){
        	// With no adapter the radio counts as already off, so this reports success.
        	return true;
        }
        return bluetoothAdapter.disable();
    }

    /**
     * 搜索设备
     * @return 是否成功启动
     */
	public boolean searchDevice() {
		// The list is cleared even when the scan then fails to start.
		mDiscoveredDevices.clear();
		boolean discoveryStartd = false;
		// The order of these checks matters: startLeScan runs only when an adapter exists and no
		// classic discovery is running, so a false result means nothing was started and no end
		// broadcast will follow.
		if(null != bluetoothAdapter && !bluetoothAdapter.isDiscovering()
				&& bluetoothAdapter.startLeScan(mLeScanCallback)) {
			// 10秒后停止扫描并广播搜索结束
			new Handler().postDelayed(new Runnable() {
				// Runs on the Looper of the thread that called searchDevice, because the Handler
				// was created there, and after 10000 ms it stops the scan and broadcasts the end
				// even if no device was found.
				public void run() {
					bluetoothAdapter.stopLeScan(mLeScanCallback);
					Intent intent = new	Intent(BluetoothHelper.discoverFinish_ACTION);
					mContext.sendBroadcast(intent);
				}
			}, 10000);
			discoveryStartd = true;
		}
		return discoveryStartd;
	}
	
    /**
     * 取消设备搜索
     * @return 是否调用成功
     */
	public boolean cancelDiscovery() {
		// Only classic discovery is checked and cancelled here; an LE scan started by searchDevice
		// ends through its own timer.
		if(null != bluetoothAdapter && bluetoothAdapter.isDiscovering()) {
			return bluetoothAdapter.cancelDiscovery();			
		}
		return false;
	}


	@SuppressWarnings("deprecation")
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		// Each LE advertisement, repeats from the same device included, becomes one found_ACTION
		// broadcast with the device under the extra key bluetoothDevice; rssi and scanRecord are
		// not passed on.
		public void onLeScan(final BluetoothDevice device, final	int rssi, byte[] scanRecord) {
			Intent intent = new	Intent(found_ACTION);
			intent.putExtra("bluetoothDevice", device);
			mContext.sendBroadcast(intent);
		}
	};

	// 扫描结束回调
	@SuppressWarnings("deprecation")
	private BluetoothAdapter.LeScanCallback mLeScanStopCallback = new BluetoothAdapter.LeScanCallback() {
		public void onLeScan(final BluetoothDevice device, final	int rssi, byte[] scanRecord) {
			Intent intent = new	Intent(discoverFinish_ACTION);
			intent.putExtra("bluetoothDevice", device);
			mContext.sendBroadcast(intent);
		}
	};
}
