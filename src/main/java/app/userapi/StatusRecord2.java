/*
 * Encodes a status record of ints, counters, times, two dates and a label to a byte channel and
 * back. available, send and receive each walk the fifteen fields in one order, so the three must
 * change together.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class StatusRecord2 implements PacketIO
	{
		/**
		 * Every field is private and only receive assigns them, so a new instance sends zeros for
		 * the numbers and passes null for both dates and the label.
		 */
		private int kind;

		private int mode;

		private long startMillis;

		private long endMillis;

		private long sizeBytes;

		private long offset;

		private int code;

		private long minTime;

		private long maxTime;

		private long lastTime;

		private Date openedDate;

		private String label;

		private Date closedDate;

		private long extra;

		private long checksum; 
	
	@Override
	public final int available()
		{
			int total = 0;

			total += StreamCodec.intSize();
			total += StreamCodec.intSize();
			// startMillis, endMillis, sizeBytes and offset take the UInt32 size, while minTime,
			// maxTime and lastTime take the long size, mirroring the calls in send.
			total += StreamCodec.uint32Size();
			total += StreamCodec.uint32Size();
			total += StreamCodec.uint32Size();

			total += StreamCodec.uint32Size();
			total += StreamCodec.intSize();
			total += StreamCodec.longSize();
			total += StreamCodec.longSize();
			total += StreamCodec.longSize();

			total += StreamCodec.floatSize();

			// label sits between the two dates on the wire, so its size term is placed between
			// their terms too.
			total += StreamCodec.utf16FieldSize(label);

			total += StreamCodec.floatSize();
			total += StreamCodec.uint32Size();
			total += StreamCodec.uint32Size();
	
			return total;
		}
	
	@Override
	public final void send(ByteChannel sink) throws IOException
		{
			StreamCodec.writeInt(sink, kind);
			StreamCodec.writeInt(sink, mode);
			StreamCodec.writeUInt32(sink, startMillis);
			StreamCodec.writeUInt32(sink, endMillis);
			StreamCodec.writeUInt32(sink, sizeBytes);

			StreamCodec.writeUInt32(sink, offset);
			StreamCodec.writeInt(sink, code);
			StreamCodec.writeLong(sink, minTime);
			StreamCodec.writeLong(sink, maxTime);
			StreamCodec.writeLong(sink, lastTime);

			StreamCodec.writeDate(sink, openedDate);
			
			StreamCodec.writeUtf16String(sink, label);
			
			StreamCodec.writeDate(sink, closedDate);
			StreamCodec.writeUInt32(sink, extra);
			StreamCodec.writeUInt32(sink, checksum);
		}
	
	@Override
	public final int receive(ByteChannel source) throws IOException
		{
			
			// Reads in the exact order that send writes. Reading label before openedDate, for
			// example, would decode the date's bytes as a string.
			kind  = StreamCodec.readInt(source);
			mode  = StreamCodec.readInt(source);
			startMillis	= StreamCodec.readUInt32(source);
			endMillis	= StreamCodec.readUInt32(source);
			sizeBytes	= StreamCodec.readUInt32(source);

			offset   = StreamCodec.readUInt32(source);
			code  = StreamCodec.readInt(source);
			minTime  = StreamCodec.readLong(source);
			maxTime    = StreamCodec.readLong(source);
			lastTime  = StreamCodec.readLong(source);

			openedDate = StreamCodec.readDate(source);
			label = StreamCodec.readUtf16String(source);
			closedDate = StreamCodec.readDate(source);
			extra = StreamCodec.readUInt32(source);
			checksum    = StreamCodec.readUInt32(source);

			return available();
		}
	}
