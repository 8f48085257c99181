/*
 * Wraps native IssacWebAPI calls for Base64, random bytes, hashing and the version string, and
 * adds hex conversion and recursive directory removal. The Base64 and random wrappers check their
 * input, call the native method once, and log and return null on failure. The hash wrappers do not
 * log; on an exception they return the message's bytes instead. The hex and Base64 hash variants
 * first compute the raw hash with hashValueWithAlg and then format it.
 */
package com.lormerex.issacweb;

import android.util.Log;

import java.io.File;

public class Util {
	public static String base64Encode(byte[] b) {
		String rtnData = null;

		if (b != null) {
			try {
				rtnData = IssacWebAPI.Base64Encode(b, b.length);
			} catch (Exception e) {
				Log.e("base64Encode", e.getMessage());
			}
		} else {
			Log.e("base64Encode", "input parameter is null!!");
		}

		return rtnData;
	}

	public static byte[] base64Decode(String b) {
		byte[] rtnData = null;

		if (b != null) {
			try {
				rtnData = IssacWebAPI.Base64Decode(b);
			} catch (Exception e) {
				Log.e("base64Decode", e.getMessage());
			}
		} else {
			Log.e("base64Decode", "input parameter is null!!");
		}

		return rtnData;
	}

	public byte[] getRandomNumber(int numLen) {
		byte[] rtnData = null;

		// Zero is rejected along with negatives, so only positive lengths reach the native
		// generator.
		if (numLen > 0) {
			try {
				rtnData = IssacWebAPI.GenerateRandom(numLen);
			} catch (Exception e) {
				Log.e("getRandomNumber", e.getMessage());
			}
		} else {
			Log.e("getRandomNumber", "input parameter is negative number!!");
		}

		return rtnData;
	}

	public byte[] hashValue(byte[] data) {
		byte[] rtnData = null;

		try {
			if (data != null) {
				// Algorithm code 0 is always passed here. Null data yields null, and on any
				// exception the returned array holds the message's bytes instead of a hash.
				rtnData = IssacWebAPI.GetHashValue(data, data.length, 0);
			}
		} catch (Exception e) {
			rtnData = e.getMessage().getBytes();
		}

		return rtnData;
	}

	public byte[] hashValueWithAlg(byte[] data, int algorithm) {
		byte[] rtnData = null;

		try {
			if (data != null) {
				rtnData = IssacWebAPI.GetHashValueEx(data, data.length,
						algorithm);
			}
		} catch (Exception e) {
			rtnData = e.getMessage().getBytes();
		}

		return rtnData;
	}

	public String hashValueWithAlg_HEXA(byte[] data, int algorithm) {
		byte[] hash = hashValueWithAlg(data, algorithm);
		return byteArrayToHex(hash, hash.length);
	}

	public String hashValueWithAlg_BASE64(byte[] data, int algorithm) {
		byte[] hash = hashValueWithAlg(data, algorithm);
		return base64Encode(hash);
	}

	public String getVersion() {
		return IssacWebAPI.GetVersion();
	}

	/**
	 * Children are deleted depth-first before the directory itself, because File.delete fails on a
	 * non-empty directory. Individual delete results are ignored, and 0 is returned in every case.
	 */
	public int deleteDir(String path) {
		File file = new File(path);
		if (!file.exists())
			return 0;
		for (File f : file.listFiles()) {
			if (f.isDirectory()) {
				deleteDir(f.getAbsolutePath());
			} else {
				f.delete();
			}
		}
		file.delete();

		return 0;
	}

	public byte[] hexToByteArray(String data) {
		if (data == null || data.length() == 0) {
			return null;
		}

		int nLen = data.length();
		// Two hex characters make one byte, so an odd trailing character is dropped: "abc" gives
		// one byte, 0xAB. "ff" parses to 255, and the cast stores -1.
		byte[] baData = new byte[nLen / 2];

		for (int i = 0; i < baData.length; i++) {
			baData[i] = (byte) Integer.parseInt(
					data.substring(2 * i, 2 * i + 2), 16);
		}

		return baData;
	}

	public String byteArrayToHex(byte[] ba, int nLen) {
		if (ba == null || nLen == 0) {
			return null;
		}

		StringBuffer sbHex = new StringBuffer(nLen * 2);
		String sTmp;

		for (int idx = 0; idx < nLen; idx++) {
			// Masking with 0xFF maps a negative byte to 0..255. The leading zero and the
			// last-two-characters cut keep every byte at two digits: -1 gives "0ff" and then "ff",
			// and 5 gives "05".
			sTmp = "0" + Integer.toHexString(ba[idx] & 0xFF);
			sbHex.append(sTmp.substring(sTmp.length() - 2));
		}

		return sbHex.toString();
	}
}
