package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Three-part address (host, path, query), each sent as a UTF-16 string.
 */
public final class AddressRecord3 implements PacketIO {

    public String host;

    public String path;

    public String query;

    @Override
    public final int available() {
        int size = 0;
        size += StreamCodec.utf16FieldSize(host);
        size += StreamCodec.utf16FieldSize(path);
        size += StreamCodec.utf16FieldSize(query);
        return size;
    }

    @Override
    public final void send(ByteChannel client) throws IOException {
        StreamCodec.writeUtf16String(client, host);
        StreamCodec.writeUtf16String(client, path);
        StreamCodec.writeUtf16String(client, query);
    }

    @Override
    public final int receive(ByteChannel client) throws IOException {
        host = StreamCodec.readUtf16String(client);
        path = StreamCodec.readUtf16String(client);
        query = StreamCodec.readUtf16String(client);
        return available();
    }
}
