package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Lists servers as InvoiceRecord items; total is the filter (0 all, 1 new servers, 2 new servers or
 * new shares).
 */
public final class ListRecord extends Request {
	
	public int total;
	
	public static final RequestFlags TYPE_THREE = new RequestFlags (0, true, false, false, true);
	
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
		StreamCodec.writeInt(channel, total);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		total = StreamCodec.readInt(channel);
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
		return 0x1816;
	}
	
	/**
	 * Casts because createItem always makes InvoiceRecord; an index outside responseItems fails in the list's get.
	 */
	public final InvoiceRecord getEntry(int index)
	{
		return (InvoiceRecord) responseItems.get(index);
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new InvoiceRecord();
	}
	
}
