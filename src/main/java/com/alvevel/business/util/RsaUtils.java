/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 of X.509-encoded bytes, and
 * returns the ciphertext as Base64 without line breaks. rsaEncrypt gets the key from
 * parsePublicKey, encrypts the plaintext in fixed-size pieces with PKCS#1 v1.5 padding, and
 * concatenates the resulting blocks. Both methods return null when any exception is thrown.
 */
package com.alvevel.business.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用于RSA加密的工具类
 */
public class RsaUtils {
    public static String rsaEncrypt(String origin, String publicKey) {
        try {
            byte[] plaintext = origin.getBytes(Charset.forName("UTF-8"));
            int i = 0;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, parsePublicKey(publicKey));

            int offset = 0;
            byte[] cache;
            // 117 bytes is the PKCS#1 v1.5 payload limit for a 1024-bit key: 128 modulus bytes
            // minus 11 bytes of padding.
            int MAX_ENCRYPT_BLOCK = 117;
            int inputLen = plaintext.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 对数据分段加密
            while (inputLen - offset > 0) {
                if (inputLen - offset > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(plaintext, offset, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(plaintext, offset, inputLen - offset);
                }
                out.write(cache, 0, cache.length);
                i++;
                // Example: 300 bytes are cut at offsets 0, 117 and 234, giving pieces of 117, 117
                // and 66 bytes and three ciphertext blocks. Empty input skips the loop, so no
                // block is produced.
                offset = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();

            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static PublicKey parsePublicKey(String base64ofKey) {
        try {
            byte[] decoded = Base64.decode(base64ofKey, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            KeySpec keySpec = new X509EncodedKeySpec(decoded);
            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
