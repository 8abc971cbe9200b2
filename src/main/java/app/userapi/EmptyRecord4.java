/*
 * Implements PacketIO for a packet with no body: nothing is written, nothing is read, and its size
 * is always zero.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

public final class EmptyRecord4 implements PacketIO {
    @Override
    public final int available() {
        return 0;
    }

    @Override
    public final void send(ByteChannel stream) {
    }

    @Override
    public final int receive(ByteChannel stream) {
        return available();
    }
}
