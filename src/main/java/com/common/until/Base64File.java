package com.common.until;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 *     文件转Base64
 */

public class Base64File {

	/**
	 * Returns the file's bytes as one line of Base64 (no line breaks).
	 */
	public static String encodeBase64File(String path) throws Exception {
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		}
	}
}
