package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Account used to reach a path: user name, password, domain, code, priority.
 */
public final class PathAccount implements PacketIO
{
    public String userName;
    public String password;
    public String domain;
    public String code;
    public int priority;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(userName);
        total += StreamCodec.utf16FieldSize(password);
        total += StreamCodec.utf16FieldSize(domain);
        total += StreamCodec.utf16FieldSize(code);
        total += StreamCodec.intSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, userName);
        StreamCodec.writeUtf16String(ch, password);
        StreamCodec.writeUtf16String(ch, domain);
        StreamCodec.writeUtf16String(ch, code);
        StreamCodec.writeInt(ch, priority);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        userName = StreamCodec.readUtf16String(ch);
        password = StreamCodec.readUtf16String(ch);
        domain = StreamCodec.readUtf16String(ch);
        code = StreamCodec.readUtf16String(ch);
        priority = StreamCodec.readInt(ch);
        return available();
    }
}
