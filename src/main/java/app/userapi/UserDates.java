/*
 * Request with two dates, a label bounded to 20 characters and two ints. The wire order is
 * startDate, endDate, label, count, limit, which differs from the declaration order, and send,
 * receiveRequest and available all follow the wire order. No response fields are decoded: receive
 * returns 0, and response items are built as AuditEntry.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class UserDates extends Request {
	
	public int count;
	public int limit;
	public Date startDate;
	public Date endDate;
	public String label;
	
	public static final RequestFlags KIND_DATED = new RequestFlags (0, true, false, false, true);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.dateSize();
		avail += StreamCodec.dateSize();
		// The bound of 20 here must match the one given to writeUtf16Bounded and readUtf16Bounded
		// for the label.
		avail += StreamCodec.utf16FieldSizeBounded(label, 20);
		avail += StreamCodec.intSize();
		avail += StreamCodec.intSize();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeDate(channel, startDate);
		StreamCodec.writeDate(channel, endDate);
		StreamCodec.writeUtf16Bounded(channel, label, 20);
		StreamCodec.writeInt(channel, count);
		StreamCodec.writeInt(channel, limit);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		startDate = StreamCodec.readDate(channel);
		endDate = StreamCodec.readDate(channel);
		label = StreamCodec.readUtf16Bounded(channel, 20);
		count = StreamCodec.readInt(channel);
		limit = StreamCodec.readInt(channel);
		return available();
	}
	
	@Override
	public final int receive(ByteChannel channel) {
		return 0;
	}
	
	@Override
	public final int getCommand() {
		return 4;
	}
	
	@Override
	public final int getId() {
		return 0xD4;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new AuditEntry();
	}
}
