// Stand-in for the com.dravalor device connection, written from EPLPrinter's calls (not reached from a screen):
// getQueue(), readData(byte[]) and setDevTimeout(int); the base of WiFiPortConnection and USBPortConnection.
package com.dravalor.port.android;

import com.dravalor.jpos.request.RequestQueue;

import java.io.IOException;

public abstract class DeviceConnection {

	protected int mTimeout;

	// The stand-ins have one queue, drained to the Wi-Fi port by RequestHandler.
	public RequestQueue getQueue() {
		return RequestQueue.getInstance();
	}

	public void setDevTimeout(int timeoutMs) {
		mTimeout = timeoutMs;
	}

	public abstract int readData(byte[] buffer) throws IOException;
}
