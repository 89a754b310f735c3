/*
 * Reads an input stream fully into memory and decodes it as text.
 */
package com.velneza.easiuweb.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}
		// Decoding only after the loop keeps intact a multi-byte character that was split across
		// two 1024-byte reads.
		return new String(baos.toByteArray(), "UTF-8");
	}
}
