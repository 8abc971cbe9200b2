/*
 * Request message holding a name followed by four unsigned 32-bit values, written by send, read by
 * receiveRequest and sized by available in that same order. The response is a single unsigned
 * value that receive reads into seen, and response items are built as FileInfo by createItem. Two
 * kinds, numbered 0 and 1, are declared as RequestFlags constants.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class ParentPage extends Request {
	
	public String name;
	public long hitCount;
	public long total;
	public long filterFlags;
	public long minValue;
	
	// response
	public long seen;
	
	public static final RequestFlags KIND_BASIC = new RequestFlags (0, true, false, false, true);
	public static final RequestFlags KIND_EXTENDED = new RequestFlags (1, true, true, false, false);
	
	@Override
	public final int available()
	{
		int avail = 0;
		// Only the name varies in size, and the four unsigned values add one uInt32Size each.
		// Changing a field's type means changing its line here as well as in send and
		// receiveRequest.
		avail += StreamCodec.utf16FieldSize(name);
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();

		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUtf16String(channel, name);
		StreamCodec.writeUInt32(channel, hitCount);
		StreamCodec.writeUInt32(channel, total);
		StreamCodec.writeUInt32(channel, filterFlags);
		StreamCodec.writeUInt32(channel, minValue);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		name = StreamCodec.readUtf16String(channel);
		hitCount = StreamCodec.readUInt32(channel);
		total = StreamCodec.readUInt32(channel);
		filterFlags = StreamCodec.readUInt32(channel);
		minValue = StreamCodec.readUInt32(channel);
		return available();
	}
	
	@Override
	public final int receive(ByteChannel channel) throws IOException
	{
		seen = StreamCodec.readUInt32(channel);
		return StreamCodec.uInt32Size();
	}
	
	@Override
	public final int getCommand() {
		return 1;
	}
	
	@Override
	public final int getId() {
		return 0x1326;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new FileInfo();
	}

}
