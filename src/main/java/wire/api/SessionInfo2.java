package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Asks for the restore activities of a period, one AccountRecord2 item each. The body names the
 * host, the set type (size: 0 file system and so on, as the report labels it), the sort order
 * (counter: 0 computer, 1 set name, 2 date) and the period from lastSeen to expiry, both in
 * seconds.
 */
public final class SessionInfo2 extends Request {

	public static final RequestFlags KIND_SESSION = new RequestFlags (0, true, false, false, true);

	public String host;
	public int size;
	public int counter;
	public long lastSeen;
	public long expiry;

	@Override
	public final int computeSize()
	{
		int avail = 0;
		avail += StreamCodec.utf16FieldSize(host);
		avail += StreamCodec.intSize();
		avail += StreamCodec.intSize();
		avail += StreamCodec.uint32Size();
		avail += StreamCodec.uint32Size();
		return avail;
	}

	@Override
	public final void writeTo(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUtf16String(channel, host);
		StreamCodec.writeInt(channel, size);
		StreamCodec.writeInt(channel, counter);
		StreamCodec.writeUInt32(channel, lastSeen);
		StreamCodec.writeUInt32(channel, expiry);
	}

	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		host = StreamCodec.readUtf16String(channel);
		size = StreamCodec.readInt(channel);
		counter = StreamCodec.readInt(channel);
		lastSeen = StreamCodec.readUInt32(channel);
		expiry = StreamCodec.readUInt32(channel);
		return computeSize();
	}

	/**
	 * This request reads no response body and reports 0 bytes consumed.
	 */
	@Override
	public final int readFrom(ByteChannel channel)
	{
		return 0;
	}

	@Override
	public final int getCommand() {
		return 1;
	}

	@Override
	public final int getId() {
		return 6424;
	}

	@Override
	public final PacketIO createItem()
	{
		return new AccountRecord2();
	}

}
