package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

/**
 * Wire record without fields; it writes and reads nothing.
 */
public final class StubRecord implements PacketIO {

    /**
     * Zero because nothing is written, matching send and receive.
     */
    @Override
    public final int available() {
        return 0;
    }

    @Override
    public final void send(ByteChannel output) {
    }

    /**
     * Consumes nothing from the channel and reports zero bytes.
     */
    @Override
    public final int receive(ByteChannel input) {
        return 0;
    }

}
