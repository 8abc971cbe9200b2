package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

/**
 * Item of the flags request. It carries no fields, so every size is 0 and nothing is written.
 */
public final class FlagEntry implements PacketIO
{
    @Override
    public final int available()
    {
        return 0;
    }

    @Override
    public final void send(ByteChannel ch)
    {
    }

    @Override
    public final int receive(ByteChannel ch)
    {
        return 0;
    }
}
