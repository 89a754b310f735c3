package com.velneza.easiuweb.cla;

import android.util.Base64;

/**
 * Base64 helper for the selected-items form field "selxm".
 */
public class Base64s {

	/**
	 * Standard Base64 of the bytes, on one line (no line breaks).
	 */
	public static String byteArrayToBase64(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

}
