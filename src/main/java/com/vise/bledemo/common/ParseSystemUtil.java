/*
 * Converts between byte arrays, hex text and strings, and supplies XOR masking, random strings and
 * MAC reversal. Hex output is uppercase with two digits per byte, and the hex parsers read
 * characters in pairs.
 */
package com.vise.bledemo.common;

import java.security.SecureRandom;
import java.util.Random;

public class ParseSystemUtil {

    /**
     * 将byte[]字节数组转化为十六进制的String串
     */
    public static String parseByte2HexStr(byte[] bytes) {
        StringBuffer sbBuffer=new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking to 0..255 and zero-padding give two digits per byte, so {0x0A, (byte)0xFF}
            // becomes "0AFF".
            String hex = Integer.toHexString(bytes[i]&0xFF);
            if (hex.length()==1) {
                hex="0"+hex;
            }
            sbBuffer.append(hex.toUpperCase());
        }
        return sbBuffer.toString();
    }

    /**
     * 将十六进制的String串转化为byte[]字节数组
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        // An empty string yields null; an odd length ignores the last char, and a non-hex char
        // throws NumberFormatException. For example "1F" gives 1*16+15 = 31.
        if (hexStr.length()<1) {
            return null;
        }
        byte[] bys=new byte[hexStr.length()/2];
        for (int i = 0; i < hexStr.length()/2; i++) {
            int num1=Integer.parseInt(hexStr.substring(i*2, i*2+1),16);
            int num2=Integer.parseInt(hexStr.substring(i*2+1, i*2+2),16);

            bys[i]=(byte) (num1*16+num2);
        }
        return bys;
    }

    // 利用二进制数据的异或特性，加密与解密都用同一个算法
    public static byte[] encryptXOR(byte[] content, byte[] password) {
        if (content == null || password == null) {
            return null;
        }
        if (content.length != password.length) {
            return null;
        }
        int length = content.length;
        // The content array is changed in place and returned, so the caller's input is
        // overwritten.
        for (int i = 0; i < length; i++) {
            content[i] = (byte) (content[i] ^ password[i]);
        }
        return content;
    }

    /**
     * Hex字符串转字符串
     * @param hexStr 待转换的Hex字符串
     * @return  转换后的字符串
     */
    public static String hexStr2Str(String hexStr) {
        String bytestr = "0123456789ABCDEF";
        char[] hex = hexStr.toCharArray();
        //两个十六进制字符一个字节，所以字节数组长度是字符串长度除以2
        byte[] bytes = new byte[hexStr.length() / 2];
        // Each char is looked up in an uppercase-only table, so input should use uppercase digits
        // as parseByte2HexStr produces; the bytes are then decoded with the default charset.
        for (int i = 0; i < bytes.length; i++) {
            //两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个进制字节
            bytes[i] = (byte) (bytestr.indexOf(hex[2 * i]) * 16 + bytestr.indexOf(hex[2 * i + 1]) & 0xff);
        }
        return new String(bytes);
    }

    /**
     * 　　* 将字符串编码成16进制数字,适用于所有字符（包括中文）
     */
    public static String str2HexStr(String str) {
        //根据默认编码获取字节数组
        byte[] mBtemp = str.getBytes();
        String bt = "0123456789ABCDEF";
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < mBtemp.length; i++) {
            //将字节数组中每个字节拆解成2位16进制整数
            sb.append(bt.charAt((mBtemp[i] & 0xf0) >> 4));
            sb.append(bt.charAt((mBtemp[i] & 0x0f)));
            sb.append(' ');
        }
        // The spaces appended per byte are removed here, giving continuous hex with two chars per
        // byte.
        return sb.toString().replace(" ", "");
    }

    public static byte[] HexString2Bytes(String src) {
        // Always reads exactly 16 hex chars into 8 bytes; a shorter string throws
        // ArrayIndexOutOfBoundsException and extra chars are ignored.
        byte[] ret = new byte[8];
        byte[] tmp = src.getBytes();
        for (int i = 0; i < 8; i++) {
            ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
        }
        return ret;
    }

    public static byte uniteBytes(byte src0, byte src1) {
        byte _b0 = Byte.decode("0x" + new String(new byte[]{src0})).byteValue();
        _b0 = (byte) (_b0 << 4);
        byte _b1 = Byte.decode("0x" + new String(new byte[]{src1})).byteValue();
        // The high nibble sits in the top four bits, so XOR acts as OR: 'A' and '5' give 0xA0 ^
        // 0x05 = 0xA5.
        return (byte) (_b0 ^ _b1);
    }

    public static String getRandomHexStr(int length) {
        // Every random char is ASCII, so the result has 2*length hex chars.
        return str2HexStr(getStringRandom(length)).replace(" ", "");
    }

    public static String getStringRandom(int length) {

        String val = "";
        Random random = new SecureRandom();

        //参数length，表示生成几位随机数
        for (int i = 0; i < length; i++) {
            // Each position is a letter or a digit with equal chance, and a letter is upper or
            // lower case with equal chance.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            //输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) {
                //输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (random.nextInt(26) + temp);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;

    }

    /**
     * 得到倒叙后的蓝牙MAC
     * */
    public static String getAddressUpsidedown(String address){
        // Reverses the order of the colon-separated groups, not the chars within them.
        String[] split = address.split(":");//把蓝牙地址按冒号分割
        int length = split.length;
        StringBuffer macbBuffer = new StringBuffer("");
        for (int i = length; i > 0; i--) {
            macbBuffer.append(split[i-1]);
        }
        return macbBuffer.toString();
    }

}
