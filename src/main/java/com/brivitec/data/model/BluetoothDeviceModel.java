/*
 * Wraps a BluetoothDevice with a display name, MAC address and an int type code; the three
 * constants are type codes. getModel copies the name and address from the device and falls back to
 * the MAC when the name is null or empty.
 */
package com.brivitec.data.model;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceModel {
	public static final int mOxygenDev = 1;
	public static final int mXueTangDev = 2;
	public static final int mXueYaDev = 3;

	public BluetoothDevice mDev;
	public String mName = "";
	public String mMac = "";

	/**
	 * Always overwritten by the constructor and never changed after that.
	 */
	private int mDevType = -1;
	public int MStatus = 0;

	public BluetoothDeviceModel(int iType) {
		mDevType = iType;
	}

	public int getDevType() {
		return mDevType;
	}

	/**
	 * device must be non-null, because its name and address are read straight away.
	 */
	public static BluetoothDeviceModel getModel(BluetoothDevice device,
												int iDevMode) {

		BluetoothDeviceModel model = new BluetoothDeviceModel(iDevMode);
		model.mDev = device;
		model.mName = device.getName();
		model.mMac = device.getAddress();
		if (model.mName == null || model.mName.equals("")) {
			model.mName = model.mMac;
		}
		return model;
	}
}
