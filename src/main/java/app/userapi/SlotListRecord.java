package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request with an empty body over the monitored systems (ScheduleRecord3): TYPE_ALPHA and TYPE_BETA
 * list them, TYPE_GAMMA stores the one in requestItems and returns it.
 */
public final class SlotListRecord extends Request {
	
	public static final RequestFlags TYPE_ALPHA = new RequestFlags (0, false, false, false, true);
	public static final RequestFlags TYPE_BETA = new RequestFlags (1, false, false, false, true);
	public static final RequestFlags TYPE_GAMMA = new RequestFlags (2, false, false, true, true);
	
	@Override
	public final int available()
	{
		return 0;
	}
	
	@Override
	public final void send(ByteChannel channel)
	{
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel)
	{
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
		return 0x183C;
	}
	
	/**
	 * Casts because createItem always makes ScheduleRecord3; an index outside responseItems fails in the list's get.
	 */
	public final ScheduleRecord3 getItem(int index)
	{
		return (ScheduleRecord3) responseItems.get(index);
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new ScheduleRecord3();
	}
	
}
