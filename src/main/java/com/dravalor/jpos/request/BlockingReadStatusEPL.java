package com.dravalor.jpos.request;

import android.util.Log;

import com.dravalor.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;

/**
 * <h1>BlockingReadStatusEPL Class</h1>
 * BlockingReadStatusEPL Class definition being used to process Status Read.
 */
public class BlockingReadStatusEPL 
{
	/**
	 * The read thread updates the outer totalrin field, so progress can be seen without taking
	 * this object's lock.
	 */
	class ReadStatusThread implements Runnable 
	{
		private static final String TAG = "WiFiPortConnection RThread";
		
		private byte[] readData;
		
		/**
		 * Thread method
		 */
		public void run()
		{
			byte[] buffer = new byte[259];
			int rin;
						
			try 
			{		
				Thread.sleep(100);
				// One read call only; a reply that arrives in several pieces keeps just the first
				// piece.
				if ((rin = inputStream.read(buffer, 0, buffer.length)) > 0)
				{ 
					setBuffer(buffer, 0, rin);
					totalrin += rin;			
				}
			} 
			catch (IOException e) 
			{ 
				Log.e(TAG, "run() : " + e.getMessage());
			} 
			catch (InterruptedException e) 
			{
				Log.e(TAG, "run() : " + e.getMessage());
			}
		}
		
		/**
		 * Member synchronization function
		 * @return readData
		 */
		synchronized public byte[] getBuffer() 
		{
			return readData;
		}
		
		/**
		 * Member synchronization function
		 * @return totalrin.
		 */
		synchronized public int getSize() 
		{
			return totalrin;
		}

		/**
		 * Member synchronization function
		 * @param buf
		 * @param start
		 * @param end
		 */
		synchronized public void setBuffer(byte[] buf, int start, int end) 
		{
			// Only correct when start is 0, because the copy length is end, not end - start; every
			// call here passes 0.
			readData = new byte[end - start];
		
			System.arraycopy(buf, start, readData, 0, end);
		}
	}
	
/**
 * Default BlockingReadStatusEPL Class constructor.
 * Calls overloaded constructor.
 */
public BlockingReadStatusEPL()
{
	this(4000);
}

/**
 * Constructor.
 * @param nTimeOut
 */
public BlockingReadStatusEPL(int nTimeOut)
{
	this.timeOut = nTimeOut;
	queue = RequestQueue.getInstance();
	inputStream = PortMediator.getInstance().getIs();
}

/**
 * Read Status Byte data.
 * @param readData
 * @return if return value is -1, then error occurred.
 * @throws InterruptedException
 */
public int readData(byte[] readData) throws InterruptedException
{		
	// Reset before the thread starts, because the count lives on the shared instance and would
	// otherwise carry over from the previous call.
	totalrin = 0;
	
	// A thread that an earlier call left blocked still owns the stream, so its read is this
	// call's; it counts into its own instance's totalrin, which getSize reads.
	if(rThread == null || !rThread.isAlive())
	{
		readStatusThread = new ReadStatusThread();
		rThread = new Thread(readStatusThread);
		rThread.start();
	}
	long start = System.currentTimeMillis();
	Thread.sleep(400);
	while(rThread.isAlive())
	{
		if(System.currentTimeMillis() - start > timeOut) break;
		// Unlike BlockingReadStatus, the wait ends as soon as any byte has arrived. The thread is
		// never interrupted and may stay blocked after a timeout, for the next call.
		if(readStatusThread.getSize() > 0) break;
		Thread.sleep(100);
	}

	// Zero means nothing was read before the timeout or the thread ended with an error; -1 tells
	// the caller there is no status.
	if(readStatusThread.getSize() == 0)
	{
		return -1;
	}	
	
	byte[] d = readStatusThread.getBuffer();	
	
	// Output is cut to the caller's array length; the return value is the number of bytes copied.
	if(d.length > readData.length)
	{
		System.arraycopy(d, 0, readData, 0, readData.length);
		return readData.length;
	}
	System.arraycopy(d, 0, readData, 0, d.length);
	return d.length;
}

private int timeOut;
private RequestQueue queue;  
private InputStream inputStream;
private int totalrin;
private static ReadStatusThread readStatusThread;
private static Thread rThread;

}
