/*
 * Encrypts and decrypts data with the RSA public key from OkhttpUrl.login_rsaPublicKey, converting
 * between strings and Base64 text. base64Encrypted turns a string's bytes into chunked PKCS#1
 * ciphertext and Base64-encodes it without line breaks. base64Decrypt Base64-decodes its input and
 * runs it through chunked RSA decryption with the same public key. Both paths rebuild the key
 * through getPublicKey on every call. Both split their input into fixed-size blocks because one
 * RSA operation handles at most one block.
 */
package com.example;

import android.util.Base64;

import com.example.waterfertilizer.base.OkhttpUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptUtil {

    /**
     * Base64 text of the public key, possibly with line breaks; it is read once, when the class is
     * initialised.
     */
    private static String PublicKey= OkhttpUrl.login_rsaPublicKey;

    /**
     * Removes CR/LF pairs, lone CR and lone LF so the text is one Base64 run, decodes it, and
     * parses the bytes as an X.509 SubjectPublicKeyInfo; text that is not a valid key fails with
     * InvalidKeySpecException or an IllegalArgumentException from Base64.decode.
     */
    private static PublicKey getPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        String publicKeyPEM = PublicKey.replaceAll("\r\n", "");
        publicKeyPEM = publicKeyPEM.replaceAll("\r", "");
        publicKeyPEM = publicKeyPEM.replaceAll("\n", "");

        //base64编码的公钥
        byte[] decoded  = Base64.decode(publicKeyPEM.getBytes(), Base64.DEFAULT);
        PublicKey pubRSA  = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
        return pubRSA;
    }

    /**
     * 用公钥解密 <br>
     * 每次解密的字节数，不超过 MAX_DECRYPT_BLOCK
     *
     * @param data
     *            需解密数据的byte数据
     * @return 解密后的byte型数据
     */
    public static byte[] decryptByRSA1(byte[] data) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException {
        PublicKey pubRSA=getPublicKey();//获取公钥

        // PKCS#1 v1.5 padding in decrypt mode with the public key; each chunk passed to doFinal
        // must be one complete ciphertext block or doFinal throws.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // 解密前设定方式及密钥
        cipher.init(Cipher.DECRYPT_MODE, pubRSA);

        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            // Each doFinal consumes one 256-byte block and offSet moves in whole blocks, e.g. 512
            // input bytes give calls at offsets 0 and 256, then offSet reaches 512 and the loop
            // ends.
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache);
            i++;
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        out.close();
        byte[] decryptedData = out.toByteArray();
        return decryptedData;
    }


    /**
     * base64解码后 rsa解密
     * @param data
     * @return
     */
    public static String base64Decrypt(String data) {
        // The input is turned into bytes with the platform default charset, and the decrypted
        // bytes are turned back into text with the same default below.
        byte[] encryptedData = data.getBytes();
        byte[] curSrcData = new byte[0];
        // Any failure, such as bad Base64 or a ciphertext length that is not a whole number of
        // blocks, is printed and makes the method return null.
        try {
            curSrcData = decryptByRSA1(Base64.decode(encryptedData, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String curDesData =new String(curSrcData);
        return curDesData;
    }

    public static String base64Encrypted(String data) {
        // Starts empty so that if encryption throws, this array is kept and the method returns the
        // Base64 of zero bytes, an empty string, rather than null.
        byte[] encryptedData = new byte[0];
        try {
            encryptedData = encrypted(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

    /**
     * 245 is 256 minus the 11 bytes PKCS#1 v1.5 padding needs, so each plaintext chunk fits one
     * block of a 256-byte (2048-bit) modulus.
     */
    private final static int MAX_ENCRYPT_BLOCK = 245;

    private static byte[] encrypted(byte[]data) throws Exception{
        PublicKey publicKey=getPublicKey();
        Cipher  cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");//加密
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);//初始化
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            // Example: 500 plaintext bytes give chunks of 245, 245 and 10 at offsets 0, 245 and
            // 490; each chunk becomes one full ciphertext block, so a 256-byte modulus yields 768
            // output bytes.
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        out.close();
        byte[] encryptedData = out.toByteArray();
        return encryptedData;
    }

    /**
     * Ciphertext block size used to split input in decryptByRSA1; it matches the 256-byte blocks
     * that encrypting 245-byte chunks produces.
     */
    private static final int MAX_DECRYPT_BLOCK = 256;



}
