/*
 * Sends a header: a 32-bit timestamp, then title, author, a fixed 64-unit body and url. send
 * writes them in that order, and receiveRequest reads them back in the same order before returning
 * available as the byte count. receive reads nothing. Response items are AuthToken objects, built
 * by createItem and returned by getItem through a cast.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

public final class GroupRecord extends Request
{
    public static final RequestFlags KIND_HEADER = new RequestFlags(0, true, false, false, true);

    public long timestamp;
    public String title;
    public String author;
    public String body;
    public String url;

    @Override public final int getCommand() { return 3; }
    @Override public final int getId() { return 5508; }
    @Override public final PacketIO createItem() { return new AuthToken(); }

    @Override
    public final int receiveRequest(ByteChannel h) throws IOException
    {
        timestamp = StreamCodec.readUInt32(h);
        title = StreamCodec.readUtf16String(h);
        author = StreamCodec.readUtf16String(h);
        // body is the only fixed-width field; the width 64 here, in send and in available must
        // stay equal.
        body = StreamCodec.readFixedUtf16(h, 64);
        url = StreamCodec.readUtf16String(h);

        return available();
    }

    @Override
    public final int available()
    {
        // The terms follow the wire order: one intSize for timestamp, variable sizes for title,
        // author and url, and a constant utf16Size(64) for body whatever its text.
        return StreamCodec.intSize()
                + StreamCodec.utf16FieldSize(title)
                + StreamCodec.utf16FieldSize(author)
                + StreamCodec.utf16Size(64)
                + StreamCodec.utf16FieldSize(url);
    }

    @Override
    public final int receive(ByteChannel h) { return 0; }

    @Override
    public final void send(ByteChannel h) throws IOException
    {
        StreamCodec.writeUInt32(h, timestamp);
        StreamCodec.writeUtf16String(h, title);
        StreamCodec.writeUtf16String(h, author);
        StreamCodec.writeFixedUtf16(h, body, 64);
        StreamCodec.writeUtf16String(h, url);
    }

    /**
     * The cast relies on each response item having been made by createItem, which returns an
     * AuthToken.
     */
    public final AuthToken getItem(int i) { return (AuthToken)responseItems.get(i); }
}
