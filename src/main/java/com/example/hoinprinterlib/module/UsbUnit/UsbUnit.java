/*
 * Links the library to a USB printer through UsbController. connect closes any earlier controller,
 * stops the old reader and picks the first device found among five fixed ID pairs. It then either
 * asks for permission or, if permission is already held, posts message 0 itself. Message 0 sets
 * mConnected and starts RevMsgThread, which polls one byte every 20 ms. sendData and sendMessage
 * write on the caller's thread, and destroy stops the reader and closes the controller.
 */
package com.example.hoinprinterlib.module.UsbUnit;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.hoinprinterlib.module.PrinterCallback;
import com.example.hoinprinterlib.module.PrinterEvent;
import com.example.hoinprinterlib.module.PrinterModule;
import com.example.hoinprinterlib.utils.DebugLog;
import com.cylaza.usbsdk.UsbController;

/**
 * Printer link over USB; state changes arrive as messages 0 and 1 on mHandler, which come from
 * UsbController and from connect itself, and received bytes as message 100.
 */
public class UsbUnit extends PrinterModule {

    private UsbController mUsbCtrl = null;
    private UsbDevice mDevice = null;
    /**
     * Shared by the handler and RevMsgThread: it is the reader's loop condition, so clearing it
     * ends the loop after the current sleep.
     */
    private boolean mConnected = false;
    private PrinterCallback mCallback = null;
    private Context mContext = null;
    private RevMsgThread mRevThread = null;
    // 这里定义了要检查的 USB 设备的 vendor ID 和 product ID。
    // 这些值将被用来寻找与打印机相对应的 USB 设备。
    private int[][] u_infor;

    public UsbUnit(Context context, PrinterCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Runs on the looper of the thread that builds the UsbUnit, because field initializers run
     * during construction.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // With no callback every message is dropped, so mConnected never turns true and no
            // reader starts.
            if (mCallback == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Usb连接成功
                    mCallback.onState(6);
                    mConnected = true;
                    // A new reader is started for each message 0.
                    mRevThread = new RevMsgThread();
                    mRevThread.start();
                    break;
                case 1:
                    // Usb断开
                    mCallback.onState(7);
                    mConnected = false;
                    // The reference is dropped without interrupting; the old thread ends on its
                    // next check of mConnected.
                    mRevThread = null;
                    break;
                case 100:
                    mCallback.onEvent(new PrinterEvent(4, (byte[]) msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void connect(Object obj) {
        super.connect(obj);
        // Closes the previous controller before replacing it, so only one is live.
        if (mUsbCtrl != null) {
            // 取消上次 USB 命令连接
            mUsbCtrl.close();
        }
        mUsbCtrl = new UsbController(mContext, mHandler);
        // The table is rebuilt on each connect, and row order sets priority: the first pair that
        // getDev resolves wins.
        u_infor = new int[5][2];
        u_infor[0][0] = 1110;
        u_infor[0][1] = 2056;
        u_infor[1][0] = 7344;
        u_infor[1][1] = 3;
        u_infor[2][0] = 1155;
        u_infor[2][1] = 22336;
        u_infor[3][0] = 1171;
        u_infor[3][1] = 34656;
        u_infor[4][0] = 1137;
        u_infor[4][1] = 85;
        // Clearing the flag and interrupting wakes the old reader from its sleep and ends its loop
        // before a new device is chosen.
        if (mConnected) {
            if (mRevThread != null) {
                mConnected = false;
                mRevThread.interrupt();
                mRevThread = null;
            }
        }
        // mDevice is overwritten on each try and stays null if none of the five pairs matches.
        for (int i = 0; i < 5; i++) {
            mDevice = mUsbCtrl.getDev(u_infor[i][0], u_infor[i][1]);
            if (mDevice != null) break;
        }

        if (mDevice != null) {
            // When permission is requested, connect posts nothing; a later message on mHandler has
            // to move the state.
            if (!mUsbCtrl.isHasPermission(mDevice)) {
                mUsbCtrl.getPermission(mDevice);
            } else {
                DebugLog.LogD("obtaining USB device access permissions success");
                // Posting, rather than calling the handler directly, runs the state change on the
                // handler's looper after connect returns.
                Message msg = mHandler.obtainMessage(0);
                mHandler.sendMessage(msg);
            }
        } else {
            if (mCallback == null) {
                return;
            }
            // Reported only when a callback exists.
            mCallback.onError(1006);
        }
    }

    @Override
    public void sendData(byte[] data) {
        super.sendData(data);
        // With no device or no permission the data is dropped with no error; error 1009 comes only
        // when permission holds but the link is down.
        if (checkUsbPermission()) {
            if (!mConnected) {
                mCallback.onError(1009);
                return;
            }
            mUsbCtrl.sendByte(data, mDevice);
        }
    }

    @Override
    public void sendMessage(String message, String charSet) {
        super.sendMessage(message, charSet);
        if (checkUsbPermission()) {
            if (!mConnected) {
                mCallback.onError(1009);
                return;
            }
            mUsbCtrl.sendMsg(message, charSet, mDevice);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        mConnected = false;
        if (mRevThread != null) {
            mRevThread.interrupt();
            mRevThread = null;
        }
        if (mUsbCtrl != null) {
            mUsbCtrl.close();
        }
        mUsbCtrl = null;
        // Reported directly, not through mHandler, so it fires even while messages are still
        // queued.
        mCallback.onState(7);
    }

    /**
     * 检查 Usb 权限工具
     */
    private boolean checkUsbPermission() {
        // 检查权限
        if (mDevice != null) {
            return mUsbCtrl.isHasPermission(mDevice);
        }
        return false;
    }

    class RevMsgThread extends Thread {
        @Override
        public void run() {
            try {
                while (mConnected) {
                    byte rs = mUsbCtrl.revByte(mDevice);
                    // A read of -1 is not forwarded; one byte per pass plus the 20 ms sleep gives
                    // at most about 50 bytes a second.
                    if (rs != -1) {
                        Message message = new Message();
                        // Each byte received goes to the callback as a one-byte event, as over Wi-Fi.
                        message = mHandler.obtainMessage(100);
                        message.obj = new byte[]{rs};
                        mHandler.sendMessage(message);
                    }
                    // The interrupt from connect or destroy usually lands here, and the catch
                    // below ends the thread.
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
