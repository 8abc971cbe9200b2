package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * The record is a single UTF-16 string, so its size is just that field's size.
 */
public final class NameRecord3 implements PacketIO
{
	public String label;
	
	@Override
	public final int available()
	{
		int size =
		
		StreamCodec.utf16FieldSize(this.label);
		
		return size;
	}
	
	@Override
	public final void send(final ByteChannel c) throws IOException
	{
		StreamCodec.writeUtf16String(c, this.label);
	}
	
	@Override
	public final int receive(final ByteChannel c) throws IOException
	{
		this.label = StreamCodec.readUtf16String(c);
		
		// The count reflects the label as decoded.
		return available();
	}
}
