package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Checks a folder path (nickname); the reply is score, not 0 when the folder has children.
 */
public final class ContactRecord extends Request {
	
	public String nickname;
	
	// response
	public long score;
	
	public static final RequestFlags TYPE_NAME = new RequestFlags (0, true, true, false, false);
	public static final RequestFlags REQUEST_TYPE = new RequestFlags (1, true, true, false, false);
	
	@Override
	public final int computeSize()
	{
		int avail = 0;
		avail += StreamCodec.utf16FieldSize(nickname);
		return avail;
	}
	
	@Override
	public final void writeTo(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUtf16String(channel, nickname);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		nickname = StreamCodec.readUtf16String(channel);
		return computeSize();
	}
	
	/**
	 * Reads the reply body (score) and returns the sizes of the fields read,
	 * summed.
	 */
	@Override
	public final int readFrom(ByteChannel channel) throws IOException
	{
		score = StreamCodec.readUInt32(channel);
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
		return 0x1852;
	}
	
}
