/*
 * Packet with no payload: it reports zero bytes, writes nothing to the channel, and receive
 * returns that zero without reading anything.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

public final class EmptyUserMessage implements PacketIO
{

    @Override
    public final int available()
    {
        return 0;
    }

    @Override
    public final void send(ByteChannel h)
    {

    }

    @Override
    public final int receive(ByteChannel h)
    {
        return available();
    }
}
