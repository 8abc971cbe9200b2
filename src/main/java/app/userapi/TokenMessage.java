package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

/**
 * Lists the sleeping clients. The request has no body; each client comes back as a TextMessage2
 * item.
 */
public final class TokenMessage extends Request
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
        return 7003;
    }

    @Override
    public final int getCommand()
    {
        return 1;
    }

    @Override
    public final PacketIO createItem()
    {
        return new TextMessage2();
    }
}
