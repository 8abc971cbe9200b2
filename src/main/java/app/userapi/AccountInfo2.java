package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request on one retention rule, named by its id. The body is the id alone; the filters of the
 * rule come back as SessionInfo2 items.
 */
public final class AccountInfo2 extends Request
{
    /** Deletes the rule. */
    public static final RequestFlags firstTag = new RequestFlags(0, true, false, false, false);

    /** Loads the filters of the rule. */
    public static final RequestFlags thirdTag = new RequestFlags(2, true, false, false, true);

    public long id;

    @Override
    public final int available()
    {
        return StreamCodec.longSize();
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeLong(ch, id);
    }

    @Override
    public final int receiveRequest(ByteChannel ch) throws IOException
    {
        id = StreamCodec.readLong(ch);
        return available();
    }

    @Override
    public final int receive(ByteChannel ch)
    {
        return 0;
    }

    @Override
    public final int getId()
    {
        return 7001;
    }

    @Override
    public final int getCommand()
    {
        return 1;
    }

    @Override
    public final PacketIO createItem()
    {
        return new SessionInfo2();
    }
}
