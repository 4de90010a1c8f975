package com.dravalor.jpos.request;

import com.dravalor.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one status reply from the shared port input stream, giving a background read up to timeOut
 * milliseconds to finish.
 */
public class BlockingReadStatus
{
	class ReadStatusThread implements Runnable 
	{
		private byte[] readData;
		int totalrin = 0;

		/**
		 * Thread method
		 */
		public void run()
		{
			// 259 bytes is the most one read can return; longer replies are cut to this size.
			byte[] buffer = new byte[259];
			int rin;
			try 
			{		
				// The 100 ms pause lets the printer start replying before the read call blocks.
				Thread.sleep(100);
				if ((rin = inputStream.read(buffer, 0, buffer.length)) > 0)
				{
					setBuffer(buffer, 0, rin);
					totalrin += rin;
				}
			} 
			catch (IOException e) { } 
			catch (InterruptedException e) { }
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

private int timeOut;
private RequestQueue queue;  
private InputStream inputStream;
private static ReadStatusThread readStatusThread;
private static Thread rThread;

/**
 * Default BlockingReadStatus Class constructor.
 * Calls overloaded constructor.
 */
public BlockingReadStatus()
{
	this(4000);
}

/**
 * Constructor.
 * @param nTimeOut
 */
public BlockingReadStatus(int nTimeOut)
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
	// A new thread object, whose count starts at zero, unless a thread that an earlier call left
	// blocked still owns the stream; its read is then this call's.
	if(rThread == null || !rThread.isAlive())
	{
		readStatusThread = new ReadStatusThread();
		rThread = new Thread(readStatusThread);
		rThread.start();
	}
	long start = System.currentTimeMillis();
	// At least 400 ms always pass before the first check, even if the reply arrives sooner.
	Thread.sleep(400);
	while(rThread.isAlive()) 
	{
		if(System.currentTimeMillis() - start > timeOut) break;
		Thread.sleep(100);
	}

	// The interrupt does not unblock a read that is waiting on a stream; the thread may stay
	// blocked until data comes, and the next call waits on it.
	if(rThread.isAlive()) rThread.interrupt();
	// Zero bytes means timeout, end of stream or an I/O error, all reported as -1.
	if(readStatusThread.getSize() == 0)
	{
		Thread.sleep(100);
		return -1;
	}	
	
	byte[] d = readStatusThread.getBuffer();	
	
	// A reply longer than the caller's array is cut to fit, and the return value is the number of
	// bytes copied.
	if(d.length > readData.length)
	{
		System.arraycopy(d, 0, readData, 0, readData.length);
		return readData.length;
	}
	System.arraycopy(d, 0, readData, 0, d.length);
	return d.length;
}
}
