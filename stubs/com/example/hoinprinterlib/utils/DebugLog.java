// Stand-in for the Hoin SDK debug log, written from its callers (HoinPrinter.printImage, UsbUnit): LogD(String)
// writes a debug line to the Android log.
package com.example.hoinprinterlib.utils;

import android.util.Log;

public class DebugLog {

	public static void LogD(String msg) {
		Log.d("HoinPrinter", msg);
	}
}
