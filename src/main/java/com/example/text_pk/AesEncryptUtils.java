package com.example.text_pk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Body encoding of the second (text_pk) backend: AES/ECB/PKCS5Padding with the key's UTF-8 bytes
 * (16 bytes for AES-128), the cipher text carried as standard Base64 without line breaks.
 */
public class AesEncryptUtils {

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    public static String aesEncrypt(String content, String key) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String aesDecrypt(String encrypted, String key) throws Exception {
        byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        return new String(data, StandardCharsets.UTF_8);
    }
}
