package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Looks up backup sessions of a source; the filter kind selects by parent, by table name or by the
 * default fields. The matching sessions come back as SessionRecord5 items.
 */
public final class ListRequest extends Request {
	
	public long ownerId;
	public int limit;
	public String sourceRoot;
	public String pattern;
	public long clientId;
	public String serverName;
	public long version;
	public long sessionId;
	public int status;
	public long endTime;
	public long flags;
	public long options;
	public String tableName;
	
	public static final RequestFlags FILTER_DEFAULT = new RequestFlags (0, true, false, false, true);
	public static final RequestFlags FILTER_PARENT = new RequestFlags (1, true, false, false, true);
	public static final RequestFlags FILTER_NAME = new RequestFlags (2, true, false, false, true);
	
	@Override
	public final int available()
	{
		int avail = 0;
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.intSize();
		avail += StreamCodec.utf16FieldSize(sourceRoot);
		avail += StreamCodec.utf16FieldSize(pattern);
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.utf16FieldSize(serverName);
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.intSize();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.utf16FieldSize(tableName);
		return avail;
	}
	
	@Override
	public final void send(ByteChannel channel) throws IOException
	{
		StreamCodec.writeUInt32(channel, ownerId);
		StreamCodec.writeInt(channel, limit);
		StreamCodec.writeUtf16String(channel, sourceRoot);
		StreamCodec.writeUtf16String(channel, pattern);
		StreamCodec.writeUInt32(channel, clientId);
		StreamCodec.writeUtf16String(channel, serverName);
		StreamCodec.writeUInt32(channel, version);
		StreamCodec.writeUInt32(channel, sessionId);
		StreamCodec.writeInt(channel, status);
		StreamCodec.writeUInt32(channel, endTime);
		StreamCodec.writeUInt32(channel, flags);
		StreamCodec.writeUInt32(channel, options);
		StreamCodec.writeUtf16String(channel, tableName);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		ownerId = StreamCodec.readUInt32(channel);
		limit = StreamCodec.readInt(channel);
		sourceRoot = StreamCodec.readUtf16String(channel);
		pattern = StreamCodec.readUtf16String(channel);
		clientId = StreamCodec.readUInt32(channel);
		serverName = StreamCodec.readUtf16String(channel);
		version = StreamCodec.readUInt32(channel);
		sessionId = StreamCodec.readUInt32(channel);
		status = StreamCodec.readInt(channel);
		endTime = StreamCodec.readUInt32(channel);
		flags = StreamCodec.readUInt32(channel);
		options = StreamCodec.readUInt32(channel);
		tableName = StreamCodec.readUtf16String(channel);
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
		return 0x1818;
	}
	
	@Override
	public final PacketIO createItem()
	{
		return new SessionRecord5();
	}
	
}
