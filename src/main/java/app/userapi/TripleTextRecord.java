/*
 * Encodes three strings and a stamp through StreamCodec, and available, send and receive use one
 * field order.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class TripleTextRecord implements PacketIO
	{

		public String first;
		public String second;
		public String third;
		/**
		 * stamp is private and only receive assigns it in this class, so an instance that has not
		 * received sends zero for it.
		 */
		private long stamp;

	@Override
	public final int available()
		{
			int total = 0;

			total += StreamCodec.utf16FieldSize(first);
			total += StreamCodec.utf16FieldSize(second);
			total += StreamCodec.utf16FieldSize(third);
			total += StreamCodec.uint32Size();

			return total;
		}

	@Override
	public final void send(ByteChannel sink) throws IOException
		{
			StreamCodec.writeUtf16String(sink, first);
			StreamCodec.writeUtf16String(sink, second);
			StreamCodec.writeUtf16String(sink, third);
			StreamCodec.writeUInt32(sink, stamp);
		}

	@Override
	public final int receive(ByteChannel source) throws IOException
		{
			first  = StreamCodec.readUtf16String(source);
			second = StreamCodec.readUtf16String(source);
			third  = StreamCodec.readUtf16String(source);
			stamp  = StreamCodec.readUInt32(source);

			// The returned size is recomputed from the decoded strings and stamp.
			return available();
		}
	}
