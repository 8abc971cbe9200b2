package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Customer id, order id and exclusionFlags are unsigned 32-bit values surrounding two variable
 * strings; path, type and flags follow them.
 */
public final class OrderRecord3 implements PacketIO
{
	private long customerId;
	public long orderId;
    
	public String sku;
	public String shipAddress;
	
	public long exclusionFlags;
	
	public String path;
	public long type;
	public long flags;

	@Override
	public final int available()
	{
		int size =
		
		StreamCodec.intSize()
		+ StreamCodec.intSize()
		+ StreamCodec.utf16FieldSize(this.sku)
		+ StreamCodec.utf16FieldSize(this.shipAddress)
		+ StreamCodec.intSize();
		
		return size
		        + StreamCodec.utf16FieldSize(path)
		        + StreamCodec.intSize()
		        + StreamCodec.intSize();
	}
	
	@Override
	public final void send(final ByteChannel c) throws IOException
	{
		StreamCodec.writeUInt32(c, this.customerId);
		StreamCodec.writeUInt32(c, this.orderId);
		StreamCodec.writeUtf16String(c, this.sku);
		StreamCodec.writeUtf16String(c, this.shipAddress);
		// The creation time is narrowed to unsigned 32-bit despite being a long.
		StreamCodec.writeUInt32(c, this.exclusionFlags);
		StreamCodec.writeUtf16String(c, path);
		StreamCodec.writeUInt32(c, type);
		StreamCodec.writeUInt32(c, flags);
	}
	
	@Override
	public final int receive(final ByteChannel c) throws IOException
	{
		this.customerId = StreamCodec.readUInt32(c);
		this.orderId = StreamCodec.readUInt32(c);
		this.sku = StreamCodec.readUtf16String(c);
		this.shipAddress = StreamCodec.readUtf16String(c);
		this.exclusionFlags = StreamCodec.readUInt32(c);
		
		path = StreamCodec.readUtf16String(c);
		type = StreamCodec.readUInt32(c);
		flags = StreamCodec.readUInt32(c);
		// The size reflects the sku and address lengths just read.
		return available();
	}
}
