/*
 * Hashes the text's UTF-8 bytes with MD5 and renders the digest as lowercase hex.
 */
package com.quaralia.frame.core.codec;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodeUtil {
	/**
	 * MD5 摘要的32位十六进制串，空串也得到完整的32位
	 */
	public static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the number non-negative, and %032x pads with leading zeros, so a
			// digest that begins with a zero byte still yields 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
