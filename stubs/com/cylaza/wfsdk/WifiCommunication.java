// Stand-in for the cylaza Wi-Fi SDK link, written from WifiUnit's calls: a TCP socket to the printer.
// initSocket connects on a background thread and sends the handler what 0 (connected) or 2 (failed);
// a failed write closes the link and sends 1 (disconnected); close() sends 4 (closed) when a link was open.
// Text goes in the charset given; an empty charset name (HoinPrinter passes "") means EUC-KR.
package com.cylaza.wfsdk;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class WifiCommunication {

	private static final int CONNECT_TIMEOUT_MS = 5000;

	private final Handler mHandler;
	private Socket mSocket;

	public WifiCommunication(Handler handler) {
		mHandler = handler;
	}

	public void initSocket(final String ip, final int port) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
				} catch (IOException | IllegalArgumentException e) {
					closeQuietly(socket);
					mHandler.obtainMessage(2).sendToTarget();
					return;
				}
				Socket old;
				synchronized (WifiCommunication.this) {
					old = mSocket;
					mSocket = socket;
				}
				closeQuietly(old);
				mHandler.obtainMessage(0).sendToTarget();
			}
		}, "WifiCommunication-connect").start();
	}

	public void sndByte(byte[] data) {
		Socket socket;
		synchronized (this) {
			socket = mSocket;
		}
		if (socket == null) {
			return;
		}
		try {
			socket.getOutputStream().write(data);
			socket.getOutputStream().flush();
		} catch (IOException e) {
			synchronized (this) {
				if (mSocket == socket) {
					mSocket = null;
				}
			}
			closeQuietly(socket);
			mHandler.obtainMessage(1).sendToTarget();
		}
	}

	public void sendMsg(String msg, String charset) {
		try {
			sndByte(msg.getBytes(charset == null || charset.length() == 0 ? "EUC-KR" : charset));
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// The next byte the printer sent, or -1 when nothing is waiting (or no link is open).
	public int revByte() {
		Socket socket;
		synchronized (this) {
			socket = mSocket;
		}
		if (socket == null) {
			return -1;
		}
		try {
			InputStream is = socket.getInputStream();
			return is.available() > 0 ? is.read() : -1;
		} catch (IOException e) {
			return -1;
		}
	}

	public void close() {
		Socket socket;
		synchronized (this) {
			socket = mSocket;
			mSocket = null;
		}
		if (socket != null) {
			closeQuietly(socket);
			mHandler.obtainMessage(4).sendToTarget();
		}
	}

	private static void closeQuietly(Socket socket) {
		if (socket == null) {
			return;
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
