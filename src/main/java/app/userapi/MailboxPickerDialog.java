/*
 * Keeps the request body and the response apart: send and receiveRequest move only backupType,
 * while receive alone fills locked, and response items come from createItem as CounterItem
 * objects.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request carrying a single unsigned backup type; the response is one boolean.
 */
public final class MailboxPickerDialog extends Request {
	
	public long backupType;

	// response
	public boolean locked;
	
	/**
	 * The only kind this class declares, with index 0.
	 */
	public static final RequestFlags KIND_COUNT = new RequestFlags (0, true, true, false, false);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, backupType);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		backupType = StreamCodec.readUInt32(channel);
		return available();
	}
	
	@Override
	public final int receive(ByteChannel channel) throws IOException
	{
		locked = StreamCodec.readBoolean(channel);
		// Reports a fixed 4 for the response, independent of what readBoolean consumed.
		return 4;
	}
	
	@Override
	public final int getCommand() {
		return 1;
	}
	
	@Override
	public final int getId() {
		return 0x1380;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new CounterItem();
	}

}
