package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Asks for the storage locations (GeoLocation items) of an amount; 0 asks for all.
 */
public final class ValueRecord extends Request {
	
	public long amount;
	
	public static final RequestFlags TYPE_ZERO = new RequestFlags (0, true, false, false, true);
	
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
		StreamCodec.writeUInt32(channel, amount);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		amount = StreamCodec.readUInt32(channel);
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
		return 0x1848;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new GeoLocation();
	}
	
}
