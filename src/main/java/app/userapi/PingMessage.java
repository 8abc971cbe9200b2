/*
 * A command whose request and response header are both empty: every read, size and write method
 * handles zero bytes, and only the response items, built as KeyValueRecord2, carry data.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

public final class PingMessage extends Request {

	public static final int TXT_COMMAND = 2;
    public static final int TXT_ID = 0x278;
	public static final RequestFlags KIND_EMPTY = new RequestFlags(0, false, false, false, true);

    @Override
	public int receiveRequest(final ByteChannel ch) {
        return 0;
	}
    
    @Override
	public int available() {
		return 0;
	}

	@Override
	public PacketIO createItem() {
		return new KeyValueRecord2();
	}

	@Override
	public int receive(final ByteChannel ch) {
		return 0;
	}
    
	@Override
	public void send(final ByteChannel ch) {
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
