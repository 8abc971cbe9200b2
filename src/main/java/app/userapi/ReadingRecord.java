/*
 * Encodes a record of ints, doubles, longs, a date and two strings to a byte channel and back.
 * available, send and receive walk the same twelve fields in one order.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class ReadingRecord implements PacketIO
	{

		/**
		 * Apart from startTime and createdDate, the fields are private and only receive assigns
		 * them in this class, so before a receive send writes zeros and passes null for title and
		 * owner.
		 */
		private int version;

		private double weight;

		private double height;
	
		public long startTime;
	
		private double depth;
	
		public Date createdDate;
	
		private long endTime;
	
		private double ratio;
	
		private int level;
	
		private String title;      // max 256 chars
		private String owner;
	
		private long flags;


		@Override
		public final int available()
		{
			int total = 0;

			// There are twelve terms, one per field in write order, so this sum must follow any
			// change to send.
			total += StreamCodec.intSize();
			total += StreamCodec.doubleSize();
			total += StreamCodec.doubleSize();
			total += StreamCodec.uint32Size();
			total += StreamCodec.doubleSize();

			total += StreamCodec.floatSize();
			total += StreamCodec.longSize();
			total += StreamCodec.doubleSize();
			total += StreamCodec.intSize();

			// The bound 256 must be the same here, in send and in receive, so that size, write and
			// read agree on the layout of title.
			total += StreamCodec.utf16FieldSizeBounded(title, 256);
			total += StreamCodec.utf16FieldSize(owner);
			total += StreamCodec.uint32Size();

			return total;
		}

		@Override
		public final void send(ByteChannel sink) throws IOException
		{
			StreamCodec.writeInt(sink, version);
			StreamCodec.writeDouble(sink, weight);
			StreamCodec.writeDouble(sink, height);
			StreamCodec.writeUInt32(sink, startTime);
			StreamCodec.writeDouble(sink, depth);

			StreamCodec.writeDate(sink, createdDate);
			StreamCodec.writeLong(sink, endTime);
			StreamCodec.writeDouble(sink, ratio);
			StreamCodec.writeInt(sink, level);

			StreamCodec.writeUtf16Bounded(sink, title, 256);
			StreamCodec.writeUtf16String(sink, owner);
			StreamCodec.writeUInt32(sink, flags);
		}

		@Override
		public final int receive(ByteChannel source) throws IOException
		{
			version  = StreamCodec.readInt(source);
			weight   = StreamCodec.readDouble(source);
			height    = StreamCodec.readDouble(source);
			startTime    = StreamCodec.readUInt32(source);
			depth = StreamCodec.readDouble(source);

			createdDate = StreamCodec.readDate(source);
			endTime  = StreamCodec.readLong(source);
			ratio  = StreamCodec.readDouble(source);
			level = StreamCodec.readInt(source);

			title     = StreamCodec.readUtf16Bounded(source, 256);
			owner   = StreamCodec.readUtf16String(source);
			flags     = StreamCodec.readUInt32(source);
			
			return available();
		}

}
