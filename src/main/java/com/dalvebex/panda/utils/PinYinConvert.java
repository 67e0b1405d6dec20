/*
 * Classifies a string by its first character and derives a single upper-case index letter from it.
 * Chinese characters are converted with pinyin4j, in upper case and without tones.
 */
package com.dalvebex.panda.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.Locale;

/**
 * The initial letter ("jian pin") of a name: the section a contact list sorts and indexes it under.
 */
public class PinYinConvert {

	/** True when the first character is a Chinese character. */
	public static boolean isChinese(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		char c = str.charAt(0);
		// The range 0x4E00 to 0x9FA5 is the common block of CJK unified ideographs. Characters
		// outside it count as not Chinese.
		return c >= 0x4E00 && c <= 0x9FA5;
	}

	/** True when the first character is a Latin letter. */
	public static boolean isEnglish(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		char c = str.charAt(0);
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	/** Upper-case initial of the first character: its pinyin initial if Chinese, the letter otherwise. */
	public static String getChineseJianPin(String str) {
		if (str == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		// Every character is converted, but only the first result is kept. For example, "张三"
		// builds "ZS", and "Z" is returned.
		for (char c : str.toCharArray()) {
			String[] py = null;
			if (c >= 0x4E00 && c <= 0x9FA5) {
				try {
					// For a character with several readings, the first listed reading is used. A
					// conversion error falls back to the character itself.
					py = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (Exception e) {
					py = null;
				}
			}
			if (py != null && py.length > 0 && py[0].length() > 0) {
				sb.append(py[0].charAt(0));
			} else {
				// Non-Chinese characters are upper-cased, so "abc" gives "A", while a digit or
				// symbol comes back unchanged.
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.length() > 0 ? sb.substring(0, 1) : "";
	}

	/** The name's first letter upper-cased, as the Chinese initials are. */
	public static String getEnglishJianPin(String str) {
		if (str == null) {
			return "";
		}
		// Locale.ROOT makes "i" become "I" even on a device set to Turkish.
		return str.length() > 0 ? str.substring(0, 1).toUpperCase(Locale.ROOT) : "";
	}
}
