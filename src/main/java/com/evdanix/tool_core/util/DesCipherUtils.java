/*
 * Encrypts a message with DES under a key built from the key string, and returns the ciphertext as
 * Base64 text that is then URL-encoded.
 */
package com.evdanix.tool_core.util;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipherUtils {


    public static String encrypt(String message, String key) {
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec takes the first 8 bytes of the UTF-8 key and throws for shorter keys;
            // every failure is rethrown unchecked.
            DESKeySpec desKS = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = skf.generateSecret(desKS);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            return URLEncoder.encode(Base64.encodeToString(cipher.doFinal(message.getBytes()), Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException("", e);
        }
    }

}
