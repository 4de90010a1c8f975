// Stand-in for the Hoin SDK utilities, written from HoinPrinter.printImage's call: setImgSize scales a bitmap of
// oldW x oldH to newW x newH.
package com.example.hoinprinterlib.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class LibUtil {

	public static Bitmap setImgSize(Bitmap bitmap, int newW, int newH, int oldW, int oldH) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) newW / oldW, (float) newH / oldH);
		return Bitmap.createBitmap(bitmap, 0, 0, oldW, oldH, matrix, true);
	}
}
