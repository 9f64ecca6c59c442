/*
 * Tests two Http_tools helpers that requests depend on. It encrypts with keys generated at runtime
 * and put into OkhttpUrl's static key fields, then decrypts with the matching private keys. It
 * also checks the strict date comparison.
 */
package com.example.manufactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.example.waterfertilizer.base.OkhttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/** The request rules every job rests on: RSA-encrypted fields and the date comparison of sign-up limits. */
@RunWith(RobolectricTestRunner.class)
public class Http_toolsTest {

    @Test
    public void encryptsWithTheConfiguredKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024-bit RSA keys, generated fresh for each run.
        generator.initialize(1024);
        KeyPair login = generator.generateKeyPair();
        KeyPair other = generator.generateKeyPair();
        // The public keys are stored as single-line Base64 (NO_WRAP), the form the OkhttpUrl
        // fields hold.
        OkhttpUrl.login_rsaPublicKey = Base64.encodeToString(login.getPublic().getEncoded(), Base64.NO_WRAP);
        OkhttpUrl.rsaPublicKey = Base64.encodeToString(other.getPublic().getEncoded(), Base64.NO_WRAP);

        // Each helper must use its own key: the login text decrypts only with the login pair, and
        // the other text only with the second pair.
        assertEquals("13800000000", decrypt(Http_tools.login_enccriptData3("13800000000"), login));
        assertEquals("android-1-0-abc", decrypt(Http_tools.enccriptData3("android-1-0-abc"), other));
    }

    @Test
    public void comparesDatesStrictly() {
        // isDateOneBigger1 is true only when the second time is later; equal times and an earlier
        // second time both give false.
        assertTrue(Http_tools.isDateOneBigger1("2024-01-01 10:00", "2024-01-01 10:01"));
        assertFalse(Http_tools.isDateOneBigger1("2024-01-01 10:01", "2024-01-01 10:01"));
        assertFalse(Http_tools.isDateOneBigger1("2024-01-02 10:00", "2024-01-01 10:01"));
    }

    private static String decrypt(String base64, KeyPair pair) throws Exception {
        // Decrypts with PKCS#1 padding, so the helpers' ciphertext must use the same padding.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
    }
}
