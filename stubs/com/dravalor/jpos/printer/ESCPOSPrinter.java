// Stand-in for the com.dravalor ESC/POS printer, written from DialogPrintOption's calls (brand 0, "세우"):
// printerSts(), printText, printAndroidFont, lineFeed, printBarCode and cutPaper. Each call writes its ESC/POS
// bytes straight to the socket of the connected WiFiPort, in call order, and throws IOException when no printer
// is connected or the write fails.
package com.dravalor.jpos.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dravalor.port.android.WiFiPort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ESCPOSPrinter {

	private static final int ESC = 0x1B;
	private static final int GS = 0x1D;
	// The one symbology the app passes (110), for order numbers ending in Code 39's '*': sent as GS k 69 (CODE39).
	private static final int CODE39 = 110;

	private final String mCharset;

	public ESCPOSPrinter(String charset) {
		mCharset = charset;
	}

	// 0 = ready while a printer is connected. The stand-in asks the printer nothing, so no paper or cover state
	// (4, 16, 32) is ever reported.
	public int printerSts() throws IOException {
		port();
		return 0;
	}

	// alignment: ESC a (0 left, 1 centre, 2 right); attribute: the ESC ! print-mode byte; size: the GS ! size byte.
	// Then the text in the printer's charset.
	public void printText(String data, int alignment, int attribute, int size) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { ESC, 'a', (byte) alignment, ESC, '!', (byte) attribute, GS, '!', (byte) size });
		out.write(data.getBytes(mCharset));
		send(out.toByteArray());
	}

	// Draws the text (wrapped to width dots, text size in pixels, alignment 0 left, 1 centre, 2 right) black on
	// white and sends it as one raster image: ESC a 0, then GS v 0 with the image's byte width and height.
	public void printAndroidFont(String data, int width, int size, int alignment) throws IOException {
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(size);
		Layout.Alignment align = alignment == 1 ? Layout.Alignment.ALIGN_CENTER
				: alignment == 2 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
		StaticLayout layout = new StaticLayout(data, paint, width, align, 1.0f, 0.0f, false);
		int height = Math.max(layout.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		layout.draw(new Canvas(bitmap));

		int byteWidth = (width + 7) / 8;
		byte[] cmd = new byte[11 + byteWidth * height];
		cmd[0] = ESC; cmd[1] = 'a'; cmd[2] = 0;
		cmd[3] = GS; cmd[4] = 'v'; cmd[5] = '0'; cmd[6] = 0;
		cmd[7] = (byte) (byteWidth & 0xFF); cmd[8] = (byte) (byteWidth >> 8);
		cmd[9] = (byte) (height & 0xFF); cmd[10] = (byte) (height >> 8);
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			bitmap.getPixels(row, 0, width, 0, y, width, 1);
			for (int x = 0; x < width; x++) {
				int p = row[x];
				int grey = (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
				if ((p >>> 24) >= 128 && grey < 128) {
					cmd[11 + y * byteWidth + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		send(cmd);
	}

	// ESC d n: print and feed n lines.
	public void lineFeed(int lines) throws IOException {
		send(new byte[] { ESC, 'd', (byte) lines });
	}

	// GS h height, GS w module width, GS H text position (0 none, 1 above, 2 below, 3 both), ESC a alignment,
	// then GS k 69 n with the data bytes as given.
	public void printBarCode(String data, int symbology, int height, int width, int alignment, int textPosition)
			throws IOException {
		if (symbology != CODE39) {
			throw new IllegalArgumentException("barcode symbology " + symbology + " is not known to the stand-in");
		}
		byte[] code = data.getBytes("US-ASCII");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { GS, 'h', (byte) height, GS, 'w', (byte) width, GS, 'H', (byte) textPosition,
				ESC, 'a', (byte) alignment, GS, 'k', 69, (byte) code.length });
		out.write(code);
		send(out.toByteArray());
	}

	// GS V 0: full cut.
	public void cutPaper() throws IOException {
		send(new byte[] { GS, 'V', 0 });
	}

	private OutputStream port() throws IOException {
		OutputStream os = WiFiPort.getInstance().getOs();
		if (os == null) {
			throw new IOException("printer not connected");
		}
		return os;
	}

	private void send(byte[] bytes) throws IOException {
		OutputStream os = port();
		os.write(bytes);
		os.flush();
	}
}
