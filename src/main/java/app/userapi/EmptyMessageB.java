/*
 * Payload-free packet: nothing is written or read, and both available and receive return zero.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

public final class EmptyMessageB implements PacketIO {
    @Override
    public final int available() {
        return 0;
    }

    @Override
    public final void send(ByteChannel stream) {
    }

    @Override
    public final int receive(ByteChannel stream) {
        return 0;
    }
}
