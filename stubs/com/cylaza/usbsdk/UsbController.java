// Stand-in for the cylaza USB SDK controller, written from UsbUnit's calls (Hoin mode 2, which no screen selects).
// The stand-in has no USB link: getDev finds no device (so UsbUnit reports 1006), there is never permission,
// nothing is sent, revByte reads -1, and the handler gets no message.
package com.cylaza.usbsdk;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

public class UsbController {

	public UsbController(Context context, Handler handler) {
	}

	public UsbDevice getDev(int vendorId, int productId) {
		return null;
	}

	public boolean isHasPermission(UsbDevice device) {
		return false;
	}

	public void getPermission(UsbDevice device) {
	}

	public void sendByte(byte[] data, UsbDevice device) {
	}

	public void sendMsg(String msg, String charset, UsbDevice device) {
	}

	public byte revByte(UsbDevice device) {
		return -1;
	}

	public void close() {
	}
}
