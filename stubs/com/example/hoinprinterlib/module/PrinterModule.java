// Stand-in for the Hoin SDK module base, written from its callers: HoinPrinter calls connect, sendData,
// sendMessage and destroy on it; WifiUnit, UsbUnit and BleUnit override them and call these through super.
// The base holds no link, so its methods do nothing.
package com.example.hoinprinterlib.module;

public abstract class PrinterModule {

	public void connect(Object connInfo) {
	}

	public void sendData(byte[] data) {
	}

	public void sendMessage(String message, String charset) {
	}

	public void destroy() {
	}
}
