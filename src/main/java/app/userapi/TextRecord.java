package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Checks a server login: server (prefix), user (body), password (suffix) and domain (footer), with the
 * server kind in weight. There is no response body; the message tells whether it failed.
 */
public final class TextRecord extends Request {
	
	public String prefix;
	public String body;
	public String suffix;
	public String footer;
	public int weight;
	
	public static final RequestFlags TYPE_ZERO = new RequestFlags (0, true, false, false, false);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.utf16FieldSize(prefix);
		avail += StreamCodec.utf16FieldSize(body);
		avail += StreamCodec.utf16FieldSize(suffix);
		avail += StreamCodec.utf16FieldSize(footer);
		avail += StreamCodec.intSize();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUtf16String(channel, prefix);
		StreamCodec.writeUtf16String(channel, body);
		StreamCodec.writeUtf16String(channel, suffix);
		StreamCodec.writeUtf16String(channel, footer);
		StreamCodec.writeInt(channel, weight);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		prefix = StreamCodec.readUtf16String(channel);
		body = StreamCodec.readUtf16String(channel);
		suffix = StreamCodec.readUtf16String(channel);
		footer = StreamCodec.readUtf16String(channel);
		weight = StreamCodec.readInt(channel);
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
		return 0x1842;
	}
	
}
