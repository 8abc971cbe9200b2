package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Name and label strings, each followed by an int.
 */
public final class CountedRecord implements PacketIO {

    public String name;

    public int count;

    public String label;

    public int flags;

    public String host;
    public String share;
    public String path;

    @Override
    public final int available() {
        int size = 0;
        // The name term uses the bound of 50 that send and receive use.
        size += StreamCodec.utf16FieldSizeBounded(name, 50);
        size += StreamCodec.booleanSize();
        size += StreamCodec.utf16FieldSize(label);
        size += StreamCodec.booleanSize();
        return size
                + StreamCodec.utf16FieldSize(host)
                + StreamCodec.utf16FieldSize(share)
                + StreamCodec.utf16FieldSize(path);
    }

    @Override
    public final void send(ByteChannel client) throws IOException {
        StreamCodec.writeUtf16Bounded(client, name, 50);
        // The count is written as a plain int between the name and the label.
        StreamCodec.writeInt(client, count);
        StreamCodec.writeUtf16String(client, label);
        StreamCodec.writeInt(client, flags);
        StreamCodec.writeUtf16String(client, host);
        StreamCodec.writeUtf16String(client, share);
        StreamCodec.writeUtf16String(client, path);
    }

    @Override
    public final int receive(ByteChannel client) throws IOException {
        name = StreamCodec.readUtf16Bounded(client, 50);
        count = StreamCodec.readInt(client);
        label = StreamCodec.readUtf16String(client);
        flags = StreamCodec.readInt(client);
        host = StreamCodec.readUtf16String(client);
        share = StreamCodec.readUtf16String(client);
        path = StreamCodec.readUtf16String(client);
        return available();
    }
}
