/*
 * A request with nothing to send or receive: the header and body are both empty and every size is
 * zero. Its response items are decoded as TimedLabel.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

// Request with an empty header and an empty body
public final class EmptyRecord2 extends Request {
    public static final RequestFlags INFO = new RequestFlags(0, false, false, false, true);


    public EmptyRecord2() { }

    @Override public final int getId() { return 4456; }
    @Override public final int getCommand() { return 1; }

    @Override public final int readHeader(ByteChannel bc) { return 0; }
    /**
     * No body fields exist, so zero is returned without touching the channel.
     */
    @Override public final int receiveRequest(ByteChannel bc) { return 0; }
    @Override public final void writeBody(ByteChannel bc) { }
    @Override public final int bodySize() { return 0; }
    /**
     * Each response item is a new TimedLabel.
     */
    @Override public final PacketIO createItem() { return new TimedLabel(); }

}
