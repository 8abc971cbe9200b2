/*
 * A request whose header and body are both empty, so every read, write and size method is a no-op
 * returning zero. It publishes two flag sets, indexed 0 and 1, and its response items decode as
 * LabeledRecord.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

// Request with an empty header and an empty body
public final class SimpleRecord extends Request {
    /**
     * The two flag sets differ in their index and in which one of the last two booleans is true.
     */
    public static final RequestFlags INFO_A = new RequestFlags(0, false, false, true, false);
    public static final RequestFlags INFO_B = new RequestFlags(1, false, false, false, true);

    public SimpleRecord() { }

    @Override public final int getId() { return 646; }
    @Override public final int getCommand() { return 1; }

    @Override public final int readHeader(ByteChannel bc) { return 0; }
    /**
     * With no body fields, zero bytes are reported and the channel is left untouched.
     */
    @Override public final int receiveRequest(ByteChannel bc) { return 0; }
    @Override public final void writeBody(ByteChannel bc) { }
    @Override public final int bodySize() { return 0; }
    /**
     * Response items are created as LabeledRecord.
     */
    @Override public final PacketIO createItem() { return new LabeledRecord(); }

}
