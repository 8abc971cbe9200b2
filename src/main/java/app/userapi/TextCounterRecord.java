/*
 * Encodes a name string and three counters through StreamCodec, and available, send and receive
 * list them in the same order.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class TextCounterRecord implements PacketIO
	{

		
		public String name;
		public long updatedMillis;
		public long total;
		private long seen;

	@Override
	public final int available()
		{
			// This local total shadows the field total, so the sum below does not touch the field,
			// while send still writes the field's value.
			int total = 0;

			total += StreamCodec.utf16FieldSize(name);
			total += StreamCodec.uint32Size();
			total += StreamCodec.uint32Size();
			total += StreamCodec.uint32Size();
			

			return total;
		}

	@Override
	public final void send(ByteChannel sink) throws IOException
		{
			StreamCodec.writeUtf16String(sink, name);
			StreamCodec.writeUInt32(sink, updatedMillis);
			StreamCodec.writeUInt32(sink, total);
			// seen is private and only receive assigns it in this class, so before a receive it is
			// sent as zero.
			StreamCodec.writeUInt32(sink, seen);
		}

	@Override
	public final int receive(ByteChannel source) throws IOException
		{
			name  = StreamCodec.readUtf16String(source);
			updatedMillis      = StreamCodec.readUInt32(source);
			total     = StreamCodec.readUInt32(source);			
			seen      = StreamCodec.readUInt32(source);
			return available();
		}
	}
