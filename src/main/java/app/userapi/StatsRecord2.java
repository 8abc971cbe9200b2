package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Seventeen fields; order and widths in send, receive and available must agree one for one.
 */
public final class StatsRecord2 implements PacketIO
{
	public int major;
	public int minor;
	
	public Date startedAt;
	public long durationMillis;
	
	private long sequence;
	
	public String description;
	
	public long hits;
	public long misses;
	public long errors;
	public long retries;
	public long timeouts;
	
	public long bytesIn;
	public long bytesOut;
	private long peakLoad;
	private long lowWater;
	public long minLatency;
	public long maxLatency;
    
	@Override
	public final int available()
	{
		// Terms map in order: two signed ints, the date counted as a float, two unsigned ints, the
		// description, five longs and six unsigned ints.
		int size =
		
		StreamCodec.signedIntSize()
		+ StreamCodec.signedIntSize()
		+ StreamCodec.floatSize()
		+ StreamCodec.intSize()
		+ StreamCodec.intSize()
		+ StreamCodec.utf16FieldSize(this.description)
		+ StreamCodec.longSize()
		+ StreamCodec.longSize()
		+ StreamCodec.longSize()
		+ StreamCodec.longSize()
		+ StreamCodec.longSize()
		+ StreamCodec.intSize()
		+ StreamCodec.intSize()
		+ StreamCodec.intSize()
		+ StreamCodec.intSize()
		+ StreamCodec.intSize()
		+ StreamCodec.intSize();
		
		return size;
	}
	
	@Override
	public final void send(final ByteChannel c) throws IOException
	{
		StreamCodec.writeInt(c, this.major);
		StreamCodec.writeInt(c, this.minor);
		// The start date is sized as a float in available, so it depends on writeDate having float
		// width.
		StreamCodec.writeDate(c, this.startedAt);
		// Duration and sequence are unsigned 32-bit, so values above that range do not round-trip.
		StreamCodec.writeUInt32(c, this.durationMillis);
		StreamCodec.writeUInt32(c, this.sequence);
		StreamCodec.writeUtf16String(c, this.description);
		// These five counters are the only fields written as full longs.
		StreamCodec.writeLong(c, this.hits);
		StreamCodec.writeLong(c, this.misses);
		StreamCodec.writeLong(c, this.errors);
		StreamCodec.writeLong(c, this.retries);
		StreamCodec.writeLong(c, this.timeouts);
		// Byte counts, load marks and latencies are narrowed to unsigned 32-bit here despite being
		// longs.
		StreamCodec.writeUInt32(c, this.bytesIn);
		StreamCodec.writeUInt32(c, this.bytesOut);
		StreamCodec.writeUInt32(c, this.peakLoad);
		StreamCodec.writeUInt32(c, this.lowWater);
		StreamCodec.writeUInt32(c, this.minLatency);
		StreamCodec.writeUInt32(c, this.maxLatency);
	}
	
	@Override
	public final int receive(final ByteChannel c) throws IOException
	{
		this.major = StreamCodec.readInt(c);
		this.minor = StreamCodec.readInt(c);
		this.startedAt = StreamCodec.readDate(c);
		this.durationMillis = StreamCodec.readUInt32(c);
		this.sequence = StreamCodec.readUInt32(c);
		this.description = StreamCodec.readUtf16String(c);
		this.hits = StreamCodec.readLong(c);
		this.misses = StreamCodec.readLong(c);
		this.errors = StreamCodec.readLong(c);
		this.retries = StreamCodec.readLong(c);
		this.timeouts = StreamCodec.readLong(c);
		this.bytesIn = StreamCodec.readUInt32(c);
		this.bytesOut = StreamCodec.readUInt32(c);
		this.peakLoad = StreamCodec.readUInt32(c);
		this.lowWater = StreamCodec.readUInt32(c);
		this.minLatency = StreamCodec.readUInt32(c);
		this.maxLatency = StreamCodec.readUInt32(c);
		
		// The size returned depends on the length of the description read above.
		return available();
	}
}
