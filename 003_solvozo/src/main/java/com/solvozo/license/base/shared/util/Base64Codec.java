/*
 * Converts between raw bytes and Base64 text using a 64-entry table and its inverse, which the
 * static block builds at class load. decode and encode work on byte arrays. decodeString and
 * encodeString turn a string into bytes under charsetName, falling back to the platform default,
 * and then call them. The public static strictMode flag is shared state: while it is false, null
 * inputs return null; when it is true, those checks are skipped and a null input fails inside the
 * call.
 */
package com.solvozo.license.base.shared.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64 encoder and decoder
 */
public class Base64Codec {

	/**
	 * Maps each 6-bit value, used as the index, to its output byte.
	 */
	private static byte[] encodeTable = new byte[] { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47 };

	/**
	 * Inverse of encodeTable, indexed by a byte in 0..127; entries not filled in stay 0, so '='
	 * translates to 0.
	 */
	private static byte[] decodeTable = new byte[128];
	static {
		for (int i = 0; i < encodeTable.length; i++)
			decodeTable[encodeTable[i]] = (byte) i;
	}

	private static final String charsetName = "".intern();

	public static boolean strictMode = false;

	public static final byte[] decode(byte[] input) {
		if (!strictMode && input == null) {
			return null;
		}
		int unpaddedLength = input.length;
		// strip the trailing '=' padding
		while (unpaddedLength > 0 && input[unpaddedLength - 1] == '=') {
			unpaddedLength--;
		}
		// Each 4 input bytes yield 3 output bytes, so the length is the unpadded count minus one
		// per group of four: 8 bytes with two '=' give 6 - 2 = 4.
		byte[] output = new byte[Math.max(0, unpaddedLength - input.length / 4)];

		// translate the input in place into 6-bit values
		for (int i = 0; i < input.length; i++) {
			// Overwrites the caller's array; every byte must lie in 0..127, since decodeTable has
			// only 128 entries.
			input[i] = decodeTable[input[i]];
		}

		int startInputPosition = 0;
		int startOutputPosition = 0;
		// Handles whole groups of three output bytes; with 4 outputs it runs once and leaves
		// output[3] to the tail code.
		for (; startOutputPosition < output.length - 2; startOutputPosition += 3) {
			output[startOutputPosition] = (byte) ((input[startInputPosition] << 2 & 0xff) | (input[startInputPosition + 1] >>> 4 & 0x3));
			output[startOutputPosition + 1] = (byte) ((input[startInputPosition + 1] << 4 & 0xff) | (input[startInputPosition + 2] >>> 2 & 0xf));
			output[startOutputPosition + 2] = (byte) ((input[startInputPosition + 2] << 6 & 0xff) | (input[startInputPosition + 3] & 0x3f));
			startInputPosition += 4;
		}
		// Tail: one or two bytes remain, read from the last partial group of four.
		if (startOutputPosition < output.length) {
			output[startOutputPosition] = (byte) ((input[startInputPosition] << 2 & 0xff) | (input[startInputPosition + 1] >>> 4 & 0x3));
		}
		// Advanced unconditionally, so the next check writes a second byte only when two remain.
		startOutputPosition++;

		if (startOutputPosition < output.length) {
			output[startOutputPosition] = (byte) ((input[startInputPosition + 1] << 4 & 0xff) | (input[startInputPosition + 2] >>> 2 & 0xf));
		}
		return output;
	}

	public static final String decodeString(String input) {
		if (!strictMode && input == null) {
			return null;
		}
		String encoding = charsetName;
		try {
			// Decodes the string's bytes in charsetName and builds the result string in the same
			// charset.
			return new String(decode(input.getBytes(encoding)), encoding);
		} catch (UnsupportedEncodingException uee) {
			// fall back to the platform default charset
		}
		return new String(decode(input.getBytes()));
	}

	public static final byte[] encode(byte[] input) {
		if (!strictMode && input == null) {
			return null;
		}
		// Rounds up to whole groups of four: 5 input bytes give (5 + 2) / 3 * 4 = 8.
		byte[] output = new byte[(input.length + 2) / 3 * 4];
		int inputPosition = 0;
		int outputPosition = 0;
		for (; inputPosition < input.length - 2; inputPosition += 3) {
			// The mask drops the sign bits that >>> keeps after a negative byte is widened to int.
			output[outputPosition++] = encodeTable[input[inputPosition] >>> 2 & 0x3f];
			output[outputPosition++] = encodeTable[(input[inputPosition + 1] >>> 4 & 0xf) | (input[inputPosition] << 4 & 0x3f)];
			output[outputPosition++] = encodeTable[(input[inputPosition + 2] >>> 6 & 0x3) | (input[inputPosition + 1] << 2 & 0x3f)];
			output[outputPosition++] = encodeTable[input[inputPosition + 2] & 0x3f];
		}
		// one or two remaining bytes
		if (inputPosition < input.length) {
			output[outputPosition++] = encodeTable[input[inputPosition] >>> 2 & 0x3f];
			// Two leftover bytes give three symbols and one pad; one leftover byte gives two
			// symbols and two pads.
			if (inputPosition < input.length - 1) {
				output[outputPosition++] = encodeTable[(input[inputPosition + 1] >>> 4 & 0xf) | (input[inputPosition] << 4 & 0x3f)];
				output[outputPosition++] = encodeTable[input[inputPosition + 1] << 2 & 0x3f];
			} else {
				output[outputPosition++] = encodeTable[input[inputPosition] << 4 & 0x3f];
			}
		}
		// fill up with '=' padding
		while (outputPosition < output.length) {
			output[outputPosition] = '=';
			outputPosition++;
		}
		return output;
	}

	public static final String encodeString(String input) {
		if (!strictMode && input == null) {
			return null;
		}
		String encoding = charsetName;
		try {
			return new String(encode(input.getBytes(encoding)), encoding);
		} catch (UnsupportedEncodingException uee) {
			// fall back to the platform default charset
		}
		return new String(encode(input.getBytes()));
	}
}
