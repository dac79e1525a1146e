package com.zenvono.lib.network;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public class MyURLEncoder {
	/**
	 * Set of safe characters.
	 */
	static BitSet dontNeedEncoding;

	/**
	 * Turns the lowercase hex letters from Character.forDigit into uppercase, e.g. 'a' becomes
	 * 'A'.
	 */
	static final int caseDiff = ('a' - 'A');

	/* The list of characters that are not encoded has been determined */

	static {
		// Characters set here are copied as they are; every other char is converted with the given
		// charset and percent-encoded.
		dontNeedEncoding = new BitSet(256);
		int i;
		for (i = 'a'; i <= 'z'; i++) {
			dontNeedEncoding.set(i);
		}
		for (i = 'A'; i <= 'Z'; i++) {
			dontNeedEncoding.set(i);
		}
		for (i = '0'; i <= '9'; i++) {
			dontNeedEncoding.set(i);
		}
		dontNeedEncoding.set(' '); /*
									 * encoding a space to a + is done in the
									 * encode() method
									 */
		dontNeedEncoding.set('-');
		dontNeedEncoding.set('_');
		dontNeedEncoding.set('.');
	}

	private MyURLEncoder() {
	}

	/**
	 * Translates a string into <code>x-www-form-urlencoded</code> format,
	 * using the given charset for characters that need encoding.
	 * 
	 * @param string
	 *            <code>String</code> to be translated.
	 * @param enc
	 *            name of the charset used to encode unsafe characters.
	 * @return the translated <code>String</code>, or the input itself if
	 *         nothing had to be changed.
	 * @throws UnsupportedEncodingException
	 *             if the charset is illegal or not supported.
	 */
	public static String encode(String string, String enc)
			throws UnsupportedEncodingException {
		StringBuffer out = new StringBuffer(string.length());
		boolean change = false;
		CharArrayWriter charArrayWriter = new CharArrayWriter();
		// A null string fails earlier, at string.length() when the buffer is sized.
		if (enc == null) {
			throw new NullPointerException("charsetName");
		}
		Charset charset;
		try {
			charset = Charset.forName(enc);
		} catch (IllegalCharsetNameException e) {
			throw new UnsupportedEncodingException(enc);
		} catch (UnsupportedCharsetException e) {
			throw new UnsupportedEncodingException(enc);
		}
		int i = 0;
		byte[] ba; /* we will use this buffer multiple times */
		while (i < string.length()) {
			int c = string.charAt(i);
			if (dontNeedEncoding.get(c)) {
				if (c == ' ') {
					c = '+';
					change = true;
				}
				out.append((char)c);
				i++;
			} else {
				// Collects the whole run of characters that need encoding, so that a surrogate
				// pair becomes one code point's bytes.
				do {
					charArrayWriter.write(c);
					// Keep a surrogate pair together
					if (c >= 0xD800 && c <= 0xDBFF && i + 1 < string.length()) {
						int d = string.charAt(i + 1);
						if (d >= 0xDC00 && d <= 0xDFFF) {
							charArrayWriter.write(d);
							i++;
						}
					}
					i++;
				} while (i < string.length()
						&& !dontNeedEncoding.get((c = string.charAt(i))));
				charArrayWriter.flush();

				// Example: "é" in UTF-8 gives the bytes C3 A9, written as "%C3%A9".
				ba = new String(charArrayWriter.toCharArray()).getBytes(charset);
				for (int j = 0; j < ba.length; j++) {
					out.append('%');

					// The & 0xF mask removes the sign extension of negative bytes, so each byte
					// always yields exactly two hex digits.
					c = Character.forDigit((ba[j] >> 4) & 0xF, 16);
					// converting to use uppercase letter as part of
					// the hex value if ch is a letter.
					if (Character.isLetter((char)c)) {
						c -= caseDiff;
					}
					out.append((char)c);

					c = Character.forDigit(ba[j] & 0xF, 16);
					if (Character.isLetter((char)c)) {
						c -= caseDiff;
					}
					out.append((char)c);
				}
				change = true;
				charArrayWriter.reset();
			}
		}
		return (change ? out.toString() : string);
	}
}
