/*
 * Maps one record onto a byte channel. send writes id, four strings, postCode and name through
 * StreamCodec in a fixed order, and receive reads them back in that same order. available sums the
 * codec's size for each field. The three methods describe one wire layout, so a field added,
 * removed or moved in one must be changed in the other two at the same place.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class FiveFieldRecord implements PacketIO
	{
		public long id;
		public String street;
		public String city;
		public String region;
		public String country;
		public long postCode;

		public String name;

	@Override
	public final int available()
		{
			// Size is built in write order, so each term pairs with one write in send.
			int total = 0;

			total += StreamCodec.uint32Size();
			total += StreamCodec.utf16FieldSize(street);
			total += StreamCodec.utf16FieldSize(city);
			total += StreamCodec.utf16FieldSize(region);
			total += StreamCodec.utf16FieldSize(country);
			total += StreamCodec.uint32Size();

			return total
			        + StreamCodec.utf16FieldSize(name);
		}

	@Override
	public final void send(ByteChannel sink) throws IOException
		{
			StreamCodec.writeUInt32(sink, id);
			StreamCodec.writeUtf16String(sink, street);
			StreamCodec.writeUtf16String(sink, city);
			StreamCodec.writeUtf16String(sink, region);
			StreamCodec.writeUtf16String(sink, country);
			StreamCodec.writeUInt32(sink, postCode);
			StreamCodec.writeUtf16String(sink, name);
		}

	@Override
	public final int receive(ByteChannel source) throws IOException
		{
			// id and postCode are read with the same UInt32 call that send used to write them, so
			// any change of encoding must be made on both sides.
			id       = StreamCodec.readUInt32(source);
			street   = StreamCodec.readUtf16String(source);
			city     = StreamCodec.readUtf16String(source);
			region   = StreamCodec.readUtf16String(source);
			country  = StreamCodec.readUtf16String(source);
			postCode = StreamCodec.readUInt32(source);

			// name is read last because send writes it last.
			name = StreamCodec.readUtf16String(source);
			return available();
		}
	}
