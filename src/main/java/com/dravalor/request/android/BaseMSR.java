package com.dravalor.request.android;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.dravalor.jpos.command.ESCPOS;
import com.dravalor.jpos.request.BlockingReadStatus;
import com.dravalor.jpos.request.RequestQueue;
import com.dravalor.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends MSR commands through the shared RequestQueue and reads replies from the PortMediator
 * stream. Subclasses receive card data through sendRecvMSRData.
 */
public abstract class BaseMSR 
{
	protected Handler handler;
	protected ESCPOS escpos = new ESCPOS();
	protected RequestQueue requestQueue = RequestQueue.getInstance();;	
	
	protected int readByteData(byte[] readData) throws IOException, InterruptedException
	{
		// Uses the default 4000 ms timeout.
		return new BlockingReadStatus().readData(readData);		
	}
	
	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}
	
	public Handler getHandler()
	{
		return this.handler;
	}
	
	/**
	 * MSR Mode일시 MSR Data 수신에 대한 기본 Callback 함수.<br>
	 * 프린트 Application 에서 MSR Data를 처리하기 위해서는 BaseMSR 클래스를<br>
	 * 상속받아 해당 메서드를 반드시 오버라이드해서 사용해야 한다.<br>
	 * BaseMSR 을 상속 받아서 해당 메서드를 코딩해야 하지만, 특별히 이 메서드<br>
	 * 단독으로는 코딩의 의미가 없다. 그래서 추상메서드로 선언.<br>
	 * MSR Data 수신시 자동 호출되는 콜백 함수이다.
	 * @param readMSR
	 * @param recvLength
	 */
	protected abstract void sendRecvMSRData(byte[] readMSR, int recvLength);

	protected void sendMSRInit()
	{
		requestQueue.addRequest(escpos.msrdataRequest(), false);
	}

	protected void sendMSRMode(int command)
	{
		requestQueue.addRequest(escpos.FS_M(command), false);
	}

	protected void sendMSRStatusCheck()
	{
		// The argument selects which status DLE EOT asks for; 5 is also sent by TimeChecker to
		// wake a read that is blocked.
		requestQueue.addRequest(escpos.DLE_EOT(5), false);
	}
	
	protected void sendMSRtoNormalMode()
	{
		requestQueue.addRequest(escpos.DLE_EOT(7), false);
	}
	
	protected void sendPrinterStatus()
	{
		requestQueue.addRequest(escpos.DLE_EOT(1), false);
	}
	
	/**
	 * exitForce 가 설정될 때까지 MSR Data 를 반복해서 읽는 Task.
	 * 첫 수신 후 2초가 지나면 읽은 Data 를 sendRecvMSRData 로 전달한다.
	 */
	class MSRReaderTask extends AsyncTask<Void, Void, Void>
	{
		private final String TAG = "MSRReadBack";
		private int bufSize;
		/**
		 * Set by TimeChecker on another thread and read here without volatile, so the reader may
		 * see the change late.
		 */
		private boolean exitRead;
		private boolean exitForce;
		private Thread tThread;
		
		public void setExitForce(boolean bForce) { exitForce = bForce; }
		
		public MSRReaderTask()
		{
			// 384 bytes is the default capacity for one collected MSR record.
			this(384);
		}
		
		public MSRReaderTask(int bufSize)
		{
			this.bufSize = bufSize;
		}
		
		class TimeChecker implements Runnable
		{
			final String TAG = "TimeChecker";
			long startTime;
			
			public TimeChecker()
			{
				startTime = System.currentTimeMillis();
			}
			
			@Override
			public void run() 
			{
				boolean bSuccess = true;
				while(bSuccess)
				{
					try 
					{
						// The 2000 ms window starts at the first byte received; everything read
						// within it counts as one record.
						if(System.currentTimeMillis() - startTime > 2000)
						{
							// exitRead must be set before the status request goes out, so the read
							// woken by the reply sees it and stops.
							exitRead = true;							
							// 상태 확인 요청을 보내 대기 중인 읽기를 깨운다.
							sendMSRStatusCheck();
							bSuccess = false;
						}
						Thread.sleep(25);
					} 
					catch (Exception e) 
					{
						Log.e(TAG, "run() :" + e.getMessage());
						break;
					}
				}
			}
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			int sendLength;
			byte[] readMSR;
			try 
			{
				do
				{
					// Cleared for each record; only a record ended by TimeChecker is passed to
					// sendRecvMSRData.
					exitRead = false;
					readMSR = new byte[bufSize];
					// Blocks until exitRead or exitForce is set and another read returns. A stream
					// error or the stream's end ends the whole task.
					sendLength = readWaitBlock(readMSR);
					if(exitRead)
					{
						sendRecvMSRData(readMSR, sendLength);					
						Log.d(TAG, "exitRead" );
					}
				}while(!exitForce);
			} 
			catch (IOException e) 
			{
				Log.e(TAG, "doInBackground() " + e.getMessage());
			}
			return null;
		} 
 		
		protected int readWaitBlock(byte[] readMSR) throws IOException 
		{
			InputStream mIS = PortMediator.getInstance().getIs();
			int read;
			int loc = 0;
			boolean launchedCheck = true;
			do
			{
				byte[] readBuffer = new byte[256];
	            read = mIS.read(readBuffer);
	            // The end of the stream ends the whole task, as a stream error does.
	            if(read < 0) exitForce = true;
	            // The chunk that woke the read is thrown away once exit is set, so the status
	            // reply does not end up in card data.
	            if(exitRead || exitForce) break;
	            if(read > 0)
	            {
	            	int newLength = loc + read;
	            	if(launchedCheck)
	            	{
	            		launchedCheck = false;
	            		// Only one timer runs at a time; a timer still running from an earlier
	            		// record is reused, not doubled.
	            		if(tThread == null || !tThread.isAlive())
	            		{
	            			tThread = new Thread(new TimeChecker());
	            			tThread.start();
	            		}
	            	}
	            	// A chunk that would fill or overflow readMSR is dropped completely, not
	            	// trimmed. For example, with 384 bytes and loc 300, a 90-byte chunk is
	            	// skipped.
	            	if(newLength < readMSR.length)
	            	{
	            		System.arraycopy(readBuffer, 0, readMSR, loc, read);
	            		loc += read;
	            	}	            	
	            }
	            Log.d(TAG, "readWaitBlock() reads " + read );
			}while(true);
			Log.d(TAG, "readWaitBlock() All reads " + loc );
			return loc;
		}

	}

}
