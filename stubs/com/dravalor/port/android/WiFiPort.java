// Stand-in for the com.dravalor Wi-Fi port, written from the app's calls: getInstance(), connect(String address)
// (DialogPrintOption's connTask) and disconnect(). connect opens a TCP socket to "ip[:port]", port 9100 when none
// is given. getIs()/getOs() are the stand-in's own plumbing, read by PortMediator, ESCPOSPrinter and RequestHandler.
package com.dravalor.port.android;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class WiFiPort {

	private static final int DEFAULT_PORT = 9100;
	private static final int CONNECT_TIMEOUT_MS = 5000;
	private static WiFiPort instance;

	private Socket mSocket;

	private WiFiPort() {
	}

	public static synchronized WiFiPort getInstance() {
		if (instance == null) {
			instance = new WiFiPort();
		}
		return instance;
	}

	public synchronized void connect(String address) throws IOException {
		disconnect();
		String host = address.trim();
		int port = DEFAULT_PORT;
		int colon = host.lastIndexOf(':');
		if (colon >= 0) {
			try {
				port = Integer.parseInt(host.substring(colon + 1).trim());
			} catch (NumberFormatException e) {
				throw new IOException("bad printer address: " + address);
			}
			host = host.substring(0, colon).trim();
		}
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
		} catch (IOException e) {
			socket.close();
			throw e;
		} catch (IllegalArgumentException e) {
			socket.close();
			throw new IOException("bad printer address: " + address, e);
		}
		mSocket = socket;
	}

	public synchronized void disconnect() throws IOException {
		if (mSocket != null) {
			Socket socket = mSocket;
			mSocket = null;
			socket.close();
		}
	}

	// null when no printer is connected.
	public synchronized InputStream getIs() {
		try {
			return mSocket == null ? null : mSocket.getInputStream();
		} catch (IOException e) {
			return null;
		}
	}

	// null when no printer is connected.
	public synchronized OutputStream getOs() {
		try {
			return mSocket == null ? null : mSocket.getOutputStream();
		} catch (IOException e) {
			return null;
		}
	}
}
