/*
 * Converts strings to and from Base64 text, encoding from the string's UTF-8 bytes.
 */
package com.galletor.inkzone.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {
    /**
     * base64加密字符串
     */
    public static String encryptStr(String str){
        // Base64.DEFAULT wraps long output into lines and ends it with a newline, so the result
        // can contain line breaks.
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * base64解密字符串
     */
    public static String decryptStr(String str){
        byte[] decode = Base64.decode(str.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        return new String(decode);
    }
}
