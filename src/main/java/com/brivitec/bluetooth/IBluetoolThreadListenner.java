/*
 * Callbacks that a BluetoothThread uses to report events for one device: start, socket creation,
 * connection, stream opening, a completed open, closing, messages with a step number, and errors.
 * Each call passes the device and the reporting thread.
 */
package com.brivitec.bluetooth;

import com.brivitec.data.model.BluetoothDeviceModel;

public interface IBluetoolThreadListenner {
	void onStartEvent(BluetoothDeviceModel dev, BluetoothThread thread);

	void onConectedEvent(BluetoothDeviceModel dev, BluetoothThread thread);

	void onCloseEvent(BluetoothDeviceModel dev, BluetoothThread thread);

	void onCreateSocketEvent(BluetoothDeviceModel dev, BluetoothThread thread);

	void onShowMsgEvent(BluetoothDeviceModel dev, String strInfo, int step, BluetoothThread thread);

	void onOpenStreamEvent(BluetoothDeviceModel dev, BluetoothThread thread);

	void onErrorEvent(BluetoothDeviceModel dev, String strInfo, BluetoothThread thread);

	void onOpenConectedOkEvent(BluetoothDeviceModel dev, BluetoothThread thread);
}
