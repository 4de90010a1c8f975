// Stand-in for the com.dravalor USB connection, named in EPLPrinter's instanceof check (not reached from a
// screen). The stand-ins have no USB link, so nothing can be read.
package com.dravalor.port.android;

import java.io.IOException;

public class USBPortConnection extends DeviceConnection {

	@Override
	public int readData(byte[] buffer) throws IOException {
		throw new IOException("no USB printer in the stand-in");
	}
}
