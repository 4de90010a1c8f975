// Stand-in for the com.dravalor request loop, written from the app's call: DialogPrintOption runs
// new Thread(new RequestHandler()) after connecting and interrupts it on disconnect. It writes each queued
// request (RequestQueue) to the connected Wi-Fi port, in order; a request with no port to go to is dropped.
package com.dravalor.request.android;

import com.dravalor.jpos.request.RequestQueue;
import com.dravalor.port.android.WiFiPort;

import java.io.IOException;
import java.io.OutputStream;

public class RequestHandler implements Runnable {

	@Override
	public void run() {
		RequestQueue queue = RequestQueue.getInstance();
		try {
			while (!Thread.currentThread().isInterrupted()) {
				byte[] request = queue.takeRequest();
				OutputStream os = WiFiPort.getInstance().getOs();
				if (os == null) {
					continue;
				}
				try {
					os.write(request);
					os.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (InterruptedException e) {
			// disconnected
		}
	}
}
