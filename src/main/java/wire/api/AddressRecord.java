package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Key forwarding of the account: KIND_A and KIND_UPDATE send the forwarding bits in forwardingFlags
 * (8 = enabled), KIND_STATUS, KIND_DELETE and KIND_FORWARD return the current bits in forwardingStatus
 * (8 enabled, 0x10 key forwarded, 0x20 account key forwarded).
 */
public final class AddressRecord extends Request {
	
	public long forwardingFlags;
	
	// response
	public long forwardingStatus;
	
	public static final RequestFlags KIND_A = new RequestFlags (0, true, false, false, false);
	public static final RequestFlags KIND_C = new RequestFlags (1, false, false, false, false);
	public static final RequestFlags KIND_STATUS = new RequestFlags (2, false, true, false, false);
	public static final RequestFlags KIND_UPDATE = new RequestFlags (3, true, false, false, false);
	public static final RequestFlags KIND_DELETE = new RequestFlags (4, false, true, false, false);
	public static final RequestFlags KIND_FORWARD = new RequestFlags (5, false, true, false, false);
	
	@Override
	public final int computeSize()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		return avail;
	}
	
	@Override
	public final void writeTo(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, forwardingFlags);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		forwardingFlags = StreamCodec.readUInt32(channel);
		return computeSize();
	}
	
	/**
	 * Reads the reply body (forwardingStatus) and returns the sizes of the fields read,
	 * summed.
	 */
	@Override
	public final int readFrom(ByteChannel channel) throws IOException
	{
		forwardingStatus = StreamCodec.readUInt32(channel);
		int resultSize = 0;
		resultSize += StreamCodec.uInt32Size();
		return resultSize;
	}
	
	@Override
	public final int getCommand() {
		return 1;
	}
	
	@Override
	public final int getId() {
		return 0x184C;
	}
	
}
