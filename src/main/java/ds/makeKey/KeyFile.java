/*
 * Reads and writes a key file of an eight-byte header, a four-byte version, a four-byte payload
 * length, then a payload encrypted with a checksum of the password. saveKey builds the KeyData
 * layout, pads it to a multiple of 16 bytes and writes it; loadKey checks header and version
 * before reading the payload and passing it to decodeFile. Failures set errorCode: 1 header, 2
 * version other than 1, 3 payload that fails to decode, 9 read exception, 10 write exception.
 */
package ds.makeKey;

import ds.api.abstractapi.enc.ByteCodec;
import ds.api.abstractapi.enc.ChunkedCipherStream;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class KeyFile extends KeyData {
	private static byte[] header = { 68, 83, 66, 65, 75, 75, 69, 89 };

	private byte[] storedHeader;

	private int version;

	private int payloadLength;

	private String filePath;

	/**
	 * Stays 0 until a failure and is never reset, so a later success keeps an earlier code.
	 */
	private int errorCode = 0;

	public final int getErrorCode() {
		return this.errorCode;
	}

	@Override
	public final boolean checkHeader() {
		try {
			if (this.storedHeader.length == this.header.length) {
				for (int i = 0; i < this.header.length; i++) {
					if (this.header[i] != this.storedHeader[i]) {
						this.errorCode = 1;
						return false;
					}
				}
				if (0x1 != this.version) {
					this.errorCode = 2;
					return false;
				}

				return true;
			}

			this.errorCode = 1;
			return false;
		} catch (Exception ex) {
		}
		return false;
	}

	public final boolean loadKey(char[] password) {
		try {
			byte[] pwdBytes = ByteCodec.toBytes(password);
			byte[] chk = ChunkedCipherStream.checksum(pwdBytes);

			FileInputStream fis = new FileInputStream(this.filePath);

			this.storedHeader = new byte[this.header.length];
			fis.read(this.storedHeader);

			byte[] tmp = new byte[4];

			fis.read(tmp);
			this.version = ByteCodec.readInt(tmp, 0);
			if (checkHeader()) {
				fis.read(tmp);
				this.payloadLength = ByteCodec.readInt(tmp, 0);
				byte[] payload = new byte[this.payloadLength];

				fis.read(payload);
				fis.close();
				if (decodeFile(payload, chk)) {
					return true;
				}

				this.errorCode = 3;
				return false;
			}
			fis.close();
			return false;
		} catch (Exception ex) {
			this.errorCode = 9;
		}
		return false;
	}

	public final boolean saveKey(char[] password) {
		try {
			byte[] pwdBytes = ByteCodec.toBytes(password);
			byte[] chk = ChunkedCipherStream.checksum(pwdBytes);

			int contentSize = 3 + 4 + this.keyLength + 4 + this.dataLength;
			// round up to the next whole 16-byte block
			int arraySize = (contentSize + 16) / 16;

			// Shifting by 4 multiplies by 16: content 29 gives 45 / 16 = 2 blocks, 32 bytes; an
			// aligned 32 still gets a spare block, 48 bytes.
			arraySize <<= 4;

			byte[] content = new byte[arraySize];

			ByteCodec.writeBytes(content, 0, this.keyTag);
			ByteCodec.writeInt(content, 3, this.keyLength);
			ByteCodec.writeBytes(content, 7, this.keyBytes);
			ByteCodec.writeInt(content, 7 + this.keyLength, this.dataLength);
			ByteCodec.writeBytes(content, 7 + this.keyLength + 4, this.dataBytes);
			for (int i = contentSize; i < arraySize; i++) {
				content[i] = 0;
			}
			byte[] encrypted = ChunkedCipherStream.encrypt(content, chk);

			FileOutputStream fos = new FileOutputStream(this.filePath);

			fos.write(this.header);
			byte[] tmp = new byte[4];

			// The version is written as 1, matching the check in checkHeader.
			ByteCodec.writeInt(tmp, 0, 1);
			fos.write(tmp);
			this.payloadLength = encrypted.length;
			ByteCodec.writeInt(tmp, 0, this.payloadLength);
			fos.write(tmp);
			fos.write(encrypted);

			fos.close();

			return true;
		} catch (Exception ex) {
			this.errorCode = 10;
		}
		return false;
	}

	public KeyFile(String keyFilePath) {
		this.filePath = keyFilePath;
	}
}
