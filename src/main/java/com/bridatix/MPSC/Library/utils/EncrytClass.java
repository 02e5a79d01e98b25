/*
 * Wraps a string in Base64, AES-encrypts those Base64 characters with a fixed key, and
 * Base64-encodes the ciphertext; decrypt undoes the three steps in reverse order.
 */
package com.bridatix.MPSC.Library.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncrytClass {

    private static final String key = "YOUR_AES_KEY_16B";

    public String encrypt(String password) throws Exception {
        String strkey = "";
        // Null or empty input skips the cipher entirely and returns an empty string.
        if (password != null && !TextUtils.equals(password, "")) {
            String s = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
            SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, sks);
            strkey = Base64.encodeToString(cipher.doFinal(s.getBytes()), Base64.DEFAULT);

        }
        return strkey;
    }

    public String decrypt(String encodedPassword) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");
        cipher.init(Cipher.DECRYPT_MODE, sks);
        byte[] decrypt = cipher.doFinal(Base64.decode(encodedPassword.getBytes(), Base64.DEFAULT));
        String s = new String(decrypt);
        // The decrypted bytes are the inner Base64 text, so a second decode is needed to recover
        // the original string.
        return new String(Base64.decode(s, Base64.DEFAULT));
    }

}
