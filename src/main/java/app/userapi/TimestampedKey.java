/*
 * Encodes a timestamp followed by a key string as a packet record and decodes it in the same
 * order; receive returns the size computed from the decoded key.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class TimestampedKey implements PacketIO {
	public long timestamp;
	public String key;

	// Total encoded size of this record.
	@Override
	public final int available() {
		int p = 0;
		// Fixed part for the timestamp; only the key adds variable length.
		p += StreamCodec.uint32Size();
		p += StreamCodec.utf16FieldSize(this.key);
		return p;
	}

	@Override
	public final void send(final ByteChannel to) throws IOException {
		StreamCodec.writeUInt32(to, this.timestamp);
		StreamCodec.writeUtf16String(to, this.key);
	}

	@Override
	public final int receive(final ByteChannel from) throws IOException {
		this.timestamp = StreamCodec.readUInt32(from);
		this.key = StreamCodec.readUtf16String(from);
		return available();
	}
}
