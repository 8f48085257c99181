/*
 * Exposes symmetric encryption and decryption, hybrid public-key encryption, RSA key generation
 * and RSA encryption by forwarding to native IssacWebAPI methods. Most methods check that their
 * required arrays or strings are non-null and that a mode, algorithm, bit or pad argument is
 * non-negative. They then pass each array together with its length. Failures come back as return
 * values rather than thrown exceptions: null for most byte-array methods, and the exception
 * message for most string-returning ones. The integer constants name the codes for nAlgID and
 * nOpmod. Apart from a separate URL-style escaper, the class holds no state besides its log tag.
 */
package com.lormerex.issacweb;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class Xcryptograph {

	/**
	 * This tag is used by encryptMsg and encryptMsgEx; the other methods log under literal
	 * method-name tags.
	 */
	private String TAG = "IWAndroid";

	// Algorithm
	public final static int SEED = 0;
	public final static int ARIA = 1;
	public final static int AES = 2;

	// Operation modes
	public final static int ECB = 1;
	/**
	 * ECB shares the value 1 with ARIA, but the two sets go to different parameters (nOpmod and
	 * nAlgID), so they are never compared with each other.
	 */
	public final static int CBC = 2;
	public final static int CFB = 3;
	public final static int CFB_BYTE = 4;
	public final static int OFB = 5;
	public final static int OFB_BYTE = 6;
	public final static int CTS = 7;
	public final static int CFB1 = 8;
	public final static int CTR = 9;
	public final static int MCFB = 10;

	/**
	 * Rejected arguments return null. A native exception also returns null.
	 */
	public byte[] encryptMsg(byte[] bytePlainMsg, byte[] byteSymmetricKey,
			int nOpmod) {
		byte[] result = null;

		try {
			// The check rejects only negative modes, so 0 and values above MCFB still reach the
			// native call.
			if (bytePlainMsg != null && byteSymmetricKey != null && nOpmod >= 0) {
				result = IssacWebAPI.Encrypt(bytePlainMsg,
						bytePlainMsg.length, byteSymmetricKey,
						byteSymmetricKey.length, nOpmod);
			} else {
				Log.e(TAG, "[encryptMsg] input parameter is null!!");
				return null;
			}

		} catch (Exception e) {
			Log.e(TAG, "[encryptMsg] " + e.getMessage());
			result = null;
		}

		return result;
	}

	public byte[] encryptMsgEx(byte[] bytePlainMsg, byte[] byteSymmetricKey,
			int nOpmod, int nAlgID, byte[] byteIV, int nPadFlag) {
		byte[] result = null;

		try {
			if (bytePlainMsg != null && byteSymmetricKey != null && nOpmod >= 0) {
				// A null IV is not rejected; it goes to the native call as null with length 0.
				int iIVLength = 0;
				if (byteIV != null) {
					iIVLength = byteIV.length;
				}

				result = IssacWebAPI.EncryptEx(bytePlainMsg,
						bytePlainMsg.length, byteSymmetricKey,
						byteSymmetricKey.length, nOpmod, nAlgID, byteIV,
						iIVLength, nPadFlag);
			} else {
				Log.e(TAG, "[encryptMsgEx] input parameter is null!!");
				return null;
			}

		} catch (Exception e) {
			Log.e(TAG, "[encryptMsgEx] " + e.getMessage());
			result = null;
		}

		return result;
	}

	public byte[] encryptMsgExBin(byte[] bytePlainMsg, byte[] byteSymmetricKey,
			int nOpmod, int nAlgID, byte[] byteIV, int nPadFlag) {
		byte[] result = null;

		try {
			if (bytePlainMsg != null && byteSymmetricKey != null && nOpmod >= 0) {
				// An empty IV array is sent as null with length 0, so the native call sees the
				// same arguments for a null IV and an empty one.
				if (byteIV == null || byteIV.length == 0) {
					result = IssacWebAPI.EncryptExBin(bytePlainMsg,
							bytePlainMsg.length, byteSymmetricKey,
							byteSymmetricKey.length, nOpmod, nAlgID, null, 0,
							nPadFlag);
				} else {
					result = IssacWebAPI.EncryptExBin(bytePlainMsg,
							bytePlainMsg.length, byteSymmetricKey,
							byteSymmetricKey.length, nOpmod, nAlgID, byteIV,
							byteIV.length, nPadFlag);
				}

				if (byteIV == null || byteIV.length == 0) {
					result = IssacWebAPI.EncryptExBin(bytePlainMsg,
							bytePlainMsg.length, byteSymmetricKey,
							byteSymmetricKey.length, nOpmod, nAlgID, null, 0,
							nPadFlag);
				} else {
					result = IssacWebAPI.EncryptExBin(bytePlainMsg,
							bytePlainMsg.length, byteSymmetricKey,
							byteSymmetricKey.length, nOpmod, nAlgID, byteIV,
							byteIV.length, nPadFlag);
				}
			} else {
				Log.e("encryptMsg", "input parameter is null!!");
				return null;
			}

		} catch (Exception e) {
			// As in encryptMsgEx, an exception here does not put the message into result, so the
			// caller gets null or the value from an earlier call.
			Log.e("encryptMsg", e.getMessage());
		}

		return result;
	}

	public byte[] decryptMsg(byte[] byteEncMsg, byte[] byteSymmetricKey,
			int nOpmod) {
		byte[] result = null;

		try {
			if (byteEncMsg != null && byteSymmetricKey != null && nOpmod >= 0) {
				result = IssacWebAPI.Decrypt(byteEncMsg, byteEncMsg.length,
						byteSymmetricKey, byteSymmetricKey.length, nOpmod);
			} else {
				Log.e("decryptMsg", "input parameter is null!!");
				return null;
			}
		} catch (Exception e) {
			Log.e("decryptMsg", e.getMessage());
			result = null;
		}

		return result;
	}

	public String decryptMsg_Charset(byte[] byteEncMsg, byte[] byteSymmetricKey,
			int nOpmod, String charSet) {
		byte[] bytePlainMsg = null;
		String stringPlainMsg = null;

		// If decryption fails, null is returned. An unsupported charSet returns null.
		bytePlainMsg = decryptMsg(byteEncMsg, byteSymmetricKey, nOpmod);
		if (bytePlainMsg == null) {
			return null;
		}

		try {
			stringPlainMsg = new String(bytePlainMsg, charSet);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return stringPlainMsg;
	}

	public byte[] decryptMsgEx(byte[] byteEncMsg, byte[] byteSymmetricKey,
			int nOpmod, int nAlgID, byte[] byteIV, int nPadFlag) {
		byte[] result = null;

		try {
			if (byteEncMsg != null && byteSymmetricKey != null && nOpmod >= 0) {
				int iIVLength = 0;
				if (byteIV != null) {
					iIVLength = byteIV.length;
				}

				// Unlike decryptMsgExBin, an empty IV array is passed as is with length 0, and
				// only a null IV gets length 0 without an array.
				result = IssacWebAPI.DecryptEx(byteEncMsg, byteEncMsg.length,
						byteSymmetricKey, byteSymmetricKey.length, nOpmod,
						nAlgID, byteIV, iIVLength, nPadFlag);
			} else {
				Log.i("decryptMsg", "input parameter is null!!");
				return null;
			}
		} catch (Exception e) {
			Log.e("decryptMsg", e.getMessage());
			result = null;
		}

		return result;
	}

	public byte[] decryptMsgExBin(byte[] byteEncMsg, byte[] byteSymmetricKey,
			int nOpmod, int nAlgID, byte[] byteIV, int nPadFlag) {
		byte[] result = null;

		try {
			if (byteEncMsg != null && byteSymmetricKey != null && nOpmod >= 0) {
				// As in encryptMsgExBin, an empty IV is sent as null with length 0.
				if (byteIV == null || byteIV.length == 0) {
					result = IssacWebAPI.DecryptExBin(byteEncMsg,
							byteEncMsg.length, byteSymmetricKey,
							byteSymmetricKey.length, nOpmod, nAlgID, null, 0,
							nPadFlag);
				} else {
					result = IssacWebAPI.DecryptExBin(byteEncMsg,
							byteEncMsg.length, byteSymmetricKey,
							byteSymmetricKey.length, nOpmod, nAlgID, byteIV,
							byteIV.length, nPadFlag);
				}
			} else {
				Log.e("decryptMsg", "input parameter is null!!");
				return null;
			}
		} catch (Exception e) {
			Log.e("decryptMsg", e.getMessage());
		}

		return result;
	}

	public byte[] hybridEnc(String stringPlainMsg, byte[] bytePublicKey,
			int nAlgID, String charSet) {
		byte[] bytePlainMsg = null;
		byte[] result = null;

		try {
			if (stringPlainMsg != null && bytePublicKey != null && nAlgID >= 0) {
				// A null charSet falls back to UTF-8. An unknown name throws
				// UnsupportedEncodingException, which the catch turns into null.
				if (charSet == null) {
					charSet = "utf-8";
				}

				bytePlainMsg = stringPlainMsg.getBytes(charSet);
				result = IssacWebAPI.HybridEncrypt(bytePlainMsg,
						bytePlainMsg.length, bytePublicKey,
						bytePublicKey.length, nAlgID);

				// The encoded plaintext copy is overwritten with zeros after the native call so it
				// does not stay in memory. The caller's String itself cannot be cleared this way.
				for (int i = 0; i < bytePlainMsg.length; i++) {
					bytePlainMsg[i] = (byte) 0x00;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	public String hybridEncEx(String stringPlainMsg,
			byte[] byteEECertificateCert, byte[] byteImportPrivateKey,
			int nAlgID, String charSet) {
		byte[] bytePlainMsg = null;
		String result = null;

		try {
			if (stringPlainMsg != null && byteEECertificateCert != null
					&& byteImportPrivateKey != null && nAlgID >= 0) {
				if (charSet == null) {
					charSet = "utf-8";
				}

				bytePlainMsg = stringPlainMsg.getBytes(charSet);
				result = IssacWebAPI.HybridEncryptEx(bytePlainMsg,
						bytePlainMsg.length, byteEECertificateCert,
						byteEECertificateCert.length, byteImportPrivateKey,
						byteImportPrivateKey.length, nAlgID);

				for (int i = 0; i < bytePlainMsg.length; i++) {
					bytePlainMsg[i] = (byte) 0x00;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			// The exception message comes back in the same String slot as ciphertext, so a
			// non-null result does not by itself mean success.
			result = e.getMessage();
		}

		return result;
	}

	/**
	 * This overload takes plaintext that is already encoded and does not zero it. For rejected
	 * arguments it returns null through the initial value rather than an explicit return.
	 */
	public String hybridEncEx(byte[] bytePlainMsg, byte[] byteEECertificateCert,
			byte[] byteImportPrivateKey, int nAlgID) {
		String result = null;

		try {
			if (bytePlainMsg != null && byteEECertificateCert != null
					&& byteImportPrivateKey != null && nAlgID >= 0) {
				result = IssacWebAPI.HybridEncryptEx(bytePlainMsg,
						bytePlainMsg.length, byteEECertificateCert,
						byteEECertificateCert.length, byteImportPrivateKey,
						byteImportPrivateKey.length, nAlgID);
			}
		} catch (Exception e) {
			result = e.getMessage();
		}

		return result;
	}

	public int generateRSAKeyPair(byte[] bytePrivateKey, byte[] bytePublicKey,
			int nKeyBit) {
		// The result stays -1 for rejected arguments or a native exception; otherwise the native
		// return code is passed through.
		int result = -1;

		try {
			if (bytePrivateKey != null && bytePublicKey != null && nKeyBit >= 0) {
				result = IssacWebAPI.GenerateRSAKeyPair(bytePrivateKey,
						bytePublicKey, nKeyBit);
			}
		} catch (Exception e) {
			return result;
		}

		return result;
	}

	public String hybridDecryptEx(byte[] byteMergedCipherInfo,
			byte[] byteServerModulus, int nServerBit) {
		// Rejected arguments give an empty string rather than null, and exceptions give their
		// message.
		String result = "";

		try {
			if (byteMergedCipherInfo != null && byteServerModulus != null
					&& nServerBit >= 0) {
				// The native bytes are decoded with the platform default charset, not one chosen
				// by the caller.
				result = new String(IssacWebAPI.HybridDecryptEx(
						byteMergedCipherInfo, byteServerModulus, nServerBit));
			} else {
				return "";
			}
		} catch (Exception e) {
			result = e.getMessage();
		}

		return result;
	}

	public String hybridStdEnc(String stringPlainMsg,
			byte[] byteEECertificateCert, byte[] byteImportPrivateKey,
			int nAlgID, String charSet) {
		byte[] bytePlainMsg = null;
		String result = null;

		try {
			if (stringPlainMsg != null && byteEECertificateCert != null
					&& byteImportPrivateKey != null && nAlgID >= 0) {
				if (charSet == null) {
					charSet = "utf-8";
				}

				bytePlainMsg = stringPlainMsg.getBytes(charSet);
				// Follows the same argument checks, encoding and zeroing as the String form of
				// hybridEncEx, but calls a different native routine.
				result = IssacWebAPI.HybridStdEncrypt(bytePlainMsg,
						bytePlainMsg.length, byteEECertificateCert,
						byteEECertificateCert.length, byteImportPrivateKey,
						byteImportPrivateKey.length, nAlgID);

				for (int i = 0; i < bytePlainMsg.length; i++) {
					bytePlainMsg[i] = (byte) 0x00;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			result = e.getMessage();
		}

		return result;
	}

	public String RSA_Encrypt(byte[] bytePlainMsg, String stringPublicKey,
			int padtype) {
		String stringEncMsg = null;

		try {
			// padtype is forwarded unchanged. The native ciphertext is Base64-encoded so the
			// result is text, and an exception replaces it with its message.
			if (bytePlainMsg != null && stringPublicKey != null && padtype >= 0) {
				byte[] byteEncMsg = null;
				byteEncMsg = IssacWebAPI.issacweb_RSA_Encrypt(bytePlainMsg,
						stringPublicKey, padtype);

				stringEncMsg = IssacWebAPI.Base64Encode(byteEncMsg,
						byteEncMsg.length);
			} else {
				return null;
			}
		} catch (Exception e) {
			stringEncMsg = e.getMessage();
		}

		return stringEncMsg;
	}

	public String RSA_Encrypt_native(byte[] bytePlainMsg, String stringPublicKey) {
		String stringEncMsg = null;

		try {
			if (bytePlainMsg != null && stringPublicKey != null) {
				byte[] byteEncMsg = null;
				// The key string is first converted by change_issacweb_publickey, and padding type
				// 2 is always used instead of one taken from the caller.
				byteEncMsg = IssacWebAPI.issacweb_RSA_Encrypt(bytePlainMsg,
						IssacWebAPI.change_issacweb_publickey(stringPublicKey),
						2);

				stringEncMsg = IssacWebAPI.Base64Encode(byteEncMsg,
						byteEncMsg.length);
			} else {
				return null;
			}
		} catch (Exception e) {
			stringEncMsg = e.getMessage();
		}

		return stringEncMsg;
	}

	/**
	 * Percent-encodes only the seven characters listed and copies every other character unchanged,
	 * including non-ASCII. Each char is handled once, so the "%25" produced for '%' is never
	 * encoded again. For example, "a b&c=1" becomes "a%20b%26c%3D1".
	 */
	public String getPlainMsgEscape(String parmPlainMsg) {
		String result = "";

		for (int i = 0; i < parmPlainMsg.length(); i++) {
			char c = parmPlainMsg.charAt(i);
			if (c == '%')
				result += "%25";
			else if (c == '?')
				result += "%3F";
			else if (c == '&')
				result += "%26";
			else if (c == '+')
				result += "%2B";
			else if (c == '=')
				result += "%3D";
			else if (c == '|')
				result += "%7C";
			else if (c == ' ')
				result += "%20";
			else
				result += c;
		}
		return result;
	}
}
