/*
 * Request with an empty body: available returns 0, and send and receiveRequest move nothing. All
 * its data comes back in the response, where receive reads the enabled boolean and then the token
 * string and returns their combined size.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class UserFlags extends Request {
	
	private String token;
	
	// response
	public boolean enabled;
	
	public static final RequestFlags KIND_SMALL = new RequestFlags (0, false, true, false, false);
	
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
	
	@Override
	public final int receive(ByteChannel channel) throws IOException
	{
		enabled = StreamCodec.readBoolean(channel);
		token = StreamCodec.readUtf16String(channel);
		int resultSize = 0;
		resultSize += StreamCodec.booleanSize();
		// The token's size is taken after it is read, so the result follows the actual string
		// received.
		resultSize += StreamCodec.utf16FieldSize(token);
		return resultSize;
	}
	
	@Override
	public final int getCommand() {
		return 2;
	}
	
	@Override
	public final int getId() {
		return 0x10B0;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new FlagEntry();
	}

}
