package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Asks for the storage quota records (DeviceRecord); enabled asks for the enabled ones.
 */
public final class SessionRecord2 extends Request {
	
	public boolean enabled;
	
	public static final RequestFlags CONFIG_TYPE = new RequestFlags (0, true, false, false, true);
	
	@Override
	public final int computeSize()
	{
		int avail = 0;
		avail += StreamCodec.booleanSize();
		return avail;
	}
	
	@Override
	public final void writeTo(ByteChannel channel) throws IOException
	{
		StreamCodec.writeBoolean(channel, enabled);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		enabled = StreamCodec.readBoolean(channel);
		return computeSize();
	}
	
	/**
	 * This request reads no response body and reports 0 bytes consumed.
	 */
	@Override
	public final int readFrom(ByteChannel channel)
	{
		return 0;
	}
	
	@Override
	public final int getCommand() {
		return 1;
	}
	
	@Override
	public final int getId() {
		return 0x185A;
	}
	
	/**
	 * Casts because createItem always makes DeviceRecord; an index outside responseItems fails in the list's get.
	 */
	public final DeviceRecord getItem(int index)
	{
		return (DeviceRecord) responseItems.get(index);
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new DeviceRecord();
	}
	
}
