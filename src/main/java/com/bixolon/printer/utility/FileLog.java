/*
 * Appends tagged, timestamped text lines to one log file in the external storage root, and writes
 * raw byte arrays to separate time-named files there. println checks for a non-empty message and
 * mounted storage, creates the log file when absent, then writeFile opens it in append mode and
 * writes the line built by getLog. Every outcome is reported through return values or printed
 * stack traces, never a thrown exception.
 */
package com.bixolon.printer.utility;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLog {
	
	private static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BixolonPrinterLog.txt";

	public static int println(String tag, String msg) {
		
		// Null or empty messages return -1 without touching storage.
		if (msg == null || msg.length() == 0){
			return -1;
		}

		final String SDCardState = Environment.getExternalStorageState();
		
		if (SDCardState.equals(Environment.MEDIA_MOUNTED) ){
			final File file = new File(PATH);
			
			boolean isSuccess = false;
			
			if (file.exists()){
				isSuccess = writeFile(file, tag, msg);
			}else{
				try {
					// If createNewFile returns false, nothing is written and -1 is returned.
					isSuccess = file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return -1;
				}
				
				if (isSuccess){
					isSuccess = writeFile(file, tag, msg);
				}
			}
			
			if (isSuccess){
				// Returns the message length, not the bytes written: "ok" gives 2 although the
				// line also holds the timestamp, tag and line number.
				return msg.length();
			}else{
				return -1;
			}
		}else{
			return -1;
		}
	}
	
	private static byte[] getLog(String tag, String msg){
		
		final SimpleDateFormat fm = new SimpleDateFormat("",Locale.getDefault());
		final StringBuffer sb = new StringBuffer(fm.format(new Date(System.currentTimeMillis())));

		sb.append(": ").append(tag).append("(");
		// The line number is read from the stack frame at fixed index 2, so adding or removing
		// calls between the caller and this line changes which frame is reported.
		sb.append(Thread.currentThread().getStackTrace()[2].getLineNumber()).append("): ");
		sb.append(msg).append("\n");

		return sb.toString().getBytes();
	}
	
	private static boolean writeFile(File file, String tag, String msg){
		
		FileOutputStream fos;
		
		try {
			fos = new FileOutputStream(file, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		
		try {
			fos.write(getLog(tag, msg));
		} catch (IOException e) {
			e.printStackTrace();
			// The stream is closed on a failed write as well, so the descriptor is released before
			// returning false.
			try {
				fos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return false;
		}
		
		try {
			fos.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * The file name carries the date and time to the second and the stream appends, so two calls
	 * within the same second add to the same file.
	 */
	public static void createBinaryFile(byte[] binaryData) {
		
		final SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		final StringBuilder sb = new StringBuilder(path);
		
		sb.append(fm.format(new Date(System.currentTimeMillis())));
		sb.append(".bin");
		
		final File BinaryFile = new File(sb.toString());
		
		FileOutputStream fos;
		
		try {
			fos = new FileOutputStream(BinaryFile, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		try {
			fos.write(binaryData);
		} catch (IOException e) {
			e.printStackTrace();
			try {
				fos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return;
		}
		
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
