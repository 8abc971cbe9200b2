package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wire form: a 32-bit unsigned expiry, then token and secret as UTF-16 strings, in exactly this
 * order; receive must read the fields in the order send writes them.
 */
public final class ClientKey implements PacketIO
{
	public long expiresAt;
    
	public String token;
	private String secret;
	
	@Override
	public final int available()
	{
		// The size terms follow the field order of send, so adding a field means adding its term
		// here too.
		int size =
		
		StreamCodec.intSize()
		+ StreamCodec.utf16FieldSize(this.token)
		+ StreamCodec.utf16FieldSize(this.secret);
		
		return size;
	}
	
	@Override
	public final void send(final ByteChannel c) throws IOException
	{
		StreamCodec.writeUInt32(c, this.expiresAt);
		StreamCodec.writeUtf16String(c, this.token);
		StreamCodec.writeUtf16String(c, this.secret);
	}
	
	@Override
	public final int receive(final ByteChannel c) throws IOException
	{		
		this.expiresAt = StreamCodec.readUInt32(c);
		this.token = StreamCodec.readUtf16String(c);
		this.secret = StreamCodec.readUtf16String(c);
		
		// The count is recomputed from the decoded strings, not taken from the bytes actually
		// consumed.
		return available();
	}
}
