package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Ids and ports are unsigned 32-bit on the wire; hosts, key and label are variable-length strings;
 * the note is fixed width.
 */
public final class RoutingRecord implements PacketIO
{
	public long sourceId;
	public long flags;
	public String sourceHost;
	public long sourcePort;
	public String targetHost;
	public long targetPort;
	public String routeKey;
	public String routeLabel;
	public String routeNote;
	
	@Override
	public final int available()
	{
		int size =
		
		StreamCodec.intSize()
		+ StreamCodec.intSize()
		+ StreamCodec.utf16FieldSize(this.sourceHost)
		+ StreamCodec.intSize()
		+ StreamCodec.utf16FieldSize(this.targetHost)
		+ StreamCodec.intSize()
		+ StreamCodec.utf16FieldSize(this.routeKey)
		+ StreamCodec.utf16FieldSize(this.routeLabel)
		+ StreamCodec.utf16Size(64);
		
		return size;
	}
	
	@Override
	public final void send(final ByteChannel c) throws IOException
	{
		StreamCodec.writeUInt32(c, this.sourceId);
		StreamCodec.writeUInt32(c, this.flags);
		StreamCodec.writeUtf16String(c, this.sourceHost);
		StreamCodec.writeUInt32(c, this.sourcePort);
		StreamCodec.writeUtf16String(c, this.targetHost);
		StreamCodec.writeUInt32(c, this.targetPort);
		StreamCodec.writeUtf16String(c, this.routeKey);
		StreamCodec.writeUtf16String(c, this.routeLabel);
		// writeFixedUtf16 with 64 must agree with readFixedUtf16 and utf16Size, which use the same
		// width.
		StreamCodec.writeFixedUtf16(c, this.routeNote, 64);
	}
	
	@Override
	public final int receive(final ByteChannel c) throws IOException
	{
		this.sourceId = StreamCodec.readUInt32(c);
		this.flags = StreamCodec.readUInt32(c);
		this.sourceHost = StreamCodec.readUtf16String(c);
		this.sourcePort = StreamCodec.readUInt32(c);
		this.targetHost = StreamCodec.readUtf16String(c);
		this.targetPort = StreamCodec.readUInt32(c);
		this.routeKey = StreamCodec.readUtf16String(c);
		this.routeLabel = StreamCodec.readUtf16String(c);
		// Reading exactly 64 keeps the stream aligned for whatever follows this record.
		this.routeNote = StreamCodec.readFixedUtf16(c, 64);
		
		return available();
	}
}
