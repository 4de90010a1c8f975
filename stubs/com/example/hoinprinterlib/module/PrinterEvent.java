// Stand-in for the Hoin SDK event, written from its callers: WifiUnit and UsbUnit build it as (4, bytes
// received) and DialogPrintOption reads the public event field. The data is kept; the app reads no accessor for it.
package com.example.hoinprinterlib.module;

public class PrinterEvent {

	public int event;
	private final byte[] data;

	public PrinterEvent(int event, byte[] data) {
		this.event = event;
		this.data = data;
	}
}
