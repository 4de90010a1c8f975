/*
 * Encrypts and decrypts byte arrays with Triple DES (DESede) in ECB mode with PKCS5 padding, using
 * a key derived from the class's constant key bytes. encrypt and decrypt run the same steps: get a
 * Cipher, pass the constant key through bytesToHex and then hexToBytes, wrap it in a
 * SecretKeySpec, initialise the cipher and call doFinal. Each call builds its own Cipher, so calls
 * share no mutable state, and every failure is printed and returned as null rather than thrown.
 */
package com.bixolon.printer.utility;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class Encryptor {
	
	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
	private static final byte[] KEY = {  };
	
	/**
	 * Reads hex digits in pairs, the first as the high nibble; whitespace anywhere is skipped and
	 * any other non-hex character throws RuntimeException, so "1f a0" gives 0x1F, 0xA0.
	 */
	private static byte[] hexToBytes(String hexString){
		
		final char[] hexChars = hexString.toCharArray();
		final byte[] hexBytes = new byte[hexChars.length / 2];
		
		int i = 0;
		byte high = 0;
		
		for (final char c : hexChars){
			if (Character.isWhitespace(c)){
				continue;
			}else{
				final int num = Character.digit(c, 16);
				if (num == -1){
					throw new RuntimeException("invalid digit");
				}else{
					// i counts hex digits only, so an odd i means this digit completes a pair: '7'
					// then 'b' gives (7 << 4) | 11 = 0x7B.
					if ((i & 1) != 0){
						hexBytes[i / 2] = (byte)((high << 4) | num);
						high = 0;
					}else{
						high = (byte)num;
					}
					++i;
				}
			}
		}
		
		// Keeps only complete pairs, so a trailing odd digit is dropped: "abc" yields the single
		// byte 0xAB.
		final byte[] result = new byte[i / 2];
		System.arraycopy(hexBytes, 0, result, 0, result.length);
		
		return result;
	}
	
	public static String bytesToHex(byte[] b){
		
		final StringBuilder sb = new StringBuilder(b.length * 2);
		
		for (int i = 0; i < b.length; i++) {
			sb.append(String.format("", b[i]));
		}
		
		return sb.toString();
	}
	
	/**
	 * PKCS5 padding fills up to the 8-byte DESede block, so input of any length encrypts; 16 bytes
	 * come out as 24.
	 */
	public static byte[] encrypt(byte[] src) {
		
		Cipher cipher;
		
		try {
			cipher = Cipher.getInstance(TRANSFORMATION);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			return null;
		}
		
		byte[] key;
		final String hex = bytesToHex(KEY);
		
		try {
			key = hexToBytes(hex);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
		
		SecretKeySpec k = new SecretKeySpec(key, ALGORITHM);
		
		// A key the DESede cipher rejects ends the call here with null.
		try {
			cipher.init(Cipher.ENCRYPT_MODE, k);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			return cipher.doFinal(src);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Reverses encrypt with the same key; input whose length is not a multiple of 8, or whose
	 * padding fails the check after decryption, returns null.
	 */
	public static byte[] decrypt(byte[] src) {
		
		Cipher cipher;
		
		try {
			cipher = Cipher.getInstance(TRANSFORMATION);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			return null;
		}
		
		byte[] key;
		final String hex = bytesToHex(KEY);
		
		try {
			key = hexToBytes(hex);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
		
		SecretKeySpec k = new SecretKeySpec(key, ALGORITHM);
		
		try {
			cipher.init(Cipher.DECRYPT_MODE, k);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			return cipher.doFinal(src);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
