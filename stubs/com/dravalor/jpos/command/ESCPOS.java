// Stand-in for the com.dravalor ESC/POS command builder, written from BaseMSR's calls (not reached from a screen):
// DLE_EOT(n) is DLE EOT n (status request), FS_M(n) is FS M n. The bytes of the card-reader data request are not
// visible from the callers, so msrdataRequest() is empty and sends nothing.
package com.dravalor.jpos.command;

public class ESCPOS {

	public byte[] msrdataRequest() {
		return new byte[0];
	}

	public byte[] FS_M(int n) {
		return new byte[] { 0x1C, 'M', (byte) n };
	}

	public byte[] DLE_EOT(int n) {
		return new byte[] { 0x10, 0x04, (byte) n };
	}
}
