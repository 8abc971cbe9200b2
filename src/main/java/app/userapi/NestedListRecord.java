package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request with an empty body over DeviceRecord2 entries: TYPE_FOURTH lists the devices the service has,
 * TYPE_FIRST adds, TYPE_SECOND removes and TYPE_THIRD updates the devices in requestItems.
 * getItem reads the listed devices, getAlternate the devices to send.
 */
public final class NestedListRecord extends Request {
	
	public static final RequestFlags TYPE_FIRST = new RequestFlags (0, false, false, true, false);
	public static final RequestFlags TYPE_SECOND = new RequestFlags (1, false, false, true, false);
	public static final RequestFlags TYPE_THIRD = new RequestFlags (2, false, false, true, false);
	public static final RequestFlags TYPE_FOURTH = new RequestFlags (3, false, false, false, true);
	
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
		return 0x181C;
	}
	
	/**
	 * Casts because createItem always makes DeviceRecord2; an index outside responseItems fails in the list's get.
	 */
	public final DeviceRecord2 getItem(int index)
	{
		return (DeviceRecord2) responseItems.get(index);
	}
	
	/**
	 * Casts because createItem always makes DeviceRecord2; an index outside requestItems fails in the list's get.
	 */
	public final DeviceRecord2 getAlternate(int index)
	{
		return (DeviceRecord2) requestItems.get(index);
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new DeviceRecord2();
	}
	
}
