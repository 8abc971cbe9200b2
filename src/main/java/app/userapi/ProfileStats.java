package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Asks for the entries below an object of a backup source; the dates (firstSeen, lastUpdate) go out
 * as seconds since the epoch. The entries come back as DeviceStats items.
 */
public final class ProfileStats extends Request {
	
	public long backupSetId;
	public long viewCount;
	public long clickCount;
	public long totalTime;
	public long lastSeen;
	public long firstSeen;
	public long lastUpdate;
	public long sessionCount;
	
	public static final RequestFlags KIND_ONE = new RequestFlags (0, true, false, false, true);
	public static final RequestFlags KIND_TWO = new RequestFlags (1, true, false, false, true);
	public static final RequestFlags firstTag = new RequestFlags (2, true, false, false, true);
	public static final RequestFlags secondTag = new RequestFlags (3, true, false, false, true);
	public static final RequestFlags thirdTag = new RequestFlags (4, true, false, false, true);
	public static final RequestFlags fourthTag = new RequestFlags (5, true, false, false, true);
	public static final RequestFlags fifthTag = new RequestFlags (6, true, false, false, true);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, backupSetId);
		StreamCodec.writeUInt32(channel, viewCount);
		StreamCodec.writeUInt32(channel, clickCount);
		StreamCodec.writeUInt32(channel, totalTime);
		StreamCodec.writeUInt32(channel, lastSeen);
		StreamCodec.writeUInt32(channel, firstSeen);
		StreamCodec.writeUInt32(channel, lastUpdate);
		StreamCodec.writeUInt32(channel, sessionCount);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		backupSetId = StreamCodec.readUInt32(channel);
		viewCount = StreamCodec.readUInt32(channel);
		clickCount = StreamCodec.readUInt32(channel);
		totalTime = StreamCodec.readUInt32(channel);
		lastSeen = StreamCodec.readUInt32(channel);
		firstSeen = StreamCodec.readUInt32(channel);
		lastUpdate = StreamCodec.readUInt32(channel);
		sessionCount = StreamCodec.readUInt32(channel);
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
		return 0x1826;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new DeviceStats();
	}
	
}
