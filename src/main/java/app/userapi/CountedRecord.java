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

    public int index;

    @Override
    public final int available() {
        int size = 0;
        // The name term uses the bound of 50 that send and receive use.
        size += StreamCodec.utf16FieldSizeBounded(name, 50);
        size += StreamCodec.booleanSize();
        size += StreamCodec.utf16FieldSize(label);
        size += StreamCodec.booleanSize();
        return size;
    }

    @Override
    public final void send(ByteChannel client) throws IOException {
        StreamCodec.writeUtf16Bounded(client, name, 50);
        // The count is written as a plain int between the name and the label.
        StreamCodec.writeInt(client, count);
        StreamCodec.writeUtf16String(client, label);
        StreamCodec.writeInt(client, index);
    }

    @Override
    public final int receive(ByteChannel client) throws IOException {
        name = StreamCodec.readUtf16Bounded(client, 50);
        count = StreamCodec.readInt(client);
        label = StreamCodec.readUtf16String(client);
        index = StreamCodec.readInt(client);
        return available();
    }
}
