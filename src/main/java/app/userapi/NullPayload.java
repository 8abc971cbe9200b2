/*
 * A PacketIO with no content: it reports zero available bytes, reads nothing from the channel and
 * writes nothing to it.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

// Item with no payload
public final class NullPayload implements PacketIO {

    public NullPayload() { }

    @Override public final int available() { return 0; }
    /**
     * Returns zero and leaves the channel untouched.
     */
    @Override public final int receive(ByteChannel bc) { return 0; }
    @Override public final void send(ByteChannel bc) { }
}
