package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Schedules and their backup-set priority. The list kinds return Schedule items (and count); LOAD
 * returns the backup sets of a schedule in priority order (also as Schedule items), SAVE stores
 * that order from requestItems with maxSets.
 */
public final class ScheduleRequest extends Request {
	
	public long scheduleId;
	public long requestId;
	public long id;
	public long scope;
	public int maxSets;
	
	// response
	public int count;
	
	public static final RequestFlags TYPE = new RequestFlags (0, true, true, false, true);
	public static final RequestFlags requestType = new RequestFlags (1, true, true, false, true);
	public static final RequestFlags LIST_TYPE = new RequestFlags (2, true, true, false, true);
	public static final RequestFlags LIST_KEY = new RequestFlags (3, true, true, false, true);
	public static final RequestFlags KIND = new RequestFlags (4, true, true, false, true);
	public static final RequestFlags LIST_SCHEDULES = new RequestFlags (5, true, true, false, true);
	public static final RequestFlags SCHEDULE_SPEC = new RequestFlags (6, true, true, false, true);
	public static final RequestFlags LIST = new RequestFlags (7, true, true, false, true);
	public static final RequestFlags COMMAND_LIST = new RequestFlags (8, true, true, false, true);
	public static final RequestFlags KIND_SCHEDULES = new RequestFlags (9, true, true, false, true);
	public static final RequestFlags LOAD = new RequestFlags (10, true, true, false, true);
	public static final RequestFlags SAVE = new RequestFlags (11, true, false, true, false);
	/** Stores the sent schedule (a new one when its id is 0) and returns it as stored. */
	public static final RequestFlags STORE = new RequestFlags (12, true, true, true, true);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.intSize();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, scheduleId);
		StreamCodec.writeUInt32(channel, requestId);
		StreamCodec.writeUInt32(channel, id);
		StreamCodec.writeUInt32(channel, scope);
		StreamCodec.writeInt(channel, maxSets);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		scheduleId = StreamCodec.readUInt32(channel);
		requestId = StreamCodec.readUInt32(channel);
		id = StreamCodec.readUInt32(channel);
		scope = StreamCodec.readUInt32(channel);
		maxSets = StreamCodec.readInt(channel);
		return available();
	}
	
	/**
	 * Reads the reply body (count) and returns the sizes of the fields read,
	 * summed.
	 */
	@Override
	public final int receive(ByteChannel channel) throws IOException
	{
		count = StreamCodec.readInt(channel);
		int resultSize = 0;
		resultSize += StreamCodec.intSize();
		return resultSize;
	}
	
	@Override
	public final int getCommand() {
		return 1;
	}
	
	@Override
	public final int getId() {
		return 0x1832;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new Schedule();
	}
	
}
