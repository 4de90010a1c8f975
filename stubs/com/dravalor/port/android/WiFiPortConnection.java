// Stand-in for the com.dravalor Wi-Fi connection, named in EPLPrinter's instanceof check (not reached from a
// screen): reads the printer's reply from the connected WiFiPort.
package com.dravalor.port.android;

import java.io.IOException;
import java.io.InputStream;

public class WiFiPortConnection extends DeviceConnection {

	@Override
	public int readData(byte[] buffer) throws IOException {
		InputStream is = WiFiPort.getInstance().getIs();
		if (is == null) {
			throw new IOException("printer not connected");
		}
		return is.read(buffer);
	}
}
