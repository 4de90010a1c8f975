// Stand-in for the Hoin SDK Bluetooth (classic) unit, written from HoinPrinter's calls (mode 1, which no screen
// selects): openBt(), startDiscovery(), cancleDiscovery() and getPairedDevice() go to the device's Bluetooth
// adapter. The stand-in has no Bluetooth printer link: connect reports 1005 (connect failed).
package com.example.hoinprinterlib.module.BleUnit;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.example.hoinprinterlib.module.PrinterCallback;
import com.example.hoinprinterlib.module.PrinterModule;

import java.util.Collections;
import java.util.Set;

public class BleUnit extends PrinterModule {

	private final PrinterCallback mCallback;
	private final BluetoothAdapter mAdapter;

	public BleUnit(Context context, PrinterCallback callback) {
		mCallback = callback;
		mAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void openBt() {
		if (mAdapter != null && !mAdapter.isEnabled()) {
			mAdapter.enable();
		}
	}

	public void startDiscovery() {
		if (mAdapter != null) {
			mAdapter.startDiscovery();
		}
	}

	public void cancleDiscovery() {
		if (mAdapter != null) {
			mAdapter.cancelDiscovery();
		}
	}

	public Set<BluetoothDevice> getPairedDevice() {
		if (mAdapter == null) {
			return Collections.emptySet();
		}
		return mAdapter.getBondedDevices();
	}

	@Override
	public void connect(Object connInfo) {
		super.connect(connInfo);
		if (mCallback != null) {
			mCallback.onError(1005);
		}
	}
}
