// Stand-in for the com.dravalor image converter, written from EPLPrinter's and ESCPOSImage's calls (not reached
// from a screen). Converts an int[x][y] grey image (ImageLoader) into 1-bit rows, 8 dots a byte, most significant
// bit first: convertBitImage sets a bit for a dark dot (ESC/POS raster), convertBitImageReverse for a light one,
// convertBitImageEPL clears it for a dark dot (EPL GW). getxL/xH/yL/yH give the last image's byte width and height.
package com.dravalor.jpos.image;

public class MobileImageConverter {

	private int mByteWidth;
	private int mHeight;

	public byte[] convertBitImage(int[][] image, int threshold) {
		return convert(image, threshold, true);
	}

	public byte[] convertBitImageReverse(int[][] image, int threshold) {
		return convert(image, threshold, false);
	}

	public byte[] convertBitImageEPL(int[][] image, int threshold) {
		return convert(image, threshold, false);
	}

	public int getByteWidth(int widthDots) {
		return (widthDots + 7) / 8;
	}

	public int getxL() {
		return mByteWidth & 0xFF;
	}

	public int getxH() {
		return (mByteWidth >> 8) & 0xFF;
	}

	public int getyL() {
		return mHeight & 0xFF;
	}

	public int getyH() {
		return (mHeight >> 8) & 0xFF;
	}

	private byte[] convert(int[][] image, int threshold, boolean darkIsSet) {
		int width = image.length;
		mHeight = width == 0 ? 0 : image[0].length;
		mByteWidth = getByteWidth(width);
		byte[] bits = new byte[mByteWidth * mHeight];
		for (int y = 0; y < mHeight; y++) {
			for (int x = 0; x < width; x++) {
				boolean dark = image[x][y] < threshold;
				if (dark == darkIsSet) {
					bits[y * mByteWidth + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		return bits;
	}
}
