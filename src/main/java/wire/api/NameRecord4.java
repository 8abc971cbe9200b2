package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Checks a path (firstName) on the service; rank is the kind of check (1 = local storage path).
 */
public final class NameRecord4 extends Request {
	
	public String firstName;
	public int rank;
	
	public static final RequestFlags KIND_NAME = new RequestFlags (0, true, false, false, false);
	
	@Override
	public final int computeSize()
	{
		int avail = 0;
		avail += StreamCodec.utf16FieldSize(firstName);
		avail += StreamCodec.intSize();
		return avail;
	}
	
	@Override
	public final void writeTo(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUtf16String(channel, firstName);
		StreamCodec.writeInt(channel, rank);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		firstName = StreamCodec.readUtf16String(channel);
		rank = StreamCodec.readInt(channel);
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
		return 0x1856;
	}
	
}
