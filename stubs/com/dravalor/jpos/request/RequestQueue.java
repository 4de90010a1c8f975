// Stand-in for the com.dravalor request queue, written from its callers (EPLPrinter, BaseMSR, BlockingReadStatus,
// none reached from a screen): getInstance(), addRequest(byte[]) and addRequest(byte[], boolean). Requests wait
// here until RequestHandler writes them to the port; takeRequest() is the stand-in's own plumbing for it. The
// boolean's meaning is not visible from the callers: the bytes are queued the same way either way.
package com.dravalor.jpos.request;

import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue {

	private static final RequestQueue instance = new RequestQueue();

	private final LinkedBlockingQueue<byte[]> mQueue = new LinkedBlockingQueue<byte[]>();

	private RequestQueue() {
	}

	public static RequestQueue getInstance() {
		return instance;
	}

	public void addRequest(byte[] data) {
		mQueue.add(data);
	}

	public void addRequest(byte[] data, boolean flag) {
		mQueue.add(data);
	}

	public byte[] takeRequest() throws InterruptedException {
		return mQueue.take();
	}
}
