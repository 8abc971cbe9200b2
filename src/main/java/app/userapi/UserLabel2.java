/*
 * Request whose body is one string, text, written by send, read back by receiveRequest and sized
 * by available from its current value. No response fields are decoded, since receive returns 0;
 * response items are built as FlagItemData.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class UserLabel2 extends Request {
	
	public String text;
	
	public static final RequestFlags KIND_LABEL = new RequestFlags (0, true, false, false, true);
	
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
		// Returns the size of the text just read, recomputed from the field.
		return available();
	}
	
	@Override
	public final int receive(ByteChannel channel) {
		return 0;
	}
	
	@Override
	public final int getCommand() {
		return 2;
	}
	
	@Override
	public final int getId() {
		return 0x1018;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new FlagItemData();
	}
}
