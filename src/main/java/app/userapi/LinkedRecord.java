package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Record with its own id and a parent id, followed by four free-text strings.
 */
public final class LinkedRecord implements PacketIO {

    public long id;

    public long parentId;

    public String title;

    public String description;

    public String url;

    public String notes;

    @Override
    public final int available() {
        int size = 0;
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.utf16FieldSize(title);
        size += StreamCodec.utf16FieldSize(description);
        size += StreamCodec.utf16FieldSize(url);
        size += StreamCodec.utf16FieldSize(notes);
        return size;
    }

    @Override
    public final void send(ByteChannel client) throws IOException {
        StreamCodec.writeUInt32(client, id);
        StreamCodec.writeUInt32(client, parentId);
        StreamCodec.writeUtf16String(client, title);
        StreamCodec.writeUtf16String(client, description);
        StreamCodec.writeUtf16String(client, url);
        StreamCodec.writeUtf16String(client, notes);
    }

    @Override
    public final int receive(ByteChannel client) throws IOException {
        id = StreamCodec.readUInt32(client);
        parentId = StreamCodec.readUInt32(client);
        title = StreamCodec.readUtf16String(client);
        description = StreamCodec.readUtf16String(client);
        url = StreamCodec.readUtf16String(client);
        notes = StreamCodec.readUtf16String(client);
        return available();
    }
}
