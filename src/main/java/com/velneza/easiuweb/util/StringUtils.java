/*
 * Tells whether text matches Android's email address pattern; null gives false.
 */
package com.velneza.easiuweb.util;

import android.util.Patterns;

public class StringUtils {

	public static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		}
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
}
