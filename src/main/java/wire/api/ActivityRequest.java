package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request with an empty body; the reply is the text of the running activities (empty if none).
 */
public final class ActivityRequest extends Request {
	
	// response
	public String activities;
	
	public static final RequestFlags QUERY = new RequestFlags (0, false, true, false, false);
	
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
	 * Reads the reply body (activities) and returns the sizes of the fields read,
	 * summed.
	 */
	@Override
	public final int readFrom(ByteChannel channel) throws IOException
	{
		activities = StreamCodec.readUtf16String(channel);
		int resultSize = 0;
		resultSize += StreamCodec.utf16FieldSize(activities);
		return resultSize;
	}
	
	@Override
	public final int getCommand() {
		return 1;
	}
	
	@Override
	public final int getId() {
		return 0x184A;
	}
	
}
