package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Finds files in the backups of a source by name pattern (zone) or id (endTime); the matches come
 * back as FileItem items.
 */
public final class ScheduleRecord2 extends Request {
	
	public long startTime;
	public long interval;
	public String zone;
	public long endTime;
	public Date runDate;
	public int repeatCount;
	public String label;
	
	public static final RequestFlags TYPE_ZERO = new RequestFlags (0, true, false, false, true);
	public static final RequestFlags TYPE_TWO = new RequestFlags (2, true, false, false, true);
	public static final RequestFlags TYPE_THREE = new RequestFlags (3, true, false, false, true);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.utf16FieldSize(zone);
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.dateSize();
		avail += StreamCodec.intSize();
		avail += StreamCodec.utf16FieldSize(label);
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, startTime);
		StreamCodec.writeUInt32(channel, interval);
		StreamCodec.writeUtf16String(channel, zone);
		StreamCodec.writeUInt32(channel, endTime);
		StreamCodec.writeDate(channel, runDate);
		StreamCodec.writeInt(channel, repeatCount);
		StreamCodec.writeUtf16String(channel, label);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		startTime = StreamCodec.readUInt32(channel);
		interval = StreamCodec.readUInt32(channel);
		zone = StreamCodec.readUtf16String(channel);
		endTime = StreamCodec.readUInt32(channel);
		runDate = StreamCodec.readDate(channel);
		repeatCount = StreamCodec.readInt(channel);
		label = StreamCodec.readUtf16String(channel);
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
		return 0x182E;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new FileItem();
	}
	
}
