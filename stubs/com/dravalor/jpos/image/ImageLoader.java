// Stand-in for the com.dravalor image loader, written from EPLPrinter's and ESCPOSImage's calls (not reached from
// a screen): imageLoad(path), imageLoadGrayscale(path), getByteArray(Bitmap) and getThresHoldValue(). An image is
// int[x][y] of grey levels 0 (black) to 255 (white); transparent pixels count as white.
package com.dravalor.jpos.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageLoader {

	// null when the file can't be decoded.
	public int[][] imageLoad(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap == null ? null : getByteArray(bitmap);
	}

	public int[][] imageLoadGrayscale(String path) {
		return imageLoad(path);
	}

	public int[][] getByteArray(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[][] image = new int[width][height];
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			bitmap.getPixels(row, 0, width, 0, y, width, 1);
			for (int x = 0; x < width; x++) {
				int p = row[x];
				int grey = (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
				image[x][y] = (p >>> 24) < 128 ? 255 : grey;
			}
		}
		return image;
	}

	// Grey levels below this are printed as black dots.
	public int getThresHoldValue() {
		return 128;
	}
}
