package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request with an empty body for the internet connection (proxy) settings: TYPE_ONE stores the
 * RoutingRecord in requestItems, TYPE_TWO loads it.
 */
public final class PlaceholderRecord extends Request {
	
	public static final RequestFlags TYPE_ONE = new RequestFlags (0, false, false, true, false);
	public static final RequestFlags TYPE_TWO = new RequestFlags (1, false, false, false, true);
	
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
		return 0x1822;
	}
	
	/**
	 * Casts because createItem always makes RoutingRecord; an index outside responseItems fails in the list's get.
	 */
	public final RoutingRecord getItem(int index)
	{
		return (RoutingRecord) responseItems.get(index);
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new RoutingRecord();
	}
	
}
