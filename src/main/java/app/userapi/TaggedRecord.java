/*
 * The request body is an unsigned 32-bit id followed by three UTF-16 strings: tag, current and
 * savedTag. send writes them and receiveRequest reads them back in that order, and available sums
 * their sizes. The reply body, read by receive, holds the name, loadedTag and saved strings, and
 * receive returns their summed sizes. tag is private, so outside this class it can be set only
 * through receiveRequest. Response items are BlobRecord.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

public final class TaggedRecord extends Request
{
    /**
     * Flag codes 0 to 4; KIND_A and KIND_B share the same boolean pattern.
     */
    public static final RequestFlags KIND_A = new RequestFlags(0, true, true, true, false);
    public static final RequestFlags KIND_B = new RequestFlags(1, true, true, true, false);
    public static final RequestFlags KIND_C = new RequestFlags(2, true, false, false, false);
    public static final RequestFlags KIND_D = new RequestFlags(3, true, false, true, false);
    public static final RequestFlags KIND_E = new RequestFlags(4, true, false, false, true);

    public long id;
    public String current;
    public String savedTag;
    public String loadedTag;
    public String saved;

    private String tag;
    public String name;

    @Override public final int getCommand() { return 2; }
    @Override public final int getId() { return 4002; }
    @Override public final PacketIO createItem() { return new BlobRecord(); }

    @Override
    public final int receive(ByteChannel h) throws IOException
    {
        name = StreamCodec.readUtf16String(h);

        loadedTag = StreamCodec.readUtf16String(h);
        saved = StreamCodec.readUtf16String(h);
        // The count is recomputed from the three strings just read, so it varies with their
        // lengths.
        return StreamCodec.utf16FieldSize(name) + StreamCodec.utf16FieldSize(loadedTag) + StreamCodec.utf16FieldSize(saved);
    }

    @Override
    public final int available()
    {
        // intSize covers id, and the three string terms follow send's order of tag, current and
        // savedTag.
        return StreamCodec.intSize()
                + StreamCodec.utf16FieldSize(tag)
                + StreamCodec.utf16FieldSize(current)
                + StreamCodec.utf16FieldSize(savedTag);
    }

    @Override
    public final int receiveRequest(ByteChannel h) throws IOException
    {
        id = StreamCodec.readUInt32(h);
        tag = StreamCodec.readUtf16String(h);

        // current and savedTag follow tag; reordering these reads without changing send would put
        // the strings in the wrong fields.
        current = StreamCodec.readUtf16String(h);
        savedTag = StreamCodec.readUtf16String(h);
        return available();
    }

    @Override
    public final void send(ByteChannel h) throws IOException
    {
        StreamCodec.writeUInt32(h, id);
        StreamCodec.writeUtf16String(h, tag);
        StreamCodec.writeUtf16String(h, current);
        StreamCodec.writeUtf16String(h, savedTag);
    }

}
