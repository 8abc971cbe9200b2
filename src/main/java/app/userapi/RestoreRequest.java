package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Host settings of a restore, by the profile ticks: LOAD_INFO reads the host and its RestoreEntry list,
 * KEEP_INFO and DISCARD_INFO keep or drop what the service holds for it.
 */
public final class RestoreRequest extends Request {
	
	public long profileTicks;
	
	// response
	public String hostName;
	public long hostId;
	public String userName;
	public long port;
	public String password;
	
	public static final RequestFlags KEEP_INFO = new RequestFlags (0, true, false, false, false);
	public static final RequestFlags DISCARD_INFO = new RequestFlags (1, true, false, false, false);
	public static final RequestFlags LOAD_INFO = new RequestFlags (2, true, true, false, true);
	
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
		StreamCodec.writeUInt32(channel, profileTicks);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		profileTicks = StreamCodec.readUInt32(channel);
		return available();
	}
	
	/**
	 * Reads the reply body (hostName, hostId, userName, port, password) and returns the sizes of the fields read,
	 * summed.
	 */
	@Override
	public final int receive(ByteChannel channel) throws IOException
	{
		hostName = StreamCodec.readUtf16String(channel);
		hostId = StreamCodec.readUInt32(channel);
		userName = StreamCodec.readUtf16String(channel);
		port = StreamCodec.readUInt32(channel);
		password = StreamCodec.readUtf16String(channel);
		int resultSize = 0;
		resultSize += StreamCodec.utf16FieldSize(hostName);
		resultSize += StreamCodec.uInt32Size();
		resultSize += StreamCodec.utf16FieldSize(userName);
		resultSize += StreamCodec.uInt32Size();
		resultSize += StreamCodec.utf16FieldSize(password);
		return resultSize;
	}
	
	@Override
	public final int getCommand() {
		return 1;
	}
	
	@Override
	public final int getId() {
		return 0x182C;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new RestoreEntry();
	}
	
}
