/*
 * Sends a key and a value as UTF-16 strings bounded to 50, using the bounded codec variants for
 * reading, writing and sizing so the three stay in step. The response has no header to read, and
 * its items are ContactDetails.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class LoginCredentials extends Request {

	public static final int TXT_COMMAND = 1;
    public static final int TXT_ID = 0xFFC;
    public static final RequestFlags KIND_FIRST = new RequestFlags(0, true, false, true, false);
	public static final RequestFlags KIND_SECOND = new RequestFlags(1, true, false, false, true);

    public String key;
	public String value;

    @Override
	public int receiveRequest(final ByteChannel ch) throws IOException {
		// The bound 50 appears in six places here; changing it in one without the others puts the
		// size and the wire format out of step.
		key = StreamCodec.readUtf16Bounded(ch, 50);
		value = StreamCodec.readUtf16Bounded(ch, 50);
        return available();
	}

    @Override
	public int available() {
		int length = 0;
		length += StreamCodec.utf16FieldSizeBounded(key, 50);
		length += StreamCodec.utf16FieldSizeBounded(value, 50);
		return length;
	}

	@Override
	public PacketIO createItem() {
		return new ContactDetails();
	}

    @Override
	public int receive(final ByteChannel ch) {
		return 0;
	}
    
    @Override
	public void send(final ByteChannel ch) throws IOException {
		StreamCodec.writeUtf16Bounded(ch, key, 50);
		StreamCodec.writeUtf16Bounded(ch, value, 50);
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
