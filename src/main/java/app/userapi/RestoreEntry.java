/*
 * Moves a record of three leading numeric identifiers, five strings and a trailing total over a
 * ByteChannel as a PacketIO. send and receive walk the fields in the same order. available derives
 * the encoded size from the current strings plus the fixed-size parts, and receive returns that
 * size after decoding.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

public final class RestoreEntry implements PacketIO {
	public long fromId;
	public long toId;
	public long sequenceNo;
	public String header;
	public String body;
	public String footer;
	public String prefix;
	public String suffix;
	public long total;

	@Override
	public final int available() {
		int nbytes = 0;
		// leading fixed-size fields are included in the constant offset below
		StreamCodec.uint32Size();
		StreamCodec.uint32Size();
		StreamCodec.uint32Size();
		// The three uint32Size calls above discard their results, so fromId, toId and sequenceNo
		// are counted only through the literal 12. Changing any of those leading fields means
		// changing this literal by hand.
		nbytes += 12 + StreamCodec.utf16FieldSize(header);
		nbytes += StreamCodec.utf16FieldSize(body);
		nbytes += StreamCodec.utf16FieldSize(footer);
		nbytes += StreamCodec.utf16FieldSize(prefix);
		nbytes += StreamCodec.utf16FieldSize(suffix);
		// total, the last field, is added through uint32Size rather than folded into the literal.
		nbytes += StreamCodec.uint32Size();
		return nbytes;
	}

	@Override
	public final void send(ByteChannel ch) throws IOException {
		StreamCodec.writeUInt32(ch, this.fromId);
		StreamCodec.writeUInt32(ch, this.toId);
		StreamCodec.writeUInt32(ch, this.sequenceNo);
		StreamCodec.writeUtf16String(ch, this.header);
		StreamCodec.writeUtf16String(ch, this.body);
		StreamCodec.writeUtf16String(ch, this.footer);
		StreamCodec.writeUtf16String(ch, this.prefix);
		StreamCodec.writeUtf16String(ch, this.suffix);
		StreamCodec.writeUInt32(ch, this.total);
	}

	@Override
	public final int receive(ByteChannel ch) throws IOException {
		this.fromId = StreamCodec.readUInt32(ch);
		this.toId = StreamCodec.readUInt32(ch);
		this.sequenceNo = StreamCodec.readUInt32(ch);
		this.header = StreamCodec.readUtf16String(ch);
		this.body = StreamCodec.readUtf16String(ch);
		this.footer = StreamCodec.readUtf16String(ch);
		this.prefix = StreamCodec.readUtf16String(ch);
		this.suffix = StreamCodec.readUtf16String(ch);
		this.total = StreamCodec.readUInt32(ch);
		return this.available();
	}
}
