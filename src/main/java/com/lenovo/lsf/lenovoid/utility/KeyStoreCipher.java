/*
 * Keeps an RSA key pair in the Android key store under one fixed alias and uses it to protect a
 * random salt and IV. The salt and IV are stored RSA-encrypted and Base64-encoded in the "keydata"
 * preferences and handed to CryptoHelper as hex strings. initKeyStore has to run first: it loads
 * the static keyStore and creates the key pair if the alias is absent. Until then isKeyAvailable
 * returns false and the RSA methods return empty strings. getSalt and getIv create their value on
 * first use, then decrypt the stored copy and cache it in the singleton. When key creation or
 * decryption fails, clearLegacyData recreates the database tables and removes the stored salt and
 * IV so that fresh ones are made.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.lenovo.lsf.lenovoid.data.DBDataStorage;
import com.lenovo.lsf.lenovoid.data.ReflectionHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCipher {
    /**
     * Static and shared by every instance; null until initKeyStore runs, and each RSA method
     * dereferences it.
     */
    public static KeyStore keyStore = null;
    public static KeyStoreCipher instance = null;
    /**
     * Only isKeyAvailable fills it in and reads it; the other methods use the alias literal or
     * their parameter.
     */
    public static String keyAlias = null;
    /**
     * Per-instance caches of the decrypted hex values; an empty value makes the getter go back to
     * the preferences.
     */
    public String saltValue;
    public String ivValue;

    /**
     * Lazily creates the one shared instance under the class lock, so concurrent first calls get
     * the same object and share its cached salt and IV.
     */
    public static KeyStoreCipher getInstance() {
        synchronized (KeyStoreCipher.class) {
            if (instance == null) {
                instance = new KeyStoreCipher();
            }
            return instance;
        }
    }

    public static boolean isKeyAvailable(Context context) {
        try {
            if (keyAlias == null) {
                keyAlias = "com.lenovo.lsf.keystore_alias";
            }
            // API 28 and up reads the key with getKey, and older levels read the whole
            // PrivateKeyEntry, matching how rsaDecrypt loads the key on each level.
            if (Build.VERSION.SDK_INT >= 28) {
                PrivateKey key = (PrivateKey) keyStore.getKey(keyAlias, null);
                if (key == null) {
                    return false;
                }
            } else {
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
                if (privateKeyEntry == null) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the decrypted hex salt that CryptoHelper turns into PBKDF2 salt bytes; once it is
     * non-empty it is cached and this instance does not read the preference again.
     */
    public String getSalt(Context context) {
        if (TextUtils.isEmpty(saltValue)) {
            SharedPreferences sp = context.getSharedPreferences("keydata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String salt = sp.getString("salt", "");
            if (TextUtils.isEmpty(salt)) {
                // 120 random bytes become a 240-character hex string, which is encrypted as a
                // single RSA PKCS#1 block and so has to fit within one block for the key size in
                // use.
                byte[] bs = new byte[60 * 2];
                SecureRandom random = new SecureRandom();
                random.nextBytes(bs);
                editor.putString("salt", getInstance().rsaEncrypt(CryptoHelper.bytesToHex(bs), "com.lenovo.lsf.keystore_alias"));
                // commit writes to disk before returning, so the stored value is in place before
                // it is read back below.
                editor.commit();
            }
            // An empty result, from rsaDecrypt failing or from an empty stored string, is not
            // cached, so the next call repeats this whole step.
            saltValue = rsaDecrypt(sp.getString("salt", ""), "com.lenovo.lsf.keystore_alias", context);
        }
        return saltValue;
    }

    /**
     * Must run before any method that touches keyStore; load(null) opens the Android key store,
     * which takes no stream or password. Failures are only logged, so keyStore may be set while
     * the key is still missing.
     */
    public void initKeyStore(String keyAlias, Context context) {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            createKeyIfAbsent(keyAlias, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getIv(Context context) {
        if (TextUtils.isEmpty(ivValue)) {
            SharedPreferences sp = context.getSharedPreferences("keydata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            if (TextUtils.isEmpty(sp.getString("iv", ""))){
                String iv = "";
                // 16 bytes matches the AES block size that IvParameterSpec needs for AES/CBC in
                // CryptoHelper; the hex form is 32 characters.
                byte[] bs = new byte[128 / 8];
                SecureRandom random = new SecureRandom();
                random.nextBytes(bs);
                iv = CryptoHelper.bytesToHex(bs);
                editor.putString("iv", getInstance().rsaEncrypt(iv, "com.lenovo.lsf.keystore_alias"));
                editor.commit();
            }
            // Same handling as getSalt: an empty result leaves ivValue empty, so the next call
            // retries.
            ivValue = rsaDecrypt(sp.getString("iv", ""), "com.lenovo.lsf.keystore_alias", context);
        }
        return ivValue;
    }

    /**
     * Creates the key pair only when the alias is missing. API 18 to 22 gets a certificate valid
     * for 10 years, and API 23 and up gets an encrypt/decrypt key with PKCS#1 padding; below API
     * 18 nothing is created.
     */
    private void createKeyIfAbsent(String keyAlias, Context context) {
        if (!"".equals(keyAlias)) {
            try {
                System.currentTimeMillis();
                if (!keyStore.containsAlias(keyAlias)) {
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    end.add(Calendar.YEAR, 10);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(keyAlias).setSubject(new X500Principal("CN=Sample Name, O=Android Authority")).setSerialNumber(BigInteger.ONE).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
                        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                        gen.initialize(spec);
                        gen.generateKeyPair();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        KeyPairGenerator gen = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                        // The key is registered under the literal alias, which is the one
                        // rsaEncrypt, rsaDecrypt and isKeyAvailable look up.
                        gen.initialize(new KeyGenParameterSpec.Builder("com.lenovo.lsf.keystore_alias", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1).build());
                        gen.generateKeyPair();
                    }
                }
            } catch (Exception e) {
                // If generation fails, the stored salt, IV and database tables are reset through
                // clearLegacyData before the error is logged.
                clearLegacyData(context);
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when a salt or IV is stored. It drops and recreates the database tables and
     * removes both preferences, so getSalt and getIv generate new values on their next call with
     * an empty cache.
     */
    public static void clearLegacyData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("keydata", Context.MODE_PRIVATE);
        String salt = sp.getString("salt", "");
        String iv = sp.getString("iv", "");
        if (!TextUtils.isEmpty(salt) || !TextUtils.isEmpty(iv)) {
            DBDataStorage.DatabaseHelper databaseHelper= new DBDataStorage.DatabaseHelper(context);
            try {
                databaseHelper.dropTables(databaseHelper.getReadableDatabase());
                databaseHelper.createTables(databaseHelper.getReadableDatabase());
            } finally {
                databaseHelper.close();
            }
            // apply writes to disk asynchronously, but the in-memory preferences change at once,
            // so a following getSalt already finds no salt.
            sp.edit().remove("iv").remove("salt").apply();
        }
    }

    /**
     * Encrypts data with the RSA public key and returns Base64 text; empty data, an empty alias or
     * any failure gives "" instead of an exception.
     */
    public String rsaEncrypt(String data, String keyAlias) {
        if (!"".equals(keyAlias) && !"".equals(data)) {
            try {
                String encryptedData = "";
                if (data.isEmpty()) {
                    return encryptedData;
                }
                Cipher cipher = null;
                // From API 28 the public key comes from the alias's certificate and the cipher is
                // pinned to the AndroidOpenSSL provider; older levels read the public key from the
                // PrivateKeyEntry's certificate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
                    cipher.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate("com.lenovo.lsf.keystore_alias").getPublicKey());
                } else {
                    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
                    PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                }
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
                cipherOutputStream.write(data.getBytes("UTF-8"));
                // close finishes the cipher, so the ciphertext is in outputStream only after this
                // line.
                cipherOutputStream.close();
                byte[] vals = outputStream.toByteArray();
                // Base64.DEFAULT wraps lines with newlines; rsaDecrypt decodes with the same flag.
                encryptedData = Base64.encodeToString(vals, Base64.DEFAULT);
                return encryptedData;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Reverses rsaEncrypt with the private key and returns "" for empty input or an empty alias.
     */
    public String rsaDecrypt(String data, String keyAlias, Context context) {
        String decryptedData = "";
        if (!"".equals(keyAlias) && !"".equals(data)) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyAlias, null);
                    cipher.init(Cipher.DECRYPT_MODE, privateKey);
                } else {
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
                    PrivateKey privateKey = privateKeyEntry.getPrivateKey();
                    cipher.init(Cipher.DECRYPT_MODE, privateKey);
                }
                CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)), cipher);
                ArrayList<Byte> values = new ArrayList<>();
                int nextByte = 0;
                // read returns -1 at the end of the decrypted stream; bytes are gathered one at a
                // time into a list because the plaintext length is not known in advance.
                while ((nextByte = cipherInputStream.read()) != -1) {
                    values.add((byte) nextByte);
                }
                byte[] bytes = new byte[values.size()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = ((Byte) values.get(i)).byteValue();
                }
                String finalText = new String(bytes, 0, bytes.length, "UTF-8");
                return finalText;
            } catch (Exception e) {
                // A failed decryption wipes the stored salt, IV and database tables and passes 2,
                // a type other than the 1 that CryptoHelper checks, to
                // ReflectionHelper.setEncryptType before returning "".
                clearLegacyData(context);
                ReflectionHelper.setEncryptType(context, 2);
                e.printStackTrace();
                return decryptedData;
            }
        }
        return decryptedData;
    }
}
