/*
 * Encrypts and decrypts strings with AES-CBC under a 256-bit key derived by PBKDF2 from
 * CryptoParams.password, returns ciphertext as Base64 text through Base64Util, and drives one
 * shared loading dialog. encryptData and decryptData choose the salt and IV. When KeyStoreCipher
 * reports its RSA key and the "keydata" preference encrypt_type is 1 or unset, they use
 * KeyStoreCipher's hex salt and IV. Otherwise they hand off to the fixed-key methods, which use a
 * salt built from the package name and CryptoParams.iv. Text encrypted on one path decrypts only
 * on the same path, so the stored type must stay the same between the two calls.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ReflectionHelper;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public class CryptoHelper {
	/**
	 * Shared by showLoading and dismissLoading; null means the next showLoading builds a new
	 * dialog.
	 */
	public static Dialog progressDialog = null;

	/**
	 * Reuses the dialog already held, so its Context and style come from whichever call created
	 * it; later calls only swap the layout and the message.
	 */
	public static void showLoading(Context context, int stringId) {
		if (progressDialog == null) {
			progressDialog = new Dialog(context, ReflectionHelper.getResourceId(context, "style", "CustomProgressDialog"));
		}
		// The layout is set again on each call, so the message view looked up below belongs to
		// this fresh layout.
		progressDialog.setContentView(ReflectionHelper.getResourceId(context, "layout", "com_lenovo_lsf_loading_dialog"));
		Window window = progressDialog.getWindow();
		try {
			window.setBackgroundDrawableResource(ReflectionHelper.getResourceId(context, "color", "com_lenovo_lsf_transparent_color"));
			TextView msgTv = (TextView) window.findViewById(ReflectionHelper.getResourceId(context, "id", "loading_bar_msg"));
			msgTv.setText(stringId);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			// Set after show so the user cannot cancel the dialog; dismissLoading is the way it is
			// closed.
			progressDialog.setCancelable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissLoading() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally even if dismiss throws, so the next showLoading always creates a
            // new dialog with its own Context.
            progressDialog = null;
        }
	}

	public static String encryptData(String data, Context context) {
		try {
			// isKeyAvailable returns false until KeyStoreCipher.initKeyStore has loaded the key
			// store, so before that call every string goes through the fixed-key path.
			if (KeyStoreCipher.isKeyAvailable(context)) {
				SharedPreferences preferences = context.getSharedPreferences("keydata", Context.MODE_PRIVATE);
				// A missing encrypt_type counts as 1; any other value, such as the 2 that
				// encryptFixedKey passes to ReflectionHelper.setEncryptType, selects the fixed-key
				// path.
				int encryptType = preferences.getInt("encrypt_type", 1);
				if (1 == encryptType) {
					// Salt and IV come from the values protected by the Android keystore
					SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
					byte[] ks = hexToBytes(KeyStoreCipher.getInstance().getSalt(context));
					// 100 PBKDF2 iterations producing 256 bits give an AES-256 key; decryptData
					// must use the same password, salt, count and length to rebuild the same key.
					KeySpec spec = new PBEKeySpec(CryptoParams.password, ks, 100, 256);
					SecretKey key = skf.generateSecret(spec);
					AlgorithmParameterSpec algorithmParam = new IvParameterSpec(hexToBytes(KeyStoreCipher.getInstance().getIv(context)));
					Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
					cipher.init(Cipher.ENCRYPT_MODE, key, algorithmParam);
					// getBytes uses the platform default charset, which new String in decryptData
					// matches.
					byte[] bout = cipher.doFinal(data.getBytes());
					return Base64Util.encode(bout);
				}
				return CryptoHelper.encryptFixedKey(data, context);
			} else {
				return CryptoHelper.encryptFixedKey(data, context);
			}
		} catch (Throwable e) {
			// sneakyThrow throws e itself, so callers receive the original checked exception, for
			// example BadPaddingException, unwrapped; the throw here only satisfies the compiler.
			throw sneakyThrow(e);
		}
	}

	public static String decryptData(String data, Context context) {
		try {
			if (KeyStoreCipher.isKeyAvailable(context)) {
				SharedPreferences preferences = context.getSharedPreferences("keydata", Context.MODE_PRIVATE);
				int encryptType = preferences.getInt("encrypt_type", 1);
				if (1 == encryptType) {
					// Salt and IV come from the values protected by the Android keystore
					SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
					byte[] ks = hexToBytes(KeyStoreCipher.getInstance().getSalt(context));
					KeySpec spec = new PBEKeySpec(CryptoParams.password, ks, 100, 256);
					SecretKey key = skf.generateSecret(spec);
					AlgorithmParameterSpec algorithmParam = new IvParameterSpec(hexToBytes(KeyStoreCipher.getInstance().getIv(context)));
					Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
					cipher.init(Cipher.DECRYPT_MODE, key, algorithmParam);
					// Expects Base64 text as produced by encryptData; a salt or IV different from
					// the ones used to encrypt usually shows up as BadPaddingException from
					// doFinal.
					byte[] bout = cipher.doFinal(Base64Util.decode(data));
					return new String(bout);
				}
				return CryptoHelper.decryptFixedKey(data, context);
			} else {
				return CryptoHelper.decryptFixedKey(data, context);
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public static String encryptFixedKey(String source, Context context)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		byte[] ks = CryptoParams.getSalt(context.getPackageName());
		KeySpec spec = new PBEKeySpec(CryptoParams.password, ks, 100, 256);
		SecretKey key = skf.generateSecret(spec);
		AlgorithmParameterSpec algorithmParam = new IvParameterSpec(CryptoParams.iv);
		Cipher cipher;
		cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, algorithmParam);
		// Runs before doFinal, so this call happens even if encryption then throws.
		ReflectionHelper.setEncryptType(context, 2);
		byte[] bout = cipher.doFinal(source.getBytes());
		String result = Base64Util.encode(bout);
		return result;
	}

	public static String decryptFixedKey(String data, Context context)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			BadPaddingException,
			IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		byte[] ks = CryptoParams.getSalt(context.getPackageName());
		KeySpec spec = new PBEKeySpec(CryptoParams.password, ks, 100, 256);
		SecretKey key = skf.generateSecret(spec);
		AlgorithmParameterSpec algorithmParam = new IvParameterSpec(CryptoParams.iv);
		Cipher cipher;
		cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, algorithmParam);
		byte[] bout = cipher.doFinal(Base64Util.decode(data));
		String result = new String(bout);
		return result;
	}

	/**
	 * Same cipher, key and IV as encryptFixedKey, but without calling
	 * ReflectionHelper.setEncryptType; its output decrypts with decryptFixedKey.
	 */
	public static String encryptDefaultKey(String source, Context context)
			throws InvalidAlgorithmParameterException,
			InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			BadPaddingException,
			IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		byte[] ks = CryptoParams.getSalt(context.getPackageName());
		KeySpec spec = new PBEKeySpec(CryptoParams.password, ks, 100, 256);
		SecretKey key = skf.generateSecret(spec);
		AlgorithmParameterSpec algorithmParam = new IvParameterSpec(CryptoParams.iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, algorithmParam);
		byte[] bout = cipher.doFinal(source.getBytes());
		String result = Base64Util.encode(bout);
		return result;
	}

	public static String bytesToHex(byte[] bytes) {
		// BigInteger drops leading zero bytes, so the missing digits are padded back: {0x00, 0x0a}
		// gives "a", lz = 4 - 1 = 3, and the result is "000a". An empty array gives "0", since lz
		// is then negative.
		BigInteger bi = new BigInteger(1, bytes);
		String s = bi.toString(16);
		int lz = bytes.length * 2 - s.length();
		if (lz > 0) {
			StringBuilder sb = new StringBuilder();
			String lzs = String.format("%0" + lz + "d", 0);
			sb.append(lzs);
			sb.append(s);
			s = sb.toString();
		}
		return s;
	}

	public static byte[] hexToBytes(String str) {
		// Reads two hex digits per byte; an odd trailing digit is ignored ("0a1" gives {0x0a}),
		// and a non-hex pair throws NumberFormatException.
		byte[] result = new byte[str.length() / 2];
		for (int i = 0; i < result.length; i++) {
			int offset = i * 2;
			String temp = str.substring(offset, offset + 2);
			int value = Integer.parseInt(temp, 16);
			// Values above 127 wrap: "ff" parses to 255 and is stored as -1.
			byte b = (byte) value;
			result[i] = b;
		}
		return result;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call sites, so no throws clause is needed
		// there, and the erased cast lets the checked exception pass through unchanged.
		throw (T) thrown;
	}
}
