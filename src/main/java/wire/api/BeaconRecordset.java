package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request with an empty body that sends the volume entries (EventRecord) in requestItems.
 */
public final class BeaconRecordset extends Request {
	
	public static final RequestFlags KIND_FOUR = new RequestFlags (0, false, false, true, false);
	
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
		return 0x184E;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new EventRecord();
	}
	
}
