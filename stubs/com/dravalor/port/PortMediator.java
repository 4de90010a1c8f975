// Stand-in for the com.dravalor port mediator, written from its callers (BaseMSR, BlockingReadStatus(EPL), none
// reached from a screen): getInstance() and getIs(), the input stream of the connected port (the Wi-Fi port, the
// only one the stand-ins have), or null when none is connected.
package com.dravalor.port;

import com.dravalor.port.android.WiFiPort;

import java.io.InputStream;

public class PortMediator {

	private static final PortMediator instance = new PortMediator();

	private PortMediator() {
	}

	public static PortMediator getInstance() {
		return instance;
	}

	public InputStream getIs() {
		return WiFiPort.getInstance().getIs();
	}
}
