package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * As ScheduleRecord2, with one condition on a field (fieldName or fieldCode, operator, value) added.
 */
public final class SearchRecord extends Request {
	
	public long startTime;
	public long interval;
	public String zone;
	public long endTime;
	public Date runDate;
	public int repeatCount;
	public String label;
	public String fieldName;
	public int fieldCode;
	public String operator;
	public String value;
	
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
		avail += StreamCodec.utf16FieldSize(fieldName);
		avail += StreamCodec.intSize();
		avail += StreamCodec.utf16FieldSize(operator);
		avail += StreamCodec.utf16FieldSize(value);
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
		StreamCodec.writeUtf16String(channel, fieldName);
		StreamCodec.writeInt(channel, fieldCode);
		StreamCodec.writeUtf16String(channel, operator);
		StreamCodec.writeUtf16String(channel, value);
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
		fieldName = StreamCodec.readUtf16String(channel);
		fieldCode = StreamCodec.readInt(channel);
		operator = StreamCodec.readUtf16String(channel);
		value = StreamCodec.readUtf16String(channel);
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
		return 0x1830;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new FileItem();
	}
	
}
