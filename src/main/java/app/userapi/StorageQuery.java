package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Asks for the storage summary of a server between two dates in steps of intervalSeconds; the
 * reply is a list of SummaryEntry items.
 */
public final class StorageQuery extends Request {
	
	public long serverId;
	public int intervalSeconds;
	public Date startDate;
	public Date endDate;
	
	public static final RequestFlags COMMAND_QUERY = new RequestFlags (0, true, false, false, true);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.intSize();
		avail += StreamCodec.dateSize();
		avail += StreamCodec.dateSize();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, serverId);
		StreamCodec.writeInt(channel, intervalSeconds);
		StreamCodec.writeDate(channel, startDate);
		StreamCodec.writeDate(channel, endDate);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		serverId = StreamCodec.readUInt32(channel);
		intervalSeconds = StreamCodec.readInt(channel);
		startDate = StreamCodec.readDate(channel);
		endDate = StreamCodec.readDate(channel);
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
		return 0x183E;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new SummaryEntry();
	}
	
}
