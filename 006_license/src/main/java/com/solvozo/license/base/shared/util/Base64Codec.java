/*
 * Converts between raw bytes and standard Base64 text with '=' padding, using the alphabet A–Z,
 * a–z, 0–9, '+' and '/'. The static initializer builds encodeTable and its inverse decodeTable,
 * which the byte methods index. The String helpers convert through charsetName, fall back to the
 * platform default charset if that name is unsupported, and then call the byte methods. The public
 * altMode flag, which ClassLoading also reads, skips the null-input checks when set.
 */
package com.solvozo.license.base.shared.util;

import java.io.UnsupportedEncodingException;

public class Base64Codec {

	/**
	 * Maps each 6-bit value 0–63 to its alphabet character.
	 */
	private static byte[] encodeTable;

	/**
	 * Indexed by ASCII code; characters outside the alphabet, including '=', map to 0.
	 */
	private static byte[] decodeTable;

	/**
	 * Resolved once by unmask when the class loads, and shared by encodeString and decodeString.
	 */
	private static final String charsetName = unmask("");
	public static boolean altMode;

	static {
		encodeTable = new byte[] { (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N',
				(byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f',
				(byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
				(byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/' };
		decodeTable = new byte[128];
		// Inverts encodeTable, so decodeTable['a'] is 26 because 'a' sits at index 26.
		for (int i = 0; i < encodeTable.length; i++)
			decodeTable[encodeTable[i]] = (byte) i;
	}

	// strings are stored XOR-masked with a five-value key cycle
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Position i picks key i % 5, so the sixth character reuses the first key; since XOR
			// is its own inverse, masking the result again restores the input.
			switch (i % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 61;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public final static byte[] encode(byte[] data) {
		if (!altMode) {
			if (data == null) {
				return null;
			}
		}
		// Every started group of three bytes becomes four characters, so 4 bytes give (4 + 2) / 3
		// * 4 = 8.
		byte[] encoded = new byte[(data.length + 2) / 3 * 4];

		int i = 0;
		int k = 0;

		while (i < data.length - 2) {
			// Each step masks with 0x3F because bytes widen to int with sign extension, and a
			// negative byte would otherwise give an index outside 0–63.
			encoded[k++] = encodeTable[(data[i] >>> 2) & 0x3F];
			encoded[k++] = encodeTable[((data[i + 1] >>> 4) & 0x0F) | ((data[i] << 4) & 0x3F)];
			encoded[k++] = encodeTable[((data[i + 2] >>> 6) & 0x03) | ((data[i + 1] << 2) & 0x3F)];
			encoded[k++] = encodeTable[data[i + 2] & 0x3F];

			i += 3;
		}
		// A tail of two bytes yields three characters and a tail of one byte yields two; for 4
		// input bytes, the loop writes 4, this block writes 2, and the loop below adds "==".
		if (i < data.length) {
			encoded[k++] = encodeTable[(data[i] >>> 2) & 0x3F];
			if (i < data.length - 1) {
				encoded[k++] = encodeTable[((data[i + 1] >>> 4) & 0x0F) | ((data[i] << 4) & 0x3F)];
				encoded[k++] = encodeTable[(data[i + 1] << 2) & 0x3F];
			} else {
				encoded[k++] = encodeTable[(data[i] << 4) & 0x3F];
			}
		}
		while (k < encoded.length) {
			encoded[k] = '=';

			k++;
		}
		return encoded;
	}

	public final static String encodeString(final String str) {
		if (!altMode) {
			if (str == null) {
				return null;
			}
		}
		// Text goes to bytes, is encoded, and the ASCII result is read back with the same charset.
		try {
			byte[] encoded = encode(str.getBytes(charsetName));
			return new String(encoded, charsetName);
		} catch (final UnsupportedEncodingException e) {
			// falls back to the platform default charset below
		}
		byte[] encoded = encode(str.getBytes());
		return new String(encoded);
	}

	public final static byte[] decode(byte[] data) // ignores pad characters.
	{
		if (!altMode) {
			if (data == null) {
				return null;
			}
		}
		// Drops trailing '=' so that length counts only data characters.
		int length = data.length;
		while (length > 0 && data[length - 1] == '=')
			length--;

		// Each four-character group carries three bytes, so one character per group is removed:
		// "QUJD" gives 4 - 1 = 3 and "QQ==" gives 2 - 1 = 1; Math.max keeps empty input at 0.
		byte[] decoded = new byte[Math.max(0, length - data.length / 4)];

		// translates the input array in place
		for (int i = 0; i < data.length; i++)
			data[i] = decodeTable[data[i]];

		int i = 0;
		int k = 0;

		// Unpacks full groups while at least three output bytes remain.
		while (k < decoded.length - 2) {

			decoded[k] = (byte) (((data[i] << 2) & 0xFF) | ((data[i + 1] >>> 4) & 0x03));

			decoded[k + 1] = (byte) (((data[i + 1] << 4) & 0xFF) | ((data[i + 2] >>> 2) & 0x0F));

			decoded[k + 2] = (byte) (((data[i + 2] << 6) & 0xFF) | (data[i + 3] & 0x3F));

			i += 4;
			k += 3;
		}

		// The final partial group supplies one or two more bytes.
		if (k < decoded.length) {
			decoded[k] = (byte) (((data[i] << 2) & 0xFF) | ((data[i + 1] >>> 4) & 0x03));
		}
		// k advances whether or not the first tail byte was written, so the second write happens
		// only when two bytes are left.
		k++;
		if (k < decoded.length) {
			decoded[k] = (byte) (((data[i + 1] << 4) & 0xFF) | ((data[i + 2] >>> 2) & 0x0F));
		}
		return decoded;
	}

	public final static String decodeString(final String str) {
		if (!altMode) {
			if (str == null) {
				return null;
			}
		}
		// Decoded bytes are read back as text in charsetName.
		try {
			byte[] decoded = decode(str.getBytes(charsetName));

			return new String(decoded, charsetName);

		} catch (final UnsupportedEncodingException e) {
			// falls back to the platform default charset below
		}

		byte[] decoded = decode(str.getBytes());
		return new String(decoded);
	}

}
