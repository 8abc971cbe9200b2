/*
 * A payload-free message whose size is zero and whose send and receive never touch the channel.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

public final class NullMessage implements PacketIO {

    @Override
    public final int   available()  { return 0; }
    @Override
    public final void  send(ByteChannel  stream) {}
    @Override
    public final int   receive(ByteChannel  stream) { return 0; }
}
