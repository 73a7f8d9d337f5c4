package com.app.soapp.activitys;

import standin.PressureServer;

/**
 * Sets up the stand-ins from stubs/ for the start class and the tests.
 */
public class StandIns {

	public static PressureServer server;

	public static void setUp() throws Exception {
		server = new PressureServer();
		System.setProperty("server.address", server.url());
	}

	public static void tearDown() {
		if (server != null) server.stop();
		server = null;
	}
}
