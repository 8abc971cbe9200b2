/*
 * Encodes an id and two name strings as a record, and the size, write and read steps list the
 * fields in one shared order.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class LabeledRecord implements PacketIO
	{
		public long id;
		public String firstName;
		public String lastName;

	@Override
	public final int available()
		{
			int total = 0;

			total += StreamCodec.uint32Size();
			// The bound 50 given here must match the one in send and receive for each name, or the
			// computed size would describe a different layout from the bytes written and read.
			total += StreamCodec.utf16FieldSizeBounded(firstName, 50);
			total += StreamCodec.utf16FieldSizeBounded(lastName, 50);

			return total;
		}

	@Override
	public final void send(ByteChannel sink) throws IOException
		{
			StreamCodec.writeUInt32(sink, id);
			StreamCodec.writeUtf16Bounded(sink, firstName, 50);
			StreamCodec.writeUtf16Bounded(sink, lastName, 50);
		}

	@Override
	public final int receive(ByteChannel source) throws IOException
		{
			id        = StreamCodec.readUInt32(source);

			firstName     = StreamCodec.readUtf16Bounded(source, 50);
			lastName   = StreamCodec.readUtf16Bounded(source, 50);
			
			return available();
		}
	}
