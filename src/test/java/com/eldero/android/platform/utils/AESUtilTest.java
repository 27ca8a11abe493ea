/*
 * Round trips and failures of AESUtil with a 16-character key: the text comes back unchanged, and
 * a bad key length, a null key or the wrong key yield null rather than an exception.
 */
package com.eldero.android.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The login answer rests on this cipher: the portal encrypts, ParserUser decrypts with BaseConfig.KEY. */
public class AESUtilTest {
    /**
     * Sixteen ASCII characters are 16 bytes, the size of an AES-128 key.
     */
    private static final String KEY = "1234567812345678";

    @Test
    public void encryptThenDecryptGivesTheTextBack() throws Exception {
        String json = "{\"member\":{\"result\":\"success\",\"loginname\":\"张三\"}}";
        String sealed = AESUtil.Encrypt(json, KEY);
        assertNotEquals(json, sealed);
        // The Chinese login name checks that UTF-8 text survives encryption and decryption.
        assertEquals(json, new String(AESUtil.Decrypt(sealed, KEY).getBytes("UTF-8"), "UTF-8"));
    }

    @Test
    public void keysOfWrongLengthOrWrongKeyGiveNull() throws Exception {
        // "short" has 5 characters, and Encrypt returns null for it.
        assertNull(AESUtil.Encrypt("x", "short"));
        assertNull(AESUtil.Decrypt("x", null));
        // Text sealed with one 16-character key does not decrypt under another; the result is
        // null.
        assertNull(AESUtil.Decrypt(AESUtil.Encrypt("secret", KEY), "8765432187654321"));
    }
}
