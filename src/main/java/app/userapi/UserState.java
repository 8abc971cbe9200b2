package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request with command 0x4 and id 0x156A. The request body is session id, timestamp, token and
 * expiry. The reply is one 4-byte value read into lastSeen, with FileActivity as its item type.
 */
public final class UserState extends Request {
	public static final RequestFlags TYPE_ZERO = new RequestFlags(0, false, false, true, true);
	// flag sets that are constructed but not kept
	static {
		// These instances are not stored in any field, so the constructor call is the only effect
		// they have.
		new RequestFlags(0x1, false, false, true, false);
		new RequestFlags(0x2, false, false, true, false);
	}
	
	public static final RequestFlags TYPE_THREE = new RequestFlags(0x3, false, false, false, true);
	public static final RequestFlags TYPE_FOUR = new RequestFlags(0x4, true, true, true, false);
	
	public long sessionId;
	public long expiresAt;
	public long lastSeen;
	private long timestamp;
	private String token;
	
@Override public final int getCommand() {return 0x4;}
@Override public final int getId() {return 0x156A;}

@Override
public final void send(final ByteChannel out) throws IOException {
	StreamCodec.writeUInt32(out, sessionId);
	StreamCodec.writeUInt32(out, timestamp);
	StreamCodec.writeUtf16String(out, token);
	StreamCodec.writeUInt32(out, expiresAt);
}

@Override
public final int receiveRequest(final ByteChannel in) throws IOException {
	sessionId = StreamCodec.readUInt32(in);
	timestamp = StreamCodec.readUInt32(in);
	token = StreamCodec.readUtf16String(in);
	expiresAt = StreamCodec.readUInt32(in);
	// The value returned is the size computed from the fields just read, not a count of bytes
	// taken from the channel.
	return available();
}

@Override
public final int available() {
	// The 8 covers the two uint32 fields sessionId and timestamp, and intSize adds the trailing
	// expiresAt.
	int base = 8;
	base += StreamCodec.utf16FieldSize(token);
	base += StreamCodec.intSize();
	return base;
}

@Override
public final int receive(final ByteChannel in) throws IOException {
	lastSeen = StreamCodec.readUInt32(in);
	final int lastSeenSize = StreamCodec.intSize();
	// The constant 4 matches the one uint32 read above, and lastSeenSize is not used.
	return 4;
}

@Override
public final PacketIO createItem() {
	return new FileActivity();
}

}
