package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request with an empty body that loads (TYPE_BODY, TYPE_LOAD) or stores (TYPE_HEAD, TYPE_SAVE)
 * a list of OrderRecord3 entries. getItem reads the loaded list, getAlternate the list to send.
 */
public final class ListHolderRecord extends Request {
	
	public static final RequestFlags TYPE_BODY = new RequestFlags (0, false, false, false, true);
	public static final RequestFlags TYPE_HEAD = new RequestFlags (1, false, false, true, false);
	public static final RequestFlags TYPE_LOAD = new RequestFlags (2, false, false, false, true);
	public static final RequestFlags TYPE_SAVE = new RequestFlags (3, false, false, true, false);
	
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
		return 0x1814;
	}
	
	/**
	 * Casts because createItem always makes OrderRecord3; an index outside responseItems fails in the list's get.
	 */
	public final OrderRecord3 getItem(int index)
	{
		return (OrderRecord3) responseItems.get(index);
	}
	
	/**
	 * Casts because createItem always makes OrderRecord3; an index outside requestItems fails in the list's get.
	 */
	public final OrderRecord3 getAlternate(int index)
	{
		return (OrderRecord3) requestItems.get(index);
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new OrderRecord3();
	}
	
}
