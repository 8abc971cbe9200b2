package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * User group mappings: TYPE_THREE lists them as Credentials items, ADD, DELETE and MODIFY send the
 * entries in requestItems.
 */
public final class RecordList extends Request {
	
	public int counter;
	
	public static final RequestFlags TYPE_THREE = new RequestFlags (0, true, false, false, true);
	public static final RequestFlags ADD = new RequestFlags (1, true, false, true, false);
	public static final RequestFlags DELETE = new RequestFlags (2, true, false, true, false);
	public static final RequestFlags MODIFY = new RequestFlags (3, true, false, true, false);
	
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
		StreamCodec.writeInt(channel, counter);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		counter = StreamCodec.readInt(channel);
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
		return 0x1828;
	}
	
	/**
	 * Casts because createItem always makes Credentials; an index outside responseItems fails in the list's get.
	 */
	public final Credentials getEntry(int index)
	{
		return (Credentials) responseItems.get(index);
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new Credentials();
	}
	
}
