package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Asks for the encryption keys of one file version; the keys come back as SessionRecord3 items.
 */
public final class KeyListRequest extends Request {
	
	public long sourceId;
	public long fileId;
	public long fileVersion;
	
	public static final RequestFlags MODE_KEYS = new RequestFlags (0, true, false, false, true);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, sourceId);
		StreamCodec.writeUInt32(channel, fileId);
		StreamCodec.writeUInt32(channel, fileVersion);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		sourceId = StreamCodec.readUInt32(channel);
		fileId = StreamCodec.readUInt32(channel);
		fileVersion = StreamCodec.readUInt32(channel);
		return available();
	}
	
	/**
	 * This request reads no response body and reports 0 bytes consumed.
	 */
	@Override
	public final int receive(ByteChannel channel)
	{
		return 0;
	}
	
	@Override
	public final int getCommand() {
		return 1;
	}
	
	@Override
	public final int getId() {
		return 0x1812;
	}
	
	/**
	 * Casts because createItem always makes SessionRecord3; an index outside responseItems fails in the list's get.
	 */
	public final SessionRecord3 getKey(int index)
	{
		return (SessionRecord3) responseItems.get(index);
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new SessionRecord3();
	}
	
}
