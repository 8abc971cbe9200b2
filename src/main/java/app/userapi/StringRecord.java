package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Sends a text to the users listed as UserProfile5 items in requestItems.
 */
public final class StringRecord extends Request {
	
	public String text;
	
	public static final RequestFlags TYPE_THREE = new RequestFlags (0, true, false, true, false);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.utf16FieldSize(text);
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUtf16String(channel, text);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		text = StreamCodec.readUtf16String(channel);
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
		return 0x1840;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new UserProfile5();
	}
	
}
