package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

/**
 * Lists the retention rules. The request has no body; the rules come back as TaggedName items.
 */
public final class EmptyMessage extends Request
{
    public static final RequestFlags firstTag = new RequestFlags(0, false, false, false, true);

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
    public final int receiveRequest(ByteChannel ch)
    {
        return 0;
    }

    @Override
    public final int receive(ByteChannel ch)
    {
        return 0;
    }

    @Override
    public final int getId()
    {
        return 7002;
    }

    @Override
    public final int getCommand()
    {
        return 1;
    }

    @Override
    public final PacketIO createItem()
    {
        return new TaggedName();
    }
}
