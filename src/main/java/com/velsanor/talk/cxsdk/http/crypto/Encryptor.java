package com.velsanor.talk.cxsdk.http.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the app key, the Base64 X.509 form of an RSA-1024 public key.
 */
public final class Encryptor {

    // The most that one RSA-1024 block with PKCS#1 padding can hold (128 - 11).
    private static final int BLOCK_SIZE = 117;

    /**
     * Encrypts data.getBytes(charset) in blocks of 117 bytes and returns the concatenated
     * ciphertext in Base64 without line breaks.
     */
    public static String encrypt(String data, String key, String charset) throws Exception {
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] input = data.getBytes(charset);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += BLOCK_SIZE) {
            out.write(cipher.doFinal(input, offset, Math.min(BLOCK_SIZE, input.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
