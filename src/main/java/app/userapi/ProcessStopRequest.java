package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request carrying a single unsigned 32-bit id, processId; there is no response body.
 */
public final class ProcessStopRequest extends Request {
	
	public long processId;
	
	public static final RequestFlags TYPE = new RequestFlags (0, true, false, false, false);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, processId);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		processId = StreamCodec.readUInt32(channel);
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
		return 0x180E;
	}
	
}
