/*
 * encrypt and decrypt must be given the same char to derive matching keys. A fresh random IV on
 * every call means the same text encrypts to different output each time. Any failure on either
 * side is logged and becomes an empty string.
 */
package com.mz.mi.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a 128-bit key derived (SHA-256) from the given key; the random IV is stored in
 * front of the cipher text, and the whole is Base64 text.
 */
public class CipherUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String plain, char key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
            return "";
        }
    }

    /** Empty or undecodable text gives "". */
    public static String decrypt(String encrypted, char key) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Input shorter than 16 bytes gives a negative length below and falls into the ""
            // path; a wrong key either fails the padding check the same way or yields unreadable
            // text.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(Arrays.copyOf(in, 16)));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
            return "";
        }
    }

    private static SecretKeySpec secretKey(char key) throws Exception {
        // The char's numeric code is hashed as decimal text, e.g. 'A' becomes "65", and the first
        // 16 bytes of its SHA-256 digest form an AES-128 key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf((int) key).getBytes("UTF-8"));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }
}
