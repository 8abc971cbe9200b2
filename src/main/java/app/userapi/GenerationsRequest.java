package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Asks for the generations (versions) of one backed-up object; the reply is a list of
 * FileGeneration items. viewFlags and versionFlags stay 0 unless the dialog sets them.
 */
public final class GenerationsRequest extends Request {
	
	public long objectId;
	public long generationId;
	public long options;
	public int viewFlags;
	public long versionFlags;
	
	public static final RequestFlags GENERATIONS_REQUEST = new RequestFlags (0, true, false, false, true);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.intSize();
		avail += StreamCodec.uInt32Size();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, objectId);
		StreamCodec.writeUInt32(channel, generationId);
		StreamCodec.writeUInt32(channel, options);
		StreamCodec.writeInt(channel, viewFlags);
		StreamCodec.writeUInt32(channel, versionFlags);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		objectId = StreamCodec.readUInt32(channel);
		generationId = StreamCodec.readUInt32(channel);
		options = StreamCodec.readUInt32(channel);
		viewFlags = StreamCodec.readInt(channel);
		versionFlags = StreamCodec.readUInt32(channel);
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
		return 0x1800;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new FileGeneration();
	}
	
}
