/*
 * Encodes a timestamp followed by a name bounded to 80 through StreamCodec, and available, send
 * and receive share that order.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

	public final class TimedLabel implements PacketIO
	{

		public long timestamp;
	
		public String name;      // max 80 chars


		@Override
		public final int available()
		{
			int total = 0;

			total += StreamCodec.uint32Size();

			// The bound 80 here must equal the one used in send and receive, so that the size
			// matches the bytes written for name.
			total += StreamCodec.utf16FieldSizeBounded(name, 80);

			return total;
		}

		@Override
		public final void send(ByteChannel sink) throws IOException
		{
			StreamCodec.writeUInt32(sink, timestamp);
			StreamCodec.writeUtf16Bounded(sink, name, 80);
		}

		@Override
		public final int receive(ByteChannel source) throws IOException
		{
			timestamp  = StreamCodec.readUInt32(source);

			name     = StreamCodec.readUtf16Bounded(source, 80);
			
			return available();
		}

	}
