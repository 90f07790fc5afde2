package com.velsanor.talk.cxsdk.http.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of the platform's and the CX app's answers.
 */
public final class Decryptor {

    /**
     * data is Base64 of AES/ECB/PKCS5Padding ciphertext; key is 16 characters, used as UTF-8 bytes.
     */
    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }
}
