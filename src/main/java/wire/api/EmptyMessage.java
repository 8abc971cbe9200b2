/*
 * Carries no payload: it reports zero size, writes nothing and reads nothing, leaving the channel
 * untouched.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

public final class EmptyMessage  implements PacketIO {

    @Override
    public final int  available() { return 0; }
    @Override
    public final void send(ByteChannel  stream) {}
    @Override
    public final int  receive(ByteChannel  stream) { return 0; }
}
