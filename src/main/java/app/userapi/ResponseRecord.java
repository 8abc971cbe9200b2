package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Sends the answer to a question of a running process; there is no response body.
 */
public final class ResponseRecord extends Request {
	
	public int answer;
	
	public static final RequestFlags REPLY = new RequestFlags (0, true, false, false, false);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.intSize();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeInt(channel, answer);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		answer = StreamCodec.readInt(channel);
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
		return 0x182A;
	}
	
}
