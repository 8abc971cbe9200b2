/*
 * Encodes and decodes a token record as an int code, two unsigned 32-bit times, a UTF-16 token and
 * a boolean, in one fixed order shared by send, receive and available.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class AuthToken2 implements PacketIO {

	public int code;
    public long timestamp;
    public long expiry;
    public String token;
    public boolean active;

    @Override
    public int available() {
        int length = 0;
        // Size terms follow the write order; adding or moving a field means editing all three
        // methods alike.
        length += StreamCodec.intSize();
        length += StreamCodec.uInt32Size();
        length += StreamCodec.uInt32Size();
        length += StreamCodec.utf16FieldSize(token);
        length += StreamCodec.booleanSize();
        return length;
    }

	@Override
	public void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeInt(ch, code);
        StreamCodec.writeUInt32(ch, timestamp);
        StreamCodec.writeUInt32(ch, expiry);
        StreamCodec.writeUtf16String(ch, token);
        StreamCodec.writeBoolean(ch, active);
    }

	@Override
	public int receive(final ByteChannel ch) throws IOException {
        code = StreamCodec.readInt(ch);
      timestamp = StreamCodec.readUInt32(ch);
        expiry = StreamCodec.readUInt32(ch);
        token = StreamCodec.readUtf16String(ch);
        active = StreamCodec.readBoolean(ch);
        // Reports bytes consumed by recomputing the size from the decoded fields, so the token's
        // own length sets the total.
        return available();
	}

}
