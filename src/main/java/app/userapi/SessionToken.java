package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Restore options of a replicated item. firstTag asks for the option list (CodedMessage items);
 * secondTag sends the item key in sessionId and reads back its option bits in expiresAt.
 */
public final class SessionToken extends Request
{
    public static final RequestFlags firstTag = new RequestFlags(0, false, false, false, true);

    public static final RequestFlags secondTag = new RequestFlags(1, true, true, false, false);

    public String sessionId;

    public int expiresAt;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(sessionId);
        total += StreamCodec.intSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, sessionId);
        StreamCodec.writeInt(ch, expiresAt);
    }

    @Override
    public final int receiveRequest(ByteChannel ch) throws IOException
    {
        sessionId = StreamCodec.readUtf16String(ch);
        expiresAt = StreamCodec.readInt(ch);
        return available();
    }

    /**
     * The reply body is the option bits alone.
     */
    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        expiresAt = StreamCodec.readInt(ch);
        return StreamCodec.intSize();
    }

    @Override
    public final int getId()
    {
        return 7004;
    }

    @Override
    public final int getCommand()
    {
        return 1;
    }

    @Override
    public final PacketIO createItem()
    {
        return new CodedMessage();
    }
}
