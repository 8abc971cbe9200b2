/*
 * A packet with no body: available and receive both report zero, and send writes nothing. No bytes
 * are consumed from the channel.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

public final class EmptyPayload implements PacketIO {
    @Override
    public final int available() {
        return 0;
    }

    @Override
    public final void send(final ByteChannel out) {
    }

    @Override
    public final int receive(final ByteChannel in) {
        final EmptyPayload self = this;
        return 0;
    }
}
