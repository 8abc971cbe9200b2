/*
 * Encodes a name, a timestamp and a note through StreamCodec, and available, send and receive use
 * the same field order.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class TextTimeRecord implements PacketIO
	{
		public String name;
		public long timestamp;
		public String note;

	@Override
	public final int available()
		{
			int total = 0;

			total += StreamCodec.utf16FieldSize(name);
			total += StreamCodec.uint32Size();
			total += StreamCodec.utf16FieldSize(note);

			return total;
		}

	@Override
	public final void send(ByteChannel sink) throws IOException
		{
			StreamCodec.writeUtf16String(sink, name);
			StreamCodec.writeUInt32(sink, timestamp);
			StreamCodec.writeUtf16String(sink, note);
		}

	@Override
	public final int receive(ByteChannel source) throws IOException
		{
			// The timestamp sits between the two strings on the wire, so reading the strings back
			// to back would misplace both.
			name      = StreamCodec.readUtf16String(source);
			timestamp = StreamCodec.readUInt32(source);
			note      = StreamCodec.readUtf16String(source);

			return available();
		}
	}
