package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request with an empty body; the reply lists the notification (SNMP) devices as DeviceRecord items.
 */
public final class DeviceStatus extends Request {
	
	public static final RequestFlags KIND_STATUS = new RequestFlags (0, false, false, false, true);
	
	@Override
	public final int computeSize()
	{
		return 0;
	}
	
	@Override
	public final void writeTo(ByteChannel channel)
	{
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel)
	{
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
		return 0x1854;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new DeviceRecord();
	}
	
}
