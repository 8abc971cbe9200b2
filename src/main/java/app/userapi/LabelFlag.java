package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * The title is capped at 256 in all three methods; the cap must match or the reader and writer
 * disagree on length.
 */
public final class LabelFlag implements PacketIO
{
	public String title;
	private boolean enabled;
	
	@Override
	public final int available()
	{
		int size =
		
		StreamCodec.utf16FieldSizeBounded(this.title, 256)
		+ StreamCodec.booleanSize();
		
		return size;
	}
	
	@Override
	public final void send(final ByteChannel c) throws IOException
	{
		StreamCodec.writeUtf16Bounded(c, this.title, 256);
		StreamCodec.writeBoolean(c, this.enabled);
	}
	
	@Override
	public final int receive(final ByteChannel c) throws IOException
	{
		this.title = StreamCodec.readUtf16Bounded(c, 256);
		this.enabled = StreamCodec.readBoolean(c);
		
		return available();
	}
}
