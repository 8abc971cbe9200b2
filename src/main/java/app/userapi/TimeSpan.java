/*
 * Encodes a typed time interval plus a kilobytes count as a packet record. Wire order is type,
 * startTime, endTime, duration, kilobytes, which differs from the declaration order, so receive
 * must mirror send rather than the field list.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class TimeSpan implements PacketIO {
	public long kilobytes;

	/**
	 * Private and assigned only in receive, so a new instance sends a type of zero until one has
	 * been received.
	 */
	private int type;
	public long startTime;
	public long endTime;
	public long duration;

	// Total encoded size of this record.
	@Override
	public final int available() {
		int p = 0;
		p += StreamCodec.intSize();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		p += StreamCodec.uint32Size();
		return p
		        + StreamCodec.intSize();
	}

	@Override
	public final void send(final ByteChannel to) throws IOException {
		StreamCodec.writeInt(to, this.type);
		StreamCodec.writeUInt32(to, this.startTime);
		StreamCodec.writeUInt32(to, this.endTime);
		StreamCodec.writeUInt32(to, this.duration);
		StreamCodec.writeUInt32(to, kilobytes);
	}

	@Override
	public final int receive(final ByteChannel from) throws IOException {
		this.type = StreamCodec.readInt(from);
		this.startTime = StreamCodec.readUInt32(from);
		this.endTime = StreamCodec.readUInt32(from);
		this.duration = StreamCodec.readUInt32(from);
		kilobytes = StreamCodec.readUInt32(from);
		return available();
	}
}
