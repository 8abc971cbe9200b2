package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Ten fields: a boolean, three unsigned 32-bit times or intervals, two strings, two signed ints
 * and two dates, in this order.
 */
public final class ScheduleRecord3 implements PacketIO
{
	private boolean active;
	public long startTime;
    
	public String title;
    
	private long endTime;
    
	public String notes;
	
	public long interval;
    
	public int priority;
    public int repeatCount;
    
	public Date startDate;
	public Date endDate;
	
	@Override
	public final int available()
	{
		// Both dates are counted with floatSize, so the total is right only if writeDate matches
		// float width.
		int size =
		
		StreamCodec.booleanSize()
		+ StreamCodec.intSize()
		+ StreamCodec.utf16FieldSize(this.title)
		+ StreamCodec.intSize()
		+ StreamCodec.utf16FieldSize(this.notes)
		+ StreamCodec.intSize()
		+ StreamCodec.signedIntSize()
		+ StreamCodec.signedIntSize()
		+ StreamCodec.floatSize()
		+ StreamCodec.floatSize();
		
		return size;
	}
	
	@Override
	public final void send(final ByteChannel c) throws IOException
	{
		StreamCodec.writeBoolean(c, this.active);
		// Start, end and interval are unsigned 32-bit and must fit that range even though they are
		// longs.
		StreamCodec.writeUInt32(c, this.startTime);
		StreamCodec.writeUtf16String(c, this.title);
		StreamCodec.writeUInt32(c, this.endTime);
		StreamCodec.writeUtf16String(c, this.notes);
		StreamCodec.writeUInt32(c, this.interval);
		// Priority and repeat count are the only signed fields here.
		StreamCodec.writeInt(c, this.priority);
		StreamCodec.writeInt(c, this.repeatCount);
		StreamCodec.writeDate(c, this.startDate);
		StreamCodec.writeDate(c, this.endDate);
	}
	
	@Override
	public final int receive(final ByteChannel c) throws IOException
	{
		this.active = StreamCodec.readBoolean(c);
		this.startTime = StreamCodec.readUInt32(c);
		this.title = StreamCodec.readUtf16String(c);
		this.endTime = StreamCodec.readUInt32(c);
		this.notes = StreamCodec.readUtf16String(c);
		this.interval = StreamCodec.readUInt32(c);
		this.priority = StreamCodec.readInt(c);
		this.repeatCount = StreamCodec.readInt(c);
		this.startDate = StreamCodec.readDate(c);
		this.endDate = StreamCodec.readDate(c);
		
		// The size changes with the title and notes just decoded.
		return available();
	}
}
