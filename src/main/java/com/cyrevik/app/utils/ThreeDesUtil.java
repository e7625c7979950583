/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding and returns the result as uppercase
 * hex, and decrypts such hex back to text. Both directions build the key and the IV the same way
 * from KEY's UTF-8 bytes, so text decrypts only under the same KEY. A failure inside the cipher
 * steps prints a stack trace and yields null instead of throwing.
 */
package com.cyrevik.app.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * @purpose ：DES 加密和解密
 */
public class ThreeDesUtil {
	// 同时用作密钥和 IV, 需为 8 字节
	public final static String KEY = "CHANGEME";
	public static final String ALGORITHM = "DES/CBC/PKCS5Padding";

	/**
	 * 加密
	 * 
	 * @param src
	 *            待加密的字符串
	 */
	public static String encrypt(String src) {
		String secrityString = null;
		try {

			// A new Cipher and key are built on each call, so no cipher state is shared between
			// calls.
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			DESKeySpec desKeySpec = new DESKeySpec(KEY.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
			// 生成 key
			IvParameterSpec iv = new IvParameterSpec(KEY.getBytes("UTF-8"));
			// 生成加密参数
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			// 将生成的密钥和加密参数放进Cipher
			byte[] encryptedData = cipher.doFinal(src.getBytes("UTF-8"));
			// Padding rounds the output up to a whole 8-byte block. For example, the 5 bytes of
			// "12345" become 8 bytes, which is 16 hex characters.
			secrityString = hexStr(encryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return secrityString;
	}

	/**
	 * 解密
	 * 
	 * @param mi
	 *            已密内容
	 */
	public static String decrypt(String mi) {
		// Runs outside the try block, so a null argument or a non-hex pair throws to the caller
		// instead of returning null.
		byte[] byteMi = hexByte(mi);
		String retStr = null;
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			DESKeySpec desKeySpec = new DESKeySpec(KEY.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
			IvParameterSpec iv = new IvParameterSpec(KEY.getBytes("UTF-8"));
			cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
			byte[] retByte = cipher.doFinal(byteMi);
			retStr = new String(retByte, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retStr;
	}

	public static String hexStr(byte[] bytes) {
		String hex = "";
		// The mask turns a negative byte such as -10 into 246, which prints as "F6". Without it,
		// %02X would print the sign-extended int as "FFFFFFF6".
		for (int b : bytes) {
			hex += String.format("%02X", b & 0xFF);
		}
		return hex;
	}

	public static byte[] hexByte(String hex) {
		// Each output byte takes two characters, so a trailing odd character is ignored.
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2),
					16);
		}
		return result;

	}

	/**
	 * Manual demo that prints one encrypt result and one decrypt result to standard output.
	 */
	public static void main(String[] args) {
		String szSrc = "12345";
		System.out.println("\ufffd\ufffd\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd\u05b7\ufffd:" + szSrc);
		System.out.println(encrypt(szSrc));
		System.out.println("\ufffd\ufffd\ufffd\u073a\ufffd\ufffd\ufffd\u05b7\ufffd" + decrypt("F698789AE5E20DAE"));
	}

}
