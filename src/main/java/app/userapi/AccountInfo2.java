package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request on one retention rule, named by its id. The body is the id and the rule's name; the
 * filters of the rule come back as SessionInfo2 items, and are sent as such when the rule is saved.
 */
public final class AccountInfo2 extends Request
{
    /** Deletes the rule. */
    public static final RequestFlags firstTag = new RequestFlags(0, true, false, false, false);

    /** Saves the rule: its name and filters (id 0 adds a rule); the reply holds the rule's id. */
    public static final RequestFlags secondTag = new RequestFlags(1, true, true, true, false);

    /** Loads the filters of the rule. */
    public static final RequestFlags thirdTag = new RequestFlags(2, true, false, false, true);

    public long id;

    public String name = "";

    @Override
    public final int available()
    {
        return StreamCodec.longSize() + StreamCodec.utf16FieldSize(name);
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeLong(ch, id);
        StreamCodec.writeUtf16String(ch, name);
    }

    @Override
    public final int receiveRequest(ByteChannel ch) throws IOException
    {
        id = StreamCodec.readLong(ch);
        name = StreamCodec.readUtf16String(ch);
        return available();
    }

    /** Only a save has a reply body: the id of the saved rule. */
    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        id = StreamCodec.readLong(ch);
        return StreamCodec.longSize();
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
