/*
 * Pairs a UTF-16 string with a value sent through StreamCodec's UInt32 methods and moves the pair
 * over a ByteChannel as a PacketIO. receive returns the size that available computes from the pair
 * it has just read.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

/**
 * Encoded order is value, then flags, in all three methods.
 */
public final class FlagItemData implements PacketIO {
	public String value;
	public long flags;

	@Override
	public final int available() {
		int nbytes = 0;
		nbytes += StreamCodec.utf16FieldSize(value);
		nbytes += StreamCodec.uint32Size();
		return nbytes;
	}

	@Override
	public final void send(ByteChannel ch) throws IOException {
		StreamCodec.writeUtf16String(ch, this.value);
		StreamCodec.writeUInt32(ch, this.flags);
	}

	@Override
	public final int receive(ByteChannel ch) throws IOException {
		this.value = StreamCodec.readUtf16String(ch);
		this.flags = StreamCodec.readUInt32(ch);
		return this.available();
	}
}
