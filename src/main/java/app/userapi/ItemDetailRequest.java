package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request for the item details (UserRecord3) of a backup set, a share or an item. Every
 * key field goes out on each kind; the kind decides which one the service reads. TYPE_ZERO sends
 * the details in requestItems; the other kinds return them in responseItems.
 */
public final class ItemDetailRequest extends Request {
	
	public long createdTicks;
	public long shareId;
	public long count;
	public long id;
	public long userId;
	public long itemId;
	
	public static final RequestFlags KIND_ITEMS = new RequestFlags (0, true, false, false, true);
	public static final RequestFlags REQUEST_KIND = new RequestFlags (1, true, false, false, true);
	public static final RequestFlags TYPE_ZERO = new RequestFlags (2, true, false, true, false);
	public static final RequestFlags TYPE_ONE = new RequestFlags (3, true, false, false, true);
	public static final RequestFlags REQUEST_TYPE = new RequestFlags (4, true, false, false, true);
	public static final RequestFlags COMMAND_DETAIL = new RequestFlags (5, true, false, false, true);
	public static final RequestFlags ITEM_COMMAND = new RequestFlags (6, true, false, false, true);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, createdTicks);
		StreamCodec.writeUInt32(channel, shareId);
		StreamCodec.writeUInt32(channel, count);
		StreamCodec.writeUInt32(channel, id);
		StreamCodec.writeUInt32(channel, userId);
		StreamCodec.writeUInt32(channel, itemId);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		createdTicks = StreamCodec.readUInt32(channel);
		shareId = StreamCodec.readUInt32(channel);
		count = StreamCodec.readUInt32(channel);
		id = StreamCodec.readUInt32(channel);
		userId = StreamCodec.readUInt32(channel);
		itemId = StreamCodec.readUInt32(channel);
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
		return 0x1802;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new UserRecord3();
	}
	
}
