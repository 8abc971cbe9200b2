/*
 * Holds a key and a data block as bytes and decodes them from a decrypted buffer laid out as a
 * three-byte tag, a four-byte key length, the key, a four-byte data length and the data.
 * decodeFile decrypts, splits the buffer by those lengths, and succeeds only if the tag equals
 * keyTag.
 */
package ds.makeKey;

import ds.api.abstractapi.enc.ByteCodec;
import ds.api.abstractapi.enc.ChunkedCipherStream;

public class KeyData {
	static final byte[] keyTag = { 75, 69, 89 };

	private byte[] magic;

	int keyLength;

	byte[] keyBytes;

	int dataLength;

	byte[] dataBytes;

	/**
	 * Returns false when magic was never read, because the null access is caught.
	 */
	public boolean checkHeader() {
		try {
			if (this.magic.length == this.keyTag.length) {
				for (int i = 0; i < this.keyTag.length; i++) {
					if (this.keyTag[i] != this.magic[i]) {
						return false;
					}
				}
			} else
				return false;
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	public final void setKey(char[] key) {
		this.keyBytes = ByteCodec.toBytes(key);
		this.keyLength = this.keyBytes.length;
	}

	public final char[] getKey() {
		return ByteCodec.toChars(this.keyBytes);
	}

	public final void setData(char[] data) {
		this.dataBytes = ByteCodec.toBytes(data);
		this.dataLength = this.dataBytes.length;
	}

	public final char[] getData() {
		return ByteCodec.toChars(this.dataBytes);
	}

	public final boolean decodeFile(byte[] content, byte[] password) {
		try {
			byte[] plain = ChunkedCipherStream.decrypt(content, password);

			if (plain == null) {
				return false;
			}
			this.magic = new byte[3];
			ByteCodec.readBytes(plain, 0, this.magic);
			// Offsets follow the layout: a 5-byte key puts the data length at 7 + 5 = 12 and the
			// data at 16.
			this.keyLength = ByteCodec.readInt(plain, 3);
			this.keyBytes = new byte[this.keyLength];
			ByteCodec.readBytes(plain, 7, this.keyBytes);

			this.dataLength = ByteCodec.readInt(plain, 7 + this.keyLength);
			this.dataBytes = new byte[this.dataLength];
			ByteCodec.readBytes(plain, 7 + this.keyLength + 4, this.dataBytes);
			return checkHeader();
		} catch (Exception ex) {
			return false;
		} catch (Error err) {
		}
		return false;
	}
}
