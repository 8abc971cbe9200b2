/*
 * Request with two strings: an unbounded prefix followed by a suffix limited to 255 characters.
 * send, receiveRequest and available handle them in that order with the same bound. receive
 * decodes nothing and returns 0, and response items are built as FileItem.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class UserNames extends Request {
	
	public String prefix;
	public String suffix;
	
	public static final RequestFlags KIND_NAMED = new RequestFlags (0, true, false, false, true);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.utf16FieldSize(prefix);
		// The 255 bound is repeated in send and receiveRequest, so all three must be changed
		// together.
		avail += StreamCodec.utf16FieldSizeBounded(suffix, 255);
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUtf16String(channel, prefix);
		StreamCodec.writeUtf16Bounded(channel, suffix, 255);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		prefix = StreamCodec.readUtf16String(channel);
		suffix = StreamCodec.readUtf16Bounded(channel, 255);
		return available();
	}
	
	@Override
	public final int receive(ByteChannel channel) {
		return 0;
	}
	
	@Override
	public final int getCommand() {
		return 4;
	}
	
	@Override
	public final int getId() {
		return 0x100C;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new FileItem();
	}
}
