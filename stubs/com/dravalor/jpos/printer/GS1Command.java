// Stand-in for the com.dravalor GS1 application-identifier table, written from EPLPrinter's calls (not reached
// from a screen): getInstance(), getAiTotalLength(), getAiString(i), getAiStringLength(i), getAiDataLength(i).
// A few common GS1 AIs; as EPLPrinter reads it, a data length of 100 marks a variable-length field.
package com.dravalor.jpos.printer;

public class GS1Command {

	private static final GS1Command instance = new GS1Command();

	private static final String[] AI = { "00", "01", "02", "10", "11", "13", "15", "17", "21", "91" };
	private static final int[] DATA_LENGTH = { 18, 14, 14, 100, 6, 6, 6, 6, 100, 100 };

	private GS1Command() {
	}

	public static GS1Command getInstance() {
		return instance;
	}

	public int getAiTotalLength() {
		return AI.length;
	}

	public String getAiString(int index) {
		return AI[index];
	}

	public int getAiStringLength(int index) {
		return AI[index].length();
	}

	public int getAiDataLength(int index) {
		return DATA_LENGTH[index];
	}
}
