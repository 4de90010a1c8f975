// Stand-in for the Bixolon SDK printer, written from DialogPrintOption's calls: connect(host, port, timeout),
// disconnect(), findNetworkPrinters(timeout), getDefinedNvImageKeyCodes() and the debug flag D. It reports through
// the handler with the numbers DialogPrintOption's handler reads: what 1 state (arg1 0 none, 1 connecting,
// 2 connected), what 4 device name (Bundle "device_name"), what 5 toast (Bundle "toast"), what 12 network printers
// found (obj: Set<String> of addresses).
package com.bixolon.printer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashSet;

public class BixolonPrinter {

	public static boolean D = false;

	private static final String TAG = "BixolonPrinter";

	private final Handler mHandler;
	private Socket mSocket;

	// The handler carries its own looper; the Looper argument (null in the app) is not needed.
	public BixolonPrinter(Context context, Handler handler, Looper looper) {
		mHandler = handler;
	}

	public void connect(final String host, final int port, final int timeoutMs) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				state(1);
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(host, port), timeoutMs);
				} catch (IOException | IllegalArgumentException e) {
					if (D) Log.d(TAG, "connect " + host + ":" + port + " failed: " + e);
					try {
						socket.close();
					} catch (IOException ignored) {
					}
					bundle(5, "toast", "Unable to connect device");
					state(0);
					return;
				}
				Socket old;
				synchronized (BixolonPrinter.this) {
					old = mSocket;
					mSocket = socket;
				}
				if (old != null) {
					try {
						old.close();
					} catch (IOException ignored) {
					}
				}
				if (D) Log.d(TAG, "connected to " + host + ":" + port);
				bundle(4, "device_name", host);
				state(2);
			}
		}, "BixolonPrinter-connect").start();
	}

	public void disconnect() {
		Socket socket;
		synchronized (this) {
			socket = mSocket;
			mSocket = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
			state(0);
		}
	}

	// No discovery protocol is available to the stand-in, so the set of printers found is always empty.
	public void findNetworkPrinters(int timeoutMs) {
		mHandler.obtainMessage(12, new HashSet<String>()).sendToTarget();
	}

	// The stand-in printer keeps no NV images, so there is nothing to report.
	public void getDefinedNvImageKeyCodes() {
	}

	private void state(int state) {
		mHandler.obtainMessage(1, state, 0).sendToTarget();
	}

	private void bundle(int what, String key, String value) {
		Message msg = mHandler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString(key, value);
		msg.setData(data);
		msg.sendToTarget();
	}
}
