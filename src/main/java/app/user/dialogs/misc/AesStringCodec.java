package app.user.dialogs.misc;

import java.security.SecureRandom;

/**
 * Code for serializing binary data as Aes-encrypted strings where the encryption
 * key is encoded within the binary of the Java class file.
 */
public final class AesStringCodec {

	/** Key for encoding data */
	private static final byte[] keyBytes = new byte[] {
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
	};

	/**
	 * Helper method for encoding and decoding strings
	 * @param cipher cipher instance to use
	 * @param in input bytes to process
	 * @return output bytes
	 */
	private static byte[] cipherBlocks(org.bouncycastle.crypto.modes.CBCBlockCipher cipher, byte[] in) {
		// Output has the same length as the input. CBC needs in.length to be a whole number of
		// cipher blocks; a trailing partial block makes processBlock throw.
		byte[] out = new byte[in.length];

		// Cycle over the data in units allowed by the cipher
		for (int i = 0; i < in.length; i += cipher.getBlockSize()) {
			cipher.processBlock(in, i, out, i);
		}

		// Return the result
		return out;
	}

	/**
	 * Decrypt the specified string into its binary form
	 * @param s string to decrypt
	 * @return decrypted binary form
	 */
	public static byte[] decrypt(String s) {
		try {

			// Skip the prefix
			s = s.substring("aes-256-cbc$".length());

			// Convert the input string to a binary array
			s = s.trim();
			// Two hex digits per byte, so 64 characters give 32 bytes; an odd trailing character
			// is ignored.
			byte[] in = new byte[s.length() / 2];
			for (int i = 0; i < in.length; ++i) {
				in[i] = (byte)Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
			}

			// Init the AES cipher
			org.bouncycastle.crypto.params.KeyParameter cipherKey = new org.bouncycastle.crypto.params.KeyParameter(keyBytes);
			// The IV is read from the first 16 bytes of the decoded input, which is where encrypt
			// writes it.
			org.bouncycastle.crypto.params.ParametersWithIV cipherParams = new org.bouncycastle.crypto.params.ParametersWithIV(cipherKey, in, 0, 16);
			org.bouncycastle.crypto.modes.CBCBlockCipher cipher = new org.bouncycastle.crypto.modes.CBCBlockCipher(new org.bouncycastle.crypto.engines.AESEngine());
			cipher.init(false, cipherParams);

			// Extract the initialization vector
			byte[] iv = new byte[16];
			// Input shorter than 16 bytes gives a negative array size here and ends in the null
			// return.
			byte[] aesData = new byte[in.length - 16];
			System.arraycopy(in, 0, iv, 0, iv.length);
			System.arraycopy(in, iv.length, aesData, 0, in.length - iv.length);

			// Decrypt
			byte[] temp = cipherBlocks(cipher, aesData);

			// Compute length
			int realDataLength = 0;
			// The first 4 decrypted bytes hold the data length, big-endian; bytes 00 00 01 02 give
			// 258.
			for (int i = 0; i < 4; ++i) {
				realDataLength <<= 8;
				realDataLength |= temp[i] & 0xff;
			}
			// A length outside the decrypted payload, as from damaged text, is clamped so the copy
			// cannot overrun. The result then includes the fill bytes.
			if (realDataLength < 0 || realDataLength > (temp.length - 4)) {
				realDataLength = temp.length - 4;
			}
			byte[] realData = new byte[realDataLength];
			System.arraycopy(temp, 4, realData, 0, realData.length);
			return realData;
		}

		// Report any failure
		catch (Exception e) {
			System.out.println("Failed to decode: " + e.toString());
			// Any failure, including input with no complete block after the IV, yields null rather
			// than an exception.
			return null;
		}
	}

	/**
	 * Encrypt the specified data
	 * @param in data to encrypt
	 * @return serialized form of the encrypted data
	 */
	public static String encrypt(byte[] in) {
		try {

			// Generate the initialization vector
			SecureRandom rnd = new SecureRandom();
			// A fresh random IV per call makes equal inputs encrypt differently; 16 bytes is the
			// AES block size.
			byte[] iv = new byte[16];
			rnd.nextBytes(iv);

			// Init the cipher
			org.bouncycastle.crypto.params.KeyParameter cipherKey = new org.bouncycastle.crypto.params.KeyParameter(keyBytes);
			org.bouncycastle.crypto.params.ParametersWithIV cipherParams = new org.bouncycastle.crypto.params.ParametersWithIV(cipherKey, iv);
			org.bouncycastle.crypto.modes.CBCBlockCipher cipher = new org.bouncycastle.crypto.modes.CBCBlockCipher(new org.bouncycastle.crypto.engines.AESEngine());
			cipher.init(true, cipherParams);

			// Compute length
			int realDataLength = in.length;

			// Pad the data length
			int paddedDataLength = in.length + 4;
			// Round the 4-byte length header plus the data up to whole blocks: 10 bytes give 14,
			// padded to 16; 12 bytes give exactly 16.
			if ((paddedDataLength % cipher.getBlockSize()) != 0) {
				paddedDataLength += (cipher.getBlockSize() - (paddedDataLength % cipher.getBlockSize()));
			}
			byte[] temp1 = new byte[paddedDataLength];

			// Copy length value plus data
			int pos = 0;
			// Big-endian length header, read back by decrypt in the same order.
			temp1[pos++] = (byte)(realDataLength >>> 24);
			temp1[pos++] = (byte)(realDataLength >> 16);
			temp1[pos++] = (byte)(realDataLength >> 8);
			temp1[pos++] = (byte)(realDataLength);
			for (int i = 0; i < in.length; ++i) {
				temp1[pos++] = in[i];
			}
			while ((pos % cipher.getBlockSize()) != 0) {
				// Fill bytes repeat the low byte of the length; decrypt drops them by using the
				// header.
				temp1[pos++] = (byte)realDataLength;
			}

			// Encode the data
			byte[] temp2 = cipherBlocks(cipher, temp1);

			// Format as a string
			StringBuffer result = new StringBuffer();
			// The length of this prefix is what decrypt skips.
			result.append("aes-256-cbc$");
			for (int i = 0; i < iv.length; ++i) {
				// Two lowercase hex digits per byte, high nibble first. The IV comes before the
				// ciphertext.
				result.append(Integer.toHexString(0xf & (iv[i] >> 4)));
				result.append(Integer.toHexString(0xf & iv[i]));
			}
			for (int i = 0; i < temp2.length; ++i) {
				result.append(Integer.toHexString(0xf & (temp2[i] >> 4)));
				result.append(Integer.toHexString(0xf & temp2[i]));
			}

			// Return the result
			return result.toString().trim();
		}

		// Report any failure
		catch (Exception e) {
			System.out.println("Failed to encode: " + e.toString());
			// A failure, including a null input, returns an empty string instead of null.
			return "";
		}
	}

}
