/*
 * Runs a printer link over a TCP socket on port 9100 through WifiCommunication. connect opens the
 * socket, and link outcomes come back as messages on mHandler, on the main looper. There, message
 * 0 sets mConnected and starts RevMsgThread, which posts each polled byte as REVMSG for the
 * callback. Writes are queued to a dedicated HandlerThread, where arg1 chooses raw bytes or a
 * string, so callers never wait on the socket. destroy stops the reader and closes the link on
 * that send thread once earlier writes are done.
 */
package com.example.hoinprinterlib.module.WifiUnit;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.example.hoinprinterlib.module.PrinterCallback;
import com.example.hoinprinterlib.module.PrinterEvent;
import com.example.hoinprinterlib.module.PrinterModule;
import com.cylaza.wfsdk.WifiCommunication;

public class WifiUnit extends PrinterModule {

    /**
     * Message code for a received byte, used by RevMsgThread and matched in mHandler.
     */
    public static final int REVMSG = 100;

    private PrinterCallback mCallback = null;
    private WifiCommunication mWiFiCom = null;
    // 接收线程
    private RevMsgThread mRevThread = null;
    private boolean mConnected = false;
    /**
     * The send thread reads this when a message is handled, not when it is queued, so a queued
     * string uses the charset from the latest sendMessage call.
     */
    private String mCharSet;

    // 发送线程
    private HandlerThread mSendThread;
    private Handler mSendHandler;

    /**
     * mHandler is already built here, because field initializers run before the constructor body
     * whatever their place in the file.
     */
    public WifiUnit(PrinterCallback callback) {
        mCallback = callback;
        // WiFi 打印
        mWiFiCom = new WifiCommunication(mHandler);
        mSendThread = new HandlerThread("send_wifi_data");
        mSendThread.start();
        // The single send thread handles messages one at a time in queue order, so bytes reach the
        // socket in call order.
        mSendHandler = new Handler(mSendThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // arg1 0 carries a byte array and arg1 1 a String; any other value is ignored.
                if (msg.arg1 == 0) {
                    mWiFiCom.sndByte((byte[]) msg.obj);
                } else if (msg.arg1 == 1) {
                    mWiFiCom.sendMsg(((String) msg.obj), mCharSet);
                }
            }
        };
    }

    @Override
    public void connect(Object obj) {
        super.connect(obj);
        // obj must be a String holding the printer's address; anything else fails this cast.
        String strIPAddress = (String) obj;
        if (mWiFiCom == null) {
            return;
        }

        // Stopping the old reader first keeps two readers from polling the same link.
        if (mConnected) {
            if (mRevThread != null) {
                mConnected = false;
                mRevThread.interrupt();
                mRevThread = null;
            }
        }

        // Returns before the outcome is known; success or failure arrives later on mHandler as
        // message 0 or 2.
        mWiFiCom.initSocket(strIPAddress, 9100);
    }

    @Override
    public void sendData(byte[] data) {
        super.sendData(data);
        if (mWiFiCom == null) {
            return;
        }
        // Checked on the caller's thread at queue time, so a write queued just before a disconnect
        // is still handed to mWiFiCom.
        if (!mConnected) {
            mCallback.onError(1009);
            return;
        }
        Message msg = new Message();
        msg.arg1 = 0;
        msg.obj = data;
        mSendHandler.sendMessage(msg);
    }

    @Override
    public void sendMessage(String message, String charSet) {
        super.sendMessage(message, charSet);
        if (mWiFiCom == null) {
            return;
        }
        if (!mConnected) {
            mCallback.onError(1009);
            return;
        }
        mCharSet = charSet;
        Message msg = new Message();
        msg.arg1 = 1;
        msg.obj = message;
        mSendHandler.sendMessage(msg);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the flag first makes the reader leave its loop even if the interrupt lands
        // outside the sleep.
        mConnected = false;
        if (mRevThread != null) {
            mRevThread.interrupt();
            mRevThread = null;
        }
        // Closed on the send thread, after the writes still queued there, which would otherwise find
        // mWiFiCom null. After that, connect and the send methods return at once; the send thread is not quit.
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWiFiCom != null) {
                    mWiFiCom.close();
                }
                mWiFiCom = null;
            }
        });
    }

    // Link events go to the main looper: a batch print destroys the module (which builds the next
    // one) on its worker thread, where there is no looper.
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mCallback == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // 连接成功
                    mConnected = true;
                    mCallback.onState(4);
                    mRevThread = new RevMsgThread();
                    mRevThread.start();
                    break;
                case 1:
                    // 连接断开
                    mConnected = false;
                    mCallback.onState(5);
                    break;
                case 2:
                    // 连接失败
                    mConnected = false;
                    // A failed connect shows up as an error, not a state change, so callers must
                    // watch both.
                    mCallback.onError(1005);
                    break;
                case 4:
                    // 连接关闭
                    mConnected = false;
                    mCallback.onState(5);
                    break;
                case REVMSG:
                    byte[] data = (byte[]) msg.obj;
                    mCallback.onEvent(new PrinterEvent(4, data));
                    break;
                default:
                    break;
            }
        }
    };

    class RevMsgThread extends Thread {
        // The link this thread reads, kept here because destroy nulls mWiFiCom while the loop may
        // still be running.
        private final WifiCommunication mCom = mWiFiCom;

        @Override
        public void run() {
            try {
                while (mConnected) {
                    int rs = mCom.revByte();
                    // A failed read posts message 5, which mHandler has no case for, so the
                    // default branch drops it and polling goes on.
                    if (rs != -1) {
                        Message message = new Message();
                        message = mHandler.obtainMessage(REVMSG);
                        message.obj = new byte[]{(byte) rs};
                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message = mHandler.obtainMessage(5);
                        mHandler.sendMessage(message);
                    }
                    // Paces the poll and is where an interrupt from connect or destroy ends the
                    // thread through the catch below.
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
