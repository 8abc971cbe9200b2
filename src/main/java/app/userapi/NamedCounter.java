/*
 * Encodes a name string followed by a count through StreamCodec. send and receive use the same
 * order, and available adds the codec's size for each field in that order.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class NamedCounter implements PacketIO
	{
		public String name;
		public long count;

	@Override
	public final int available()
		{
			int total = 0;

			total += StreamCodec.utf16FieldSize(name);
			total += StreamCodec.uint32Size();

			return total;
		}

	@Override
	public final void send(ByteChannel sink) throws IOException
		{
			StreamCodec.writeUtf16String(sink, name);
			StreamCodec.writeUInt32(sink, count);
		}

	@Override
	public final int receive(ByteChannel source) throws IOException
		{
			name  = StreamCodec.readUtf16String(source);
			count = StreamCodec.readUInt32(source);

			return available();
		}
	}
