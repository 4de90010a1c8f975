/*
 * Builds EPL command text in a StringBuffer and hands it to a RequestQueue as bytes in the chosen
 * character set. Each drawing method appends one command, queues the whole buffer and clears it,
 * so the buffer only holds text between an append and the next queueing. setupPrinter queues the
 * page setup ending in "N", the drawing methods queue label content, and endPage queues "P" with
 * the copy count and can poll the printer status through readByteData. Bitmaps and text drawn with
 * Android fonts become bit images, queued as a "GW" header, the raw image bytes and a CRLF. Reads
 * go to a blocking status reader when no connection was given, else to the connection.
 */
package com.dravalor.jpos.printer;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dravalor.jpos.image.ImageLoader;
import com.dravalor.jpos.image.MobileImageConverter;
import com.dravalor.jpos.request.BlockingReadStatusEPL;
import com.dravalor.jpos.request.RequestQueue;
import com.dravalor.port.android.DeviceConnection;
import com.dravalor.port.android.USBPortConnection;
import com.dravalor.port.android.WiFiPortConnection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EPLPrinter {
	/**
	 * Ends every command line; addTokenLast appends it after the last parameter of a command.
	 */
	private static final String CRLF = "\r\n";
	/**
	 * Separates parameters within a command; addTokenComma appends it after each value, so the
	 * final value of a command goes through addTokenLast instead.
	 */
	private static final String COMMA = ",";
	private final String TAG = "EPLChecker";
	/**
	 * Holds the command text being built; clearBuffer replaces it with a new buffer after each
	 * successful queueing rather than emptying it in place.
	 */
	private StringBuffer stringBuffer;
	/**
	 * Receives the bracketed GS1 text built by printGS1; a new buffer is made on each call that
	 * needs bracketing.
	 */
	private StringBuffer gs1Buffer;
	private RequestQueue requestQueue;
	private GS1Command gs1cmd;
	/**
	 * Encoding used by every getBytes call that turns buffered text into queued bytes; setCharSet
	 * changes it for later calls only.
	 */
	private String charSet;
	private static final String defaultCharset = "ISO-8859-1";		
	/**
	 * Used only when reading: passed to the blocking status reader when there is no connection,
	 * and set on a USB connection before each read.
	 */
	private int blockingTimeout = 2000;
	/**
	 * Stays null with the constructors that take no connection, which routes reads through
	 * BlockingReadStatusEPL.
	 */
	private DeviceConnection connection;
	/**
	 * value and iMin are scratch fields reused by setupPrinter for each checked parameter and for
	 * the lower bound of the caption height; they carry no meaning between calls.
	 */
	private int value;
	private int iMin;		
	
	public EPLPrinter() {
		this(defaultCharset);
	}

	public EPLPrinter(DeviceConnection connection) {
		this(defaultCharset, connection);
	}

	/**
	 * Takes the queue from RequestQueue.getInstance and leaves connection null, so reads go
	 * through a new BlockingReadStatusEPL each time.
	 */
	public EPLPrinter(String charSet) {
		// clearBuffer must run before any token is added, since stringBuffer starts out null.
		clearBuffer();
		this.charSet = charSet;
		requestQueue = RequestQueue.getInstance();
		gs1cmd = GS1Command.getInstance();
	}

	/**
	 * Queues requests on the connection's own queue and keeps the connection for reads; a null
	 * connection throws NullPointerException at getQueue.
	 */
	public EPLPrinter(String charSet, DeviceConnection connection) {
		clearBuffer();
		this.charSet = charSet;
		requestQueue = connection.getQueue();
		this.connection = connection;
		gs1cmd = GS1Command.getInstance();
	}

	public void setCharSet(String encoding) {
		charSet = encoding;
	}

	private void clearBuffer() {
		stringBuffer = new StringBuffer();
	}

	private StringBuffer getBuffer() {
		return stringBuffer;
	}

	/**
	 * The two addTokenLast overloads close a command line; the int form writes the decimal value.
	 */
	private void addTokenLast(String keyword) {
		stringBuffer.append(keyword);
		stringBuffer.append(CRLF);
	}

	private void addTokenLast(int value) {
		stringBuffer.append(value);
		stringBuffer.append(CRLF);
	}

	/**
	 * Writes a value followed by a comma, so each command is built as a letter code, comma-ended
	 * values, and a last value closed by addTokenLast.
	 */
	private void addTokenComma(String keyword) {
		stringBuffer.append(keyword);
		stringBuffer.append(COMMA);
	}

	private void addTokenComma(int value) {
		stringBuffer.append(value);
		stringBuffer.append(COMMA);
	}

	/**
	 * Appends with no separator; used for command letters, the opening quote and the quoted data
	 * itself, which goes in as given.
	 */
	private void addTokenString(String data) {
		stringBuffer.append(data);
	}
	
	/**
	 * With no connection a new BlockingReadStatusEPL is made per call; a WiFi connection is read
	 * directly; a USB connection first gets blockingTimeout set. Any other connection type reads
	 * nothing and returns -1. Otherwise the count from the chosen read is returned.
	 */
	private int readByteData(byte[] data) throws IOException, InterruptedException {
		if (connection == null) {
			BlockingReadStatusEPL status = new BlockingReadStatusEPL(blockingTimeout);
			return status.readData(data);
		} else {
			if (connection instanceof WiFiPortConnection) {
				return connection.readData(data);
			} else if (connection instanceof USBPortConnection) {
				connection.setDevTimeout(blockingTimeout);
				return connection.readData(data);
			}
			return -1;
		}	
	}  

	/**
	 * write and sendByte both queue the bytes unchanged and differ only in the boolean passed to
	 * addRequest.
	 */
	public void write(byte[] data) {
		requestQueue.addRequest(data, true);
	}


	public void sendByte(byte[] data) { 
		requestQueue.addRequest(data, false);
	}

	/**
	 * Reads into data through readByteData and returns that path's count, -1 for an unsupported
	 * connection type.
	 */
	public int receiveByte(byte[] data) throws IOException, InterruptedException { 
		return readByteData(data);  	
	}

	/**
	 * Every parameter is checked before anything is appended, so a rejected call returns -2 to -9
	 * with nothing queued. The string parameters are parsed with Integer.parseInt, and a
	 * non-numeric one throws NumberFormatException out of the method. Width, height and caption
	 * values are multiplied by 8 to get the numbers written into the commands.
	 */
	public int setupPrinter(String page_width, String page_height, int alignMode, String caption_width, String caption_height, int sensorType, int Mode, int OnOff) {

		// page_width must be 20 to 104; for example "50" gives 400 and "104" gives 832.
		value = Integer.parseInt(page_width);
		if(!(value >= 20 && value <= 104))
			return -2;
		int PageWidth = value * 8;
		
		// page_height must be 10 to 3500; "100" gives PageHeight 800.
		value = Integer.parseInt(page_height);
		if(!(value >= 10 && value <= 3500))
			return -3;
		int PageHeight = value * 8;
		
		value = alignMode;
		if(!(value >= 0 && value <= 2))
			return -4;
	
		// caption_width must be 1 to 12; 3 gives CaptionWidth 24.
		value = Integer.parseInt(caption_width);
		if(!(value >= 1 && value <= 12))
			return -5;
		int CaptionWidth = value * 8;
		
		value = Integer.parseInt(caption_height);
		// A negative caption height passes the range check only when alignMode is 1; for modes 0
		// and 2 the lower bound is 0.
		if (alignMode == 1) iMin = -508;
		else iMin = 0;
		
		if(!(value >= iMin && value <= 508))
			return -6;
		int CaptionHeight = value * 8;
		
		// sensorType 0 to 15 is written as D1 to D16.
		value = sensorType;
		if(!(value >= 0 && value <= 15))
			return -7;
		int SensorType = value + 1;
		
		// Mode 2 to 6 is written as S1 to S5, for example 4 becomes S3.
		value = Mode;
		if(!(value >= 2 && value <= 6))
			return -8;
		int mode = value - 1;
		
		// OnOff 0 emits ZT and 1 emits ZB further down.
		if(!(OnOff >= 0 && OnOff <= 1))
			return -9;
		
		// From here the commands are appended in a fixed order, one per line, and the whole set
		// goes out as one request ending with N.
		addTokenLast("I8,E");
		if (PageWidth > 832)
			addTokenLast("q" + 832);
		else
			addTokenLast("q" + PageWidth);
		
		addTokenLast("S" + mode);
		addTokenLast("WM");
		addTokenLast("D" + SensorType);
		if (OnOff == 0)
			addTokenLast("ZT");
		else
			addTokenLast("ZB");
		
		// The Q line combines page height, caption width and a signed caption offset. With
		// page_height "100" and caption_width 3, mode 0 with caption_height 3 gives Q800,24+24,
		// mode 1 with caption_height -2 gives Q800,B24-16, and mode 2 writes Q1,0 whatever the
		// sizes.
		if(alignMode==0){
			if (CaptionHeight==0)
				addTokenLast("Q" + PageHeight + "," + CaptionWidth);
			else if(CaptionHeight<0){
				addTokenLast("Q" + PageHeight + "," + CaptionWidth + "-" + Math.abs(CaptionHeight));
			}
			else{
				addTokenLast("Q" + PageHeight + "," + CaptionWidth + "+" + CaptionHeight);
			}
		}
		else if(alignMode==1){
			if (CaptionHeight==0)
				addTokenLast("Q" + PageHeight + ",B" + CaptionWidth);
			else if(CaptionHeight<0){
				addTokenLast("Q" + PageHeight + ",B" + CaptionWidth + "-" + Math.abs(CaptionHeight));
			}
			else{
				addTokenLast("Q" + PageHeight + ",B" + CaptionWidth + "+" + CaptionHeight);
			}
		}
		else{
			addTokenLast("Q1,0");
		}
		
		addTokenLast("N");
		
		// An encoding failure is swallowed, the text stays in the buffer, and the method still
		// returns 0.
		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Appends P with the copy count, e.g. 2 gives P2, and queues it as its own request; returns 0
	 * on every path.
	 */
	public int endPage(int copy) {
		addTokenLast("P" + copy);
		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Like endPage(int), but when checkStatus is true it blocks in printerResults and returns that
	 * code; an exception while encoding gives 0.
	 */
	public int endPage(int copy, boolean checkStatus) {
		addTokenLast("P" + copy);
		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
			if (checkStatus == true) {
				return printerResults();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Orientation is given in degrees: 0, 90, 180 and 270 become 0 to 3 and any other value
	 * becomes 0. alignMode 0 writes N, anything else R. For example (10, 20, 90, 1, 1, 3, 0, "AB")
	 * queues A10,20,1,1,1,3,N,"AB" and a CRLF. The data goes between the quotes unchanged.
	 */
	public int printDeviceFont(int x, int y, int orientation, int widthMul, int heightMul, int font, int alignMode, String data) {
		if (orientation == 0)
			orientation = 0;
		else if (orientation == 90)
			orientation = 1;
		else if (orientation == 180)
			orientation = 2;
		else if (orientation == 270)
			orientation = 3;
		else
			orientation = 0;
	
		addTokenString("A");
		addTokenComma(x);
		addTokenComma(y);
		addTokenComma(orientation);
		addTokenComma(widthMul);
		addTokenComma(heightMul);
		addTokenComma(font);
		if (alignMode == 0)
			addTokenComma("N");
		else
			addTokenComma("R");
		addTokenString("\"");
		addTokenString(data);
		addTokenLast("\"");

		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Uses the same degree mapping as printDeviceFont. barcodeType is written as given;
	 * printString 0 writes N, anything else B. For example (10, 20, 0, "1", 2, 6, 50, 1, "123")
	 * queues B10,20,0,1,2,6,50,B,"123".
	 */
	public int printBarCode(int x, int y, int orientation, String barcodeType, int narrostWidth, int lowRatioFactor, int height, int printString, String data) {
		
		if (orientation == 0)
			orientation = 0;
		else if (orientation == 90)
			orientation = 1;
		else if (orientation == 180)
			orientation = 2;
		else if (orientation == 270)
			orientation = 3;
		else
			orientation = 0;
	
		addTokenString("B");
		addTokenComma(x);
		addTokenComma(y);
		addTokenComma(orientation);
		addTokenComma(barcodeType);
		addTokenComma(narrostWidth);
		addTokenComma(lowRatioFactor);
		addTokenComma(height);
		
		if(printString == 0)
			addTokenComma("N");
		else
			addTokenComma("B");
		addTokenString("\"");
		addTokenString(data);
		addTokenLast("\"");
		
		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Rejects model outside 0..1 with -2 and errCorrection outside 0..3 with -3 before touching
	 * the buffer. Model 0 or 1 is written as 1 or 2, and errCorrection 0 to 3 as L, M, Q or H.
	 */
	public int printQRCode(int x, int y, int model, int size, int errCorrection,  String data) {

		if (!(model >= 0 && model <= 1))
			return -2;
		model++;
		
		if (!(errCorrection >= 0 && errCorrection <= 3))
			return -3;
		
		String ecString = null;

		switch (errCorrection) {
			case 0:
				ecString = "L";
				break;
			case 1:
				ecString = "M";
				break;
			case 2:
				ecString = "Q";
				break;
			case 3:
				ecString = "H";
				break;
		}

		// Unlike most drawing methods this one clears the buffer first, discarding any text left
		// over from an earlier call. Example: (10, 20, 1, 5, 1, "data") queues
		// b10,20,Q,2,5,M,"data".
		clearBuffer();
		addTokenString("b");
		addTokenComma(x);
		addTokenComma(y);
		addTokenComma("Q");
		addTokenComma(model);
		addTokenComma(size);
		addTokenComma(ecString);
		addTokenString("\"");
		addTokenString(data);
		addTokenLast("\"");
		
		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Maps degrees as printDeviceFont does and clears the buffer first; (10, 20, 90, 4, "X")
	 * queues b10,20,D,1,4,"X".
	 */
	public int printDataMatrix(int x, int y, int orientation, int size, String data) {
		
		if (orientation == 0)
			orientation = 0;
		else if (orientation == 90)
			orientation = 1;
		else if (orientation == 180)
			orientation = 2;
		else if (orientation == 270)
			orientation = 3;
		else
			orientation = 0;
	
		clearBuffer();
		addTokenString("b");
		addTokenComma(x);
		addTokenComma(y);
		addTokenComma("D");
		addTokenComma(orientation);
		addTokenComma(size);
		addTokenString("\"");
		addTokenString(data);
		addTokenLast("\"");
		
		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Only position, columns, rows and the two module sizes vary; the other options are fixed. For
	 * example (10, 20, 3, 4, 2, 6, "data") queues b10,20,P,3,4,s0,c0,f0,x2,y6,l4,t0,o0,"data".
	 */
	public int printPDF417(int x, int y, int col, int row, int width, int height, String data) {
		
		clearBuffer();
		addTokenString("b");
		addTokenComma(x);
		addTokenComma(y);
		addTokenComma("P");
		addTokenComma(col);
		addTokenComma(row);
		addTokenString("s0,c0,f0,x");
		addTokenComma(width);
		addTokenString("y");
		addTokenComma(height);
		addTokenComma("l4,t0,o0");
		addTokenString("\"");
		addTokenString(data);
		addTokenLast("\"");
		
		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Returns the smallest indexOf position over all AIs in the table. Hits at index 0 to 3 are
	 * skipped, so the data before the next AI is at least 4 characters. Because indexOf gives only
	 * the first occurrence, an AI whose first hit is below 4 is not looked for further on. With no
	 * hit, or hits only at 200 or beyond, the whole length is returned and the data runs to the
	 * end.
	 */
	private int SearchNextAi(String str) {
		int minIndex = 200;
		
		for (int i = 0; i < gs1cmd.getAiTotalLength(); i++) {
			int index = str.indexOf(gs1cmd.getAiString(i));

			if (index == 0 || index == -1)
				continue;
			else if (index < 4)
				continue;
			else if (index < minIndex)
				minIndex = index;
		}
		
		if (minIndex == 200)
			return str.length();
		else
			return minIndex;
		
	}
	
	/**
	 * Queues a GS1 DataBar "R" command. If textStr already starts with "[", it is sent as given.
	 * Otherwise the AIs are bracketed here. Returns -1 after more than 20 passes, and in that case
	 * the partly built command is cleared from the buffer.
	 */
	public int printGS1(int x, int y, int width, int barWidth, int height, int ratio, int data, String textStr) {
		// The header written here is bx,y,R,width,0,barWidth,height,ratio,data, followed by the
		// opening quote; the text comes next and the closing quote after it.
		addTokenString("b");
		addTokenComma(x);
		addTokenComma(y);
		addTokenComma("R");
		addTokenComma(width);
		addTokenComma("0");
		addTokenComma(barWidth);
		addTokenComma(height);
		addTokenComma(ratio);
		addTokenComma(data);
		addTokenString("\"");

		String tmpAi;
		String tmpAiData;
		boolean SearchStr;
		String buffer;
		int strLength;
		int cycle = 0;

		// Without leading brackets, wrap each application identifier as "[AI]" followed by its data
		if(textStr.startsWith("[") == false) {
			gs1Buffer = new StringBuffer();

			strLength = textStr.length();
			
			while (strLength > 0) {
				// The first table entry that prefixes the remaining text wins, so table order
				// decides between AIs that share a prefix. Each pass handles at most one AI, since
				// every match ends with the break.
				for (int i = 0; i < gs1cmd.getAiTotalLength(); i++) {
					SearchStr = textStr.startsWith(gs1cmd.getAiString(i));
					if (SearchStr == true) {
						// A data length of 100 selects variable-length handling. Text starting
						// with 91 is the exception: it is taken only when exactly 19 characters
						// remain, as the AI and the next 17 characters; at any other length
						// nothing is consumed and the pass counts toward the limit.
						if (gs1cmd.getAiDataLength(i) == 100) {
							if (textStr.startsWith("91")) {
								if (textStr.length() == 19) {
									tmpAi = textStr.substring(0, gs1cmd.getAiStringLength(i));
									gs1Buffer.append("[" + tmpAi + "]");
							
									// tmpAi and tmpAiData are cut off the front as plain text,
									// so GS1 characters such as ( + * are kept as data.
									textStr = textStr.substring(tmpAi.length());
									tmpAiData = textStr.substring(0, 17);
									gs1Buffer.append(tmpAiData);
						
									textStr = textStr.substring(tmpAiData.length());
									strLength = textStr.length();	
								}
							}
							else {
								tmpAi = textStr.substring(0, gs1cmd.getAiStringLength(i));
								gs1Buffer.append("[" + tmpAi + "]");
							
								textStr = textStr.substring(tmpAi.length());
								// Variable data runs up to the next AI found by SearchNextAi, or
								// to the end. If an AI of length 2 matches and the next AI in the
								// rest starts at index 6, the 6 characters before it become the
								// data.
								tmpAiData = textStr.substring(0, SearchNextAi(textStr));
								gs1Buffer.append(tmpAiData);
								
								textStr = textStr.substring(tmpAiData.length());
								strLength = textStr.length();
							}
						}
						else {
							buffer = textStr.substring(0, gs1cmd.getAiStringLength(i));
							// Fixed-length data: when the text is too short for AI plus data, the
							// rest is appended without brackets and strLength drops to 0, ending
							// the loop. With an AI "01" of data length 14, text "0112345" needs 16
							// characters but has 7, so "0112345" goes out as it is.
							if ((buffer.length() + gs1cmd.getAiDataLength(i)) > textStr.length()) {
								gs1Buffer.append(textStr);
								strLength -= textStr.length();
								break;
							}
							tmpAi = textStr.substring(0, gs1cmd.getAiStringLength(i));
							gs1Buffer.append("[" + tmpAi + "]");
	
							textStr = textStr.substring(tmpAi.length());
							// With AI "01" of data length 14, "0109501101530003" becomes
							// "[01]09501101530003" and nothing is left.
							tmpAiData = textStr.substring(0, gs1cmd.getAiDataLength(i));
							gs1Buffer.append(tmpAiData);
							
							textStr = textStr.substring(tmpAiData.length());
							strLength = textStr.length();
						}
						break;
					}
				}

				// A pass that matches no AI leaves strLength unchanged. The cycle counter is then
				// the only thing that ends the loop, which happens after 21 passes: the partly built
				// command is dropped and -1 returned.
				cycle++;
			
				// The count includes passes that did consume an AI, so text needing 21 or more
				// passes is rejected even when every pass matched.
				if (cycle > 20) {
					clearBuffer();
					return -1;
				}
			}
			addTokenString(gs1Buffer.toString());
		}
		else {
			addTokenString(textStr);
		}
		
		addTokenLast("\"");
		
		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Same as the other printGS1, with alignMode written after data, giving the header
	 * bx,y,R,width,0,barWidth,height,ratio,data,alignMode, and the same bracketing rules.
	 */
	public int printGS1(int x, int y, int width, int barWidth, int height, int ratio, int data, int alignMode, String textStr) {
		addTokenString("b");
		addTokenComma(x);
		addTokenComma(y);
		addTokenComma("R");
		addTokenComma(width);
		addTokenComma("0");
		addTokenComma(barWidth);
		addTokenComma(height);
		addTokenComma(ratio);
		addTokenComma(data);
		addTokenComma(alignMode);
		addTokenString("\"");

		String tmpAi;
		String tmpAiData;
		boolean SearchStr;
		String buffer;
		int strLength;
		int cycle = 0;

		// Without leading brackets, wrap each application identifier as "[AI]" followed by its data
		if(textStr.startsWith("[") == false) {
			gs1Buffer = new StringBuffer();

			strLength = textStr.length();
			
			while (strLength > 0) {
				for (int i = 0; i < gs1cmd.getAiTotalLength(); i++) {
					SearchStr = textStr.startsWith(gs1cmd.getAiString(i));
					if (SearchStr == true) {
						if (gs1cmd.getAiDataLength(i) == 100) {
							if (textStr.startsWith("91")) {
								if (textStr.length() == 19) {
									tmpAi = textStr.substring(0, gs1cmd.getAiStringLength(i));
									gs1Buffer.append("[" + tmpAi + "]");
							
									textStr = textStr.substring(tmpAi.length());
									tmpAiData = textStr.substring(0, 17);
									gs1Buffer.append(tmpAiData);
						
									textStr = textStr.substring(tmpAiData.length());
									strLength = textStr.length();				
								}
							}
							else {
								tmpAi = textStr.substring(0, gs1cmd.getAiStringLength(i));
								gs1Buffer.append("[" + tmpAi + "]");
							
								textStr = textStr.substring(tmpAi.length());
								tmpAiData = textStr.substring(0, SearchNextAi(textStr));
								gs1Buffer.append(tmpAiData);
								
								textStr = textStr.substring(tmpAiData.length());
								strLength = textStr.length();							
							}
						}
						else {
							buffer = textStr.substring(0, gs1cmd.getAiStringLength(i));
							if ((buffer.length() + gs1cmd.getAiDataLength(i)) > textStr.length()) {
								gs1Buffer.append(textStr);
								strLength -= textStr.length();
								break;
							}
							tmpAi = textStr.substring(0, gs1cmd.getAiStringLength(i));
							gs1Buffer.append("[" + tmpAi + "]");
	
							textStr = textStr.substring(tmpAi.length());
							tmpAiData = textStr.substring(0, gs1cmd.getAiDataLength(i));
							gs1Buffer.append(tmpAiData);
							
							textStr = textStr.substring(tmpAiData.length());
							strLength = textStr.length();						
						}
						break;
					}
				}

				// A pass with no matching AI makes no progress. The method drops the partly built
				// command and gives up with -1 after more than 20 passes.
				cycle++;
			
				// As in the other overload, matched passes count too, so text with 21 or more AIs
				// yields -1.
				if (cycle > 20) {
					clearBuffer();
					return -1;
				}
			}
			addTokenString(gs1Buffer.toString());
		}
		else {
			addTokenString(textStr);
		}
		
		addTokenLast("\"");
		
		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Queues LOx,y,width,height, e.g. (0, 100, 400, 3) gives LO0,100,400,3; returns 0 on every
	 * path.
	 */
	public int printLine(int x, int y, int width, int height) {
		
		addTokenString("LO");
		addTokenComma(x);
		addTokenComma(y);
		addTokenComma(width);
		addTokenLast(height);
		
		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Queues LSx,y,end_x,end_y,width with the values written as given and no range check.
	 */
	public int printDiagonalLine(int x, int y, int end_x, int end_y, int width) {
	
		addTokenString("LS");
		addTokenComma(x);
		addTokenComma(y);
		addTokenComma(end_x);
		addTokenComma(end_y);
		addTokenLast(width);
		
		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Queues Xx,y,end_x,end_y,width, e.g. (10, 10, 200, 100, 2) gives X10,10,200,100,2.
	 */
	public int printBox(int x, int y, int end_x, int end_y, int width) {
		
		addTokenString("X");
		addTokenComma(x);
		addTokenComma(y);
		addTokenComma(end_x);
		addTokenComma(end_y);
		addTokenLast(width);
		
		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Returns -1 when ImageLoader gives no image for the path, else 0 after queueing. image.length
	 * goes to getByteWidth as the width and image[0].length is passed as the height.
	 */
	public int printBitmap(String path, int x, int y) throws IOException {
		ImageLoader convertClass = new ImageLoader();
		MobileImageConverter eplClass = new MobileImageConverter();
		byte[] sendData;

		int[][] image = convertClass.imageLoad(path);
		if (image != null) {
			sendData = eplClass.convertBitImageEPL(image, convertClass.getThresHoldValue());
			printGraphicC(eplClass.getByteWidth(image.length), image[0].length, x, y, sendData);
			return 0;
		} else {
			return -1;
		}
	}
	
	/**
	 * Same conversion as the path overload, but with no null check and no return code.
	 */
	public void printBitmap(Bitmap bitmap, int x, int y) throws IOException {
		ImageLoader convertClass = new ImageLoader();
		MobileImageConverter eplClass = new MobileImageConverter();
		byte[] sendData;
	
		int[][] image = convertClass.getByteArray(bitmap);
		sendData = eplClass.convertBitImageEPL(image, convertClass.getThresHoldValue());
		printGraphicC(eplClass.getByteWidth(image.length), image[0].length, x, y, sendData);
	}
	
	/**
	 * Writes GWx,y,width,height ending with a comma and no CRLF, because the image bytes follow
	 * directly; x 0, y 40, width 7, height 30 gives GW0,40,7,30, as the header.
	 */
	private void printGraphicC(int width, int height, int x, int y) {
		addTokenString("GW");
		addTokenComma(x);
		addTokenComma(y);
		addTokenComma(width);
		addTokenComma(height);
		
		try {
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			clearBuffer();
		} catch (Exception e) {
		}
	}	

	/**
	 * The header, the image bytes and a CRLF are queued as three requests in that order, which has
	 * to stay so the bytes follow the header's trailing comma.
	 */
	protected void printGraphicC(int width, int height, int x, int y,
			byte[] imageData) throws java.io.UnsupportedEncodingException {
		printGraphicC(width, height, x, y);
		requestQueue.addRequest(imageData);
		requestQueue.addRequest(CRLF.getBytes());	
		
		clearBuffer();
	}

	/**
	 * Polls once a second: the low 4 bits of the last byte read decide the result. Status 0 ends
	 * the loop and returns 0; otherwise bit 2 gives 4, else bit 1 gives 2, else 8. Any exception
	 * gives -1. For a last byte 0x26 the low bits are 6, bit 0 is clear and 4 is returned.
	 */
	private int printerResults() {
		int status = 0;
		int recdLength = 0;
		byte[] status_buff = new byte[64];

		try {
			status = 0;
			do {
				Thread.sleep(1000);
				recdLength = readByteData(status_buff);
				
				// A read of zero or a negative count keeps the previous status; since status
				// starts at 0, an empty first read ends polling with 0.
				if (recdLength > 0) {
					status = status_buff[recdLength - 1]; 
				}	
				status &= 0x0f;
				
				// Bit 0 set means still busy; keep polling until the status clears
				if ((status & 1) > 0 || (status & 0x0f) <= 0)
					continue;
				if ((status & 4) > 0)
					return 4;
				if ((status & 2) > 0)
					return 2;
				return 8;
			} while((status & 0x0f)!=0);
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}

	/**
	 * Unlike the drawing methods, an unsupported charset is not swallowed here; the
	 * UnsupportedEncodingException reaches the caller.
	 */
	public void write(String data) throws UnsupportedEncodingException {
		requestQueue.addRequest(data.getBytes(charSet), true);
	}
	
	/**
	 * Lays the text out wrapped at the given width, black on a white RGB_565 bitmap as tall as the
	 * layout. alignMode 0, 1 and 2 give normal, centre and opposite alignment; any other value
	 * leaves the layout null and getHeight throws NullPointerException.
	 */
	private Bitmap DravalorDrawText(String text, int width, int size, int alignMode) {
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		textPaint.setStyle(Style.FILL);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(size);
		
		StaticLayout staticLayout = null;
		
		switch (alignMode) {
		case 0: staticLayout = new StaticLayout(text, textPaint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0, false); break;
		case 1: staticLayout = new StaticLayout(text, textPaint, width, android.text.Layout.Alignment.ALIGN_CENTER, 1, 0, false); break;
		case 2: staticLayout = new StaticLayout(text, textPaint, width, android.text.Layout.Alignment.ALIGN_OPPOSITE, 1, 0, false); break;
		default: break;
		}
		
		Bitmap newBitmap = Bitmap.createBitmap(width, staticLayout.getHeight(), Config.RGB_565);
		Canvas canvas = new Canvas(newBitmap);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawPaint(paint);
		
		canvas.save();
		canvas.translate(0, 0);
		staticLayout.draw(canvas);
		canvas.restore();
		
		return newBitmap;
	}

	/**
	 * Same as the plain version, using typeface when it is not null and the paint's default
	 * otherwise.
	 */
	private Bitmap DravalorDrawText(Typeface typeface, String text, int width, int size, int alignMode) {
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		textPaint.setStyle(Style.FILL);
		textPaint.setColor(Color.BLACK);
		if (typeface != null) {
			textPaint.setTypeface(typeface);
		}
		textPaint.setTextSize(size);

		StaticLayout staticLayout = null;
		
		switch (alignMode) {
		case 0: staticLayout = new StaticLayout(text, textPaint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0, false); break;
		case 1: staticLayout = new StaticLayout(text, textPaint, width, android.text.Layout.Alignment.ALIGN_CENTER, 1, 0, false); break;
		case 2: staticLayout = new StaticLayout(text, textPaint, width, android.text.Layout.Alignment.ALIGN_OPPOSITE, 1, 0, false); break;
		default: break;
		}
		
		Bitmap newBitmap = Bitmap.createBitmap(width, staticLayout.getHeight(), Config.RGB_565);
		Canvas canvas = new Canvas(newBitmap);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawPaint(paint);

		canvas.save();
		canvas.translate(0, 0);
		staticLayout.draw(canvas);
		canvas.restore();

		return newBitmap;
	}

	/**
	 * Adds fake bold, a -0.25 horizontal skew for italic and underline on top of the typeface
	 * version; the skew is set to 0 when italic is false.
	 */
	private Bitmap DravalorDrawText(Typeface typeface, boolean bold, boolean italic, boolean underline, String text, int width, int size, int alignMode) {
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		textPaint.setStyle(Style.FILL);
		textPaint.setColor(Color.BLACK);
		if (typeface != null) {
			textPaint.setTypeface(typeface);
		}

		textPaint.setFakeBoldText(bold);
		
		if (italic) {
			textPaint.setTextSkewX(-0.25f);
		} else {
			textPaint.setTextSkewX(0);
		}
	
		textPaint.setUnderlineText(underline);
		textPaint.setTextSize(size);

		StaticLayout staticLayout = null;
		
		switch (alignMode) {
		case 0: staticLayout = new StaticLayout(text, textPaint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0, false); break;
		case 1: staticLayout = new StaticLayout(text, textPaint, width, android.text.Layout.Alignment.ALIGN_CENTER, 1, 0, false); break;
		case 2: staticLayout = new StaticLayout(text, textPaint, width, android.text.Layout.Alignment.ALIGN_OPPOSITE, 1, 0, false); break;
		default: break;
		}
		
		Bitmap newBitmap = Bitmap.createBitmap(width, staticLayout.getHeight(), Config.RGB_565);
		Canvas canvas = new Canvas(newBitmap);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawPaint(paint);

		canvas.save();
		canvas.translate(0, 0);
		staticLayout.draw(canvas);
		canvas.restore();

		return newBitmap;
	}

	/**
	 * Draws the text across the full given width, converts it to a bit image with the loader's
	 * threshold and queues it at x 0 and the given y; the width is not checked here. The other
	 * overloads of this shape differ only in the style flags they pass.
	 */
	public void printAndroidFont(String text, int width, int size, int y, int alignMode) throws IOException {
		Bitmap bitmap = DravalorDrawText(text, width, size, alignMode);
		ImageLoader convertClass = new ImageLoader();
		MobileImageConverter eplClass = new MobileImageConverter();
		byte[] sendData;
		int[][] image = convertClass.getByteArray(bitmap);
		sendData = eplClass.convertBitImageEPL(image, convertClass.getThresHoldValue());
		printGraphicC(eplClass.getByteWidth(image.length), image[0].length, 0, y, sendData);
	}
	
	public void printAndroidFont(Typeface typeface, String text, int width, int size, int y, int alignMode) throws IOException {
		Bitmap bitmap = DravalorDrawText(typeface, text, width, size, alignMode);
		ImageLoader convertClass = new ImageLoader();
		MobileImageConverter eplClass = new MobileImageConverter();
		byte[] sendData;
		int[][] image = convertClass.getByteArray(bitmap);
		sendData = eplClass.convertBitImageEPL(image, convertClass.getThresHoldValue());
		printGraphicC(eplClass.getByteWidth(image.length), image[0].length, 0, y, sendData);
	}

	/**
	 * Italic and underline are passed as false.
	 */
	public void printAndroidFont(Typeface typeface, boolean bold, String text, int width, int size, int y, int alignMode) throws IOException {
		Bitmap bitmap = DravalorDrawText(typeface, bold, false, false, text, width, size, alignMode);
		ImageLoader convertClass = new ImageLoader();
		MobileImageConverter eplClass = new MobileImageConverter();
		byte[] sendData;
		int[][] image = convertClass.getByteArray(bitmap);
		sendData = eplClass.convertBitImageEPL(image, convertClass.getThresHoldValue());
		printGraphicC(eplClass.getByteWidth(image.length), image[0].length, 0, y, sendData);
	}

	/**
	 * Underline is passed as false.
	 */
	public void printAndroidFont(Typeface typeface, boolean bold, boolean italic, String text, int width, int size, int y, int alignMode) throws IOException {
		Bitmap bitmap = DravalorDrawText(typeface, bold, italic, false, text, width, size, alignMode);
		ImageLoader convertClass = new ImageLoader();
		MobileImageConverter eplClass = new MobileImageConverter();
		byte[] sendData;
		int[][] image = convertClass.getByteArray(bitmap);
		sendData = eplClass.convertBitImageEPL(image, convertClass.getThresHoldValue());
		printGraphicC(eplClass.getByteWidth(image.length), image[0].length, 0, y, sendData);
	}

	public void printAndroidFont(Typeface typeface, boolean bold, boolean italic, boolean underline, String text, int width, int size, int y, int alignMode) throws IOException {
		Bitmap bitmap = DravalorDrawText(typeface, bold, italic, underline, text, width, size, alignMode);
		ImageLoader convertClass = new ImageLoader();
		MobileImageConverter eplClass = new MobileImageConverter();
		byte[] sendData;
		int[][] image = convertClass.getByteArray(bitmap);
		sendData = eplClass.convertBitImageEPL(image, convertClass.getThresHoldValue());
		printGraphicC(eplClass.getByteWidth(image.length), image[0].length, 0, y, sendData);
	}

	/**
	 * The width is rounded up to a multiple of 8 dots so every row fills whole bytes. For example,
	 * measured 50.3 gives 6 remainder 2.3, which rounds up to 56, and 48.5 rounds up to 56 too.
	 * Each text line is laid out without alignment, left to right.
	 */
	private Bitmap DravalorDrawText(String text, int width, int size) {
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		textPaint.setStyle(Style.FILL);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(size);
		
		float textWidth = textPaint.measureText(text);
		
		int roundedWidth  = (int)(textWidth / 8);
		float remainder = (textWidth % 8);
		
		if (remainder>0)
			roundedWidth = roundedWidth + 1;
		
		roundedWidth = roundedWidth * 8;
		
		StaticLayout staticLayout = new StaticLayout(text, textPaint, roundedWidth, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0,false);
		
		Bitmap newBitmap = Bitmap.createBitmap(roundedWidth, staticLayout.getHeight(), Config.RGB_565);
		Canvas canvas = new Canvas(newBitmap);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawPaint(paint);
		
		canvas.save();
		canvas.translate(0, 0);
		staticLayout.draw(canvas);
		canvas.restore();
		
		return newBitmap;
	}
	
	/**
	 * Same rounding as the plain version, with typeface applied when not null; a measured width of
	 * 64.0 leaves remainder 0 and stays 64.
	 */
	private Bitmap DravalorDrawText(Typeface typeface, String text, int width, int size) {
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		textPaint.setStyle(Style.FILL);
		textPaint.setColor(Color.BLACK);
		if (typeface != null) {
			textPaint.setTypeface(typeface);
		}
		textPaint.setTextSize(size);

		float textWidth = textPaint.measureText(text);
		
		int roundedWidth  = (int)(textWidth / 8);
		float remainder = (textWidth % 8);
		
		if (remainder>0)
			roundedWidth = roundedWidth + 1;
		
		roundedWidth = roundedWidth * 8;
		
		StaticLayout staticLayout = new StaticLayout(text, textPaint, roundedWidth, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0,false);
		
		Bitmap newBitmap = Bitmap.createBitmap(roundedWidth, staticLayout.getHeight(), Config.RGB_565);
		Canvas canvas = new Canvas(newBitmap);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawPaint(paint);

		canvas.save();
		canvas.translate(0, 0);
		staticLayout.draw(canvas);
		canvas.restore();

		return newBitmap;
	}
	
	/**
	 * Sets style and size before measureText, then rounds the measured width up to a multiple of 8
	 * as the other width-fitting versions do.
	 */
	private Bitmap DravalorDrawText(Typeface typeface, boolean bold, boolean italic, boolean underline, String text, int width, int size) {
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		textPaint.setStyle(Style.FILL);
		textPaint.setColor(Color.BLACK);
		if (typeface != null) {
			textPaint.setTypeface(typeface);
		}
		
		textPaint.setFakeBoldText(bold);
		
		if (italic) {
			textPaint.setTextSkewX(-0.25f);
		} else {
			textPaint.setTextSkewX(0);
		}
	
		textPaint.setUnderlineText(underline);
		textPaint.setTextSize(size);

		float textWidth = textPaint.measureText(text);
		
		int roundedWidth  = (int)(textWidth / 8);
		float remainder = (textWidth % 8);
		
		if (remainder>0)
			roundedWidth = roundedWidth + 1;
		
		roundedWidth = roundedWidth * 8;
		
		StaticLayout staticLayout = new StaticLayout(text, textPaint, roundedWidth, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0,false);
		
		Bitmap newBitmap = Bitmap.createBitmap(roundedWidth, staticLayout.getHeight(), Config.RGB_565);
		Canvas canvas = new Canvas(newBitmap);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawPaint(paint);

		canvas.save();
		canvas.translate(0, 0);
		staticLayout.draw(canvas);
		canvas.restore();

		return newBitmap;
	}

	/**
	 * Draws only as wide as the text, rounded up to 8 dots, and returns -1 without queueing when
	 * that is wider than width. outofBound is width minus the converter's byte width times 8: if
	 * that byte width is 7, width 50 gives 50 - 56 = -6 and the call fails, while width 100 passes
	 * and the image is placed at x, y.
	 */
	public int printAndroidFont(int x, int y, String text, int width, int size) throws IOException {
		Bitmap bitmap = DravalorDrawText(text, width, size);
		ImageLoader convertClass = new ImageLoader();
		MobileImageConverter eplClass = new MobileImageConverter();
		byte[] sendData;
		int[][] image = convertClass.getByteArray(bitmap);
		int outofBound=width-eplClass.getByteWidth(image.length)*8;
		if(outofBound<0)
			return -1;
		sendData = eplClass.convertBitImageEPL(image, convertClass.getThresHoldValue());
		printGraphicC(eplClass.getByteWidth(image.length), image[0].length, x, y, sendData);
		return 0;
	}
	
	/**
	 * Same width check and placement, with the typeface applied.
	 */
	public int printAndroidFont(int x, int y, Typeface typeface, String text, int width, int size) throws IOException {
		Bitmap bitmap = DravalorDrawText(typeface, text, width, size);
		ImageLoader convertClass = new ImageLoader();
		MobileImageConverter eplClass = new MobileImageConverter();
		byte[] sendData;
		int[][] image = convertClass.getByteArray(bitmap);
		int outofBound=width-eplClass.getByteWidth(image.length)*8;
		if(outofBound<0)
			return -1;
		sendData = eplClass.convertBitImageEPL(image, convertClass.getThresHoldValue());
		printGraphicC(eplClass.getByteWidth(image.length), image[0].length, x, y, sendData);
		return 0;
	}

	/**
	 * Same as above, with italic and underline passed as false.
	 */
	public int printAndroidFont(int x, int y, Typeface typeface, boolean bold, String text, int width, int size) throws IOException {
		Bitmap bitmap = DravalorDrawText(typeface, bold, false, false, text, width, size);
		ImageLoader convertClass = new ImageLoader();
		MobileImageConverter eplClass = new MobileImageConverter();
		byte[] sendData;
		int[][] image = convertClass.getByteArray(bitmap);
		int outofBound=width-eplClass.getByteWidth(image.length)*8;
		if(outofBound<0)
			return -1;
		sendData = eplClass.convertBitImageEPL(image, convertClass.getThresHoldValue());
		printGraphicC(eplClass.getByteWidth(image.length), image[0].length, x, y, sendData);
		return 0;
	}
	
	/**
	 * Same as above, with underline passed as false.
	 */
	public int printAndroidFont(int x, int y, Typeface typeface, boolean bold, boolean italic, String text, int width, int size) throws IOException {
		Bitmap bitmap = DravalorDrawText(typeface, bold, italic, false, text, width, size);
		ImageLoader convertClass = new ImageLoader();
		MobileImageConverter eplClass = new MobileImageConverter();
		byte[] sendData;
		int[][] image = convertClass.getByteArray(bitmap);
		int outofBound=width-eplClass.getByteWidth(image.length)*8;
		if(outofBound<0)
			return -1;
		sendData = eplClass.convertBitImageEPL(image, convertClass.getThresHoldValue());
		printGraphicC(eplClass.getByteWidth(image.length), image[0].length, x, y, sendData);
		return 0;
	}
	
	public int printAndroidFont(int x, int y, Typeface typeface, boolean bold, boolean italic, boolean underline, String text, int width, int size) throws IOException {
		Bitmap bitmap = DravalorDrawText(typeface, bold, italic, underline, text, width, size);
		ImageLoader convertClass = new ImageLoader();
		MobileImageConverter eplClass = new MobileImageConverter();
		byte[] sendData;
		int[][] image = convertClass.getByteArray(bitmap);
		int outofBound=width-eplClass.getByteWidth(image.length)*8;
		if(outofBound<0)
			return -1;
		sendData = eplClass.convertBitImageEPL(image, convertClass.getThresHoldValue());
		printGraphicC(eplClass.getByteWidth(image.length), image[0].length, x, y, sendData);
		return 0;
	}
	
	/**
	 * Sends the two bytes 0x1b 0x76, sleeps 100 ms, makes one read of up to 256 bytes and decodes
	 * it with the platform default charset. Returns 1 if the reply contains the first marker
	 * string, else 2 for the second, else 0; no data or any exception gives -1. The first check
	 * wins, so a reply containing both gives 1.
	 */
	public int getModel() {
		byte[] dataBuffer = new byte[256];
		byte[] sendBuffer = new byte[2];
		int dataLen;
		String recData;
		
		sendBuffer[0] = 0x1b;
		sendBuffer[1] = 0x76;

		requestQueue.addRequest(sendBuffer);

		try {
			Thread.sleep(100);
			dataLen = readByteData(dataBuffer);
    		if (dataLen > 0) {
    			recData = new String(dataBuffer, 0, dataLen);
    			if (recData.indexOf("LK-B30") != -1) {
    				return 1;
    			} else if (recData.indexOf("LK-P") != -1) {
					return 2;
				}
    		} else {
    			return -1;
    		}	
		} catch (Exception e) {
			return -1;
		}
		
		return 0;
	}
}
