/*
 * Implements PacketIO for a message with no body: nothing is written or read, and the reported
 * size is zero.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

public final class EmptyMessage5 implements PacketIO {

    @Override
    public final int available() {
        return 0;
    }

    @Override
    public final void send(ByteChannel channels) {
    }

    @Override
    public final int receive(ByteChannel channels) {
        // Consumes nothing from the channel.
        return 0;
    }
}
