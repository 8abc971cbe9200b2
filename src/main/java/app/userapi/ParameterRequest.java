package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Sends input parameters (UserDetails in requestItems) for one request type of a backup set on a
 * host; the output parameters come back as UserDetails items.
 */
public final class ParameterRequest extends Request {
	
	public long requestType;
	public long backupSetId;
	public String host;
	
	public static final RequestFlags COMMAND = new RequestFlags (0, true, false, true, true);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.utf16FieldSize(host);
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, requestType);
		StreamCodec.writeUInt32(channel, backupSetId);
		StreamCodec.writeUtf16String(channel, host);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		requestType = StreamCodec.readUInt32(channel);
		backupSetId = StreamCodec.readUInt32(channel);
		host = StreamCodec.readUtf16String(channel);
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
		return 0x1820;
	}
	
	/**
	 * Casts because createItem always makes UserDetails; an index outside responseItems fails in the list's get.
	 */
	public final UserDetails getOutput(int index)
	{
		return (UserDetails) responseItems.get(index);
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new UserDetails();
	}
	
}
