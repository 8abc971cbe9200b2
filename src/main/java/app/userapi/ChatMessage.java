/*
 * Carries a chat message request made of an unsigned 32-bit send time, UTF-16 text and an edited
 * flag, written by send and read back by receiveRequest in the same order. The response header is
 * empty, so receive reads nothing and returns 0. Each response item is an OrderRecord5 built by
 * createItem. The five RequestFlags constants take indexes 0 to 4.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class ChatMessage extends Request {

    public static final int TXT_COMMAND = 6;
    public static final int TXT_ID = 0x101A;

    public static final RequestFlags KIND_ONE = new RequestFlags(0, true, false, true, false);
	public static final RequestFlags KIND_TWO = new RequestFlags(1, true, false, true, false);
	public static final RequestFlags KIND_THREE = new RequestFlags(2, true, false, false, false);
    public static final RequestFlags KIND_FOUR = new RequestFlags(3, true, false, false, true);
	public static final RequestFlags KIND_FIVE = new RequestFlags(4, true, false, false, true);

    public long sentAt;
    public String text;
    public boolean edited;

    @Override
	public int receiveRequest(final ByteChannel ch) throws IOException {
		// Field order here must match send and available; a mismatch shifts every later field on
		// the wire.
		sentAt = StreamCodec.readUInt32(ch);
		text = StreamCodec.readUtf16String(ch);
		edited = StreamCodec.readBoolean(ch);
        return available();
	}

    @Override
	public int available() {
		int length = 0;
		length += StreamCodec.uInt32Size();
		length += StreamCodec.utf16FieldSize(text);
		length += StreamCodec.booleanSize();
		return length;
	}

	@Override
	public PacketIO createItem() {
		return new OrderRecord5();
	}

    @Override
	public int receive(final ByteChannel ch) {
		return 0;
	}
    
    @Override
	public void send(final ByteChannel ch) throws IOException {
		StreamCodec.writeUInt32(ch, sentAt);
		StreamCodec.writeUtf16String(ch, text);
		StreamCodec.writeBoolean(ch, edited);
	}

    @Override
    public int getCommand() {
        return TXT_COMMAND;
    }

    @Override
    public int getId() {
        return TXT_ID;
    }

}
