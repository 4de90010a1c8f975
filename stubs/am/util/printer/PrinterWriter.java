// Stand-in for the am.util.printer writer, written from the app's calls (only HoinPrinter.printImage, which nothing
// calls): setAlignCenter(), getImageByte(Bitmap) and getDataAndClose(). Commands are ESC/POS: the image becomes
// GS v 0 raster commands, each of at most `parting` rows; a dot is black where the pixel is opaque and dark.
package am.util.printer;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class PrinterWriter {

	private final int mParting;
	private final int mWidth;
	private final ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();

	PrinterWriter(int parting, int width) {
		mParting = parting > 0 ? parting : 255;
		mWidth = width;
	}

	// ESC a 1: centre what follows.
	public void setAlignCenter() {
		mBuffer.write(0x1B);
		mBuffer.write(0x61);
		mBuffer.write(1);
	}

	public ArrayList<byte[]> getImageByte(Bitmap bitmap) {
		if (bitmap.getWidth() > mWidth) {
			bitmap = Bitmap.createScaledBitmap(bitmap, mWidth, bitmap.getHeight() * mWidth / bitmap.getWidth(), true);
		}
		int width = bitmap.getWidth();
		int byteWidth = (width + 7) / 8;
		ArrayList<byte[]> slices = new ArrayList<byte[]>();
		for (int top = 0; top < bitmap.getHeight(); top += mParting) {
			int rows = Math.min(mParting, bitmap.getHeight() - top);
			byte[] cmd = new byte[8 + byteWidth * rows];
			cmd[0] = 0x1D; cmd[1] = 0x76; cmd[2] = 0x30; cmd[3] = 0;
			cmd[4] = (byte) (byteWidth & 0xFF); cmd[5] = (byte) (byteWidth >> 8);
			cmd[6] = (byte) (rows & 0xFF); cmd[7] = (byte) (rows >> 8);
			int[] pixels = new int[width];
			for (int y = 0; y < rows; y++) {
				bitmap.getPixels(pixels, 0, width, 0, top + y, width, 1);
				for (int x = 0; x < width; x++) {
					int p = pixels[x];
					int grey = (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
					if ((p >>> 24) >= 128 && grey < 128) {
						cmd[8 + y * byteWidth + x / 8] |= (byte) (0x80 >> (x % 8));
					}
				}
			}
			slices.add(cmd);
		}
		return slices;
	}

	// The commands written so far (alignment); closing a byte buffer keeps its content, so a second call returns
	// the same bytes.
	public byte[] getDataAndClose() throws IOException {
		mBuffer.close();
		return mBuffer.toByteArray();
	}
}
