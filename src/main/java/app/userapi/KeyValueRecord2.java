/*
 * Encodes a timestamp, key and value as one packet record and decodes it back from a channel; send
 * and receive must keep the same field order, timestamp then key then value, or the reader takes
 * the wrong bytes.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class KeyValueRecord2 implements PacketIO {
	public long timestamp;
	public String key;
	public String value;

	// Total encoded size of this record.
	@Override
	public final int available() {
		int p = 0;
		p += StreamCodec.uint32Size();
		p += StreamCodec.utf16FieldSize(this.key);
		p += StreamCodec.utf16FieldSize(this.value);
		return p;
	}

	@Override
	public final void send(final ByteChannel to) throws IOException {
		StreamCodec.writeUInt32(to, this.timestamp);
		StreamCodec.writeUtf16String(to, this.key);
		StreamCodec.writeUtf16String(to, this.value);
	}

	@Override
	public final int receive(final ByteChannel from) throws IOException {
		this.timestamp = StreamCodec.readUInt32(from);
		this.key = StreamCodec.readUtf16String(from);
		this.value = StreamCodec.readUtf16String(from);
		// Returns the size computed from the freshly decoded fields rather than a count of bytes
		// consumed.
		return available();
	}
}
