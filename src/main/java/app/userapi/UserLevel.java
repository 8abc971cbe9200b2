package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * The tags (UserRange) of a backup set, by its created ticks in level: TYPE_ZERO stores the tags in
 * requestItems, TYPE_TWO returns them.
 */
public final class UserLevel extends Request {
	
	public long level;
	
	public static final RequestFlags TYPE_ZERO = new RequestFlags (0, true, false, true, false);
	public static final RequestFlags TYPE_TWO = new RequestFlags (2, true, false, false, true);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, level);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		level = StreamCodec.readUInt32(channel);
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
		return 0x1844;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new UserRange();
	}
	
}
