package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Lists the deletions of a backup set (setId, its createdTicks) that wait for confirmation, as
 * TransactionRecord items.
 */
public final class PendingDeletions extends Request {

	public long setId;

	public static final RequestFlags LIST = new RequestFlags (0, true, false, false, true);

	@Override
	public final int computeSize()
	{
		return StreamCodec.uint32Size();
	}

	@Override
	public final void writeTo(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, setId);
	}

	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		setId = StreamCodec.readUInt32(channel);
		return computeSize();
	}

	@Override
	public final int readFrom(ByteChannel channel)
	{
		return 0;
	}

	@Override
	public final PacketIO createItem()
	{
		return new TransactionRecord();
	}

	@Override
	public final int getCommand() {
		return 1;
	}

	@Override
	public final int getId() {
		return 0x1858;
	}

}
