// Stand-in for the Hoin SDK callback, written from its callers: implemented in DialogPrintOption, called by the
// units with onState (4/5 Wi-Fi connected/disconnected, 6/7 USB), onError (1005 connect failed, 1006 no USB
// device, 1009 not connected, 1010 no image) and onEvent.
package com.example.hoinprinterlib.module;

public interface PrinterCallback {

	void onState(int state);

	void onError(int error);

	void onEvent(PrinterEvent event);
}
