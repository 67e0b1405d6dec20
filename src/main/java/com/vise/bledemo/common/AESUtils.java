/*
 * Provides hex-string AES encryption and CRC-8 checksums for device commands. encrypt and
 * get2CRCStr take hex text and decode it with ParseSystemUtil, and the CRC helpers all use the
 * reflected polynomial 0x8C with a zero start value, returning lowercase two-digit hex.
 */
package com.vise.bledemo.common;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

	/**
	 * Key and data are hex strings; PKCS5 always appends padding, so 16 data bytes become 32
	 * cipher bytes (64 hex chars) and the substring keeps the first block's 32 chars. Cipher
	 * exceptions yield an empty string, but an empty key makes the parser return null before the
	 * try.
	 */
	public static String encrypt(String str, String key) {
		byte[] dataToSend = ParseSystemUtil.parseHexStr2Byte(key);
		SecretKeySpec secretKeySpec = new SecretKeySpec(dataToSend, "AES");
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			byte[] encrypted = cipher.doFinal(ParseSystemUtil.parseHexStr2Byte(str));
			String result = ParseSystemUtil.parseByte2HexStr(encrypted);
			return result.substring(0,32);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return "";
	}

	public static int cut_crc8_maxim(byte[] sendData)
	{
		int crc = 0;
		int len = sendData.length;
		int m = 0;
		while (len-->0)
		{
			crc ^= sendData[m++] & 0xFF;
			for (int i = 8; i > 0; --i) {
				if ((crc & 1) == 1) crc = (crc >> 1) ^ 140;
				else crc >>= 1;
			}
		}
		return crc;

	}

	/**
	 * Gives the same result as cut_crc8_maxim; here the sign-extended byte is masked after the XOR
	 * instead of before.
	 */
	public static int FindCRC(byte[] bytes)
	{
		int crc = 0;
		for (int n = 0; n < bytes.length; n++)
		{
			crc = (crc ^ (bytes[n])) & 0xFF;
			for (int i = 0; i < 8; i++)
			{
				if((crc & 0x01)!=0) {
					crc = (crc >> 1) ^ 0x8C;
					crc = crc & 0xFF;
				}
				else {
					crc = crc >> 1;
				}
			}
		}
		return crc & 0xFF;
	}

	/**
	 * Checksums the string's characters in the platform default encoding, not hex-decoded bytes,
	 * and pads values below 0x10 to two digits.
	 */
	public static String str2CRCStr(String str){
		String s = "";
		byte[] bytes = str.getBytes();
		int crc = cut_crc8_maxim(bytes);
		s = Integer.toHexString(crc);
		if (crc < 0x10) {
			s = "0" + s;
		}
		return s;
	}

	// 测试
	public static void main(String[] args){
		String dd = get2CRCStr("7374FC000000000000000000000000000000004A");
		System.out.println("dd:"+dd);
	}

	public static String byte2CRCStr(byte[] bytes){
		String s = "";
		int crc = FindCRC(bytes);
		s = Integer.toHexString(crc);
		if (s.length() == 1) {
			s = "0" + s;
		}else{
			s = s.substring(s.length()-2,s.length());
		}
		return s;
	}

	/**
	 * 获取指令的 CRC码
     */
	public static String get2CRCStr(String str){
		// Only a 40-char hex command (20 bytes) is checked: its last two chars, the CRC slot, are
		// dropped and the CRC covers the first 19 bytes. Any other length returns an empty string.
		String result = "";

		int len = str.length();
		if(len==40){ // 固定长度为40
			String substring = str.substring(0, len -2);
			byte[] bytes = ParseSystemUtil.parseHexStr2Byte(substring);
			result = byte2CRCStr(bytes);
		}

		return result;
	}

	/**
	 * 将byte转为无符号整数
	 * @param b
	 *            要转换的byte字节
	 * @return 转换后的Int数据
	 */
	public static int byteToInt(byte b)
	{
		return (b & 0xff);
	}

}
