package com.app.soapp.activitys;

import com.brivitec.bluetooth.BluetoothHelper;

import standin.MonitorDevice;
import standin.PressureServer;

/**
 * Sets up the stand-ins from stubs/ for the start class and the tests. The monitor's LE scan
 * reports need MonitorDevice.ScanShadow in @Config(shadows=...).
 */
public class StandIns {

	public static PressureServer server;
	public static MonitorDevice monitor;

	public static void setUp() throws Exception {
		server = new PressureServer();
		// The app reads the server address from this property, so it must be set before any screen
		// starts.
		System.setProperty("server.address", server.url());
		// The app's Bluetooth helper keeps the adapter it first saw; each run has its own.
		BluetoothHelper.m_instance = null;
		monitor = MonitorDevice.install();
	}

	public static void tearDown() {
		// Null if setUp failed before the server was made.
		if (server != null) server.stop();
		server = null;
		monitor = null;
	}
}
