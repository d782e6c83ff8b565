/*
 * Encrypts strings with 3DES. A fresh cipher and key are built from the class constants and UTF-8
 * bytes on each call, so calls share no cipher state.
 */
package com.zalvitix.yfdiy.security;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES（DESede/CBC/PKCS5Padding）加密，密钥与向量固定在本类中，结果为Base64文本
 */
public class TripleDES {

    static final String KEY = "yfdiy2020zalvitix3desKey";
    static final String IV = "zalvitix";
    static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    /**
     * 空串原样返回，否则返回加密后的Base64文本
     */
    public static String encryptIfNotEmptyStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            Charset utf8 = Charset.forName("UTF-8");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key text gives the 24 bytes DESede needs, and the IV text gives 8 bytes, one
            // 3DES block, as CBC requires.
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY.getBytes(utf8))),
                    new IvParameterSpec(IV.getBytes(utf8)));
            // Padding fills to whole 8-byte blocks, so a 5-byte input gives 8 bytes and 12 Base64
            // characters. NO_WRAP keeps the result on one line.
            return Base64.encodeToString(cipher.doFinal(str.getBytes(utf8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
