package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request for the applications of a server: LOAD lists them as ApplicationEntry items, SAVE sends the
 * edited list back. The body names the server, a target and a name filter.
 */
public final class ApplicationsRequest extends Request {

    public static final RequestFlags LOAD = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags SAVE = new RequestFlags(1, true, false, true, false);

    public String server;
    public String target;
    public String filter;

    @Override
    public final int getId() {
        return 6404;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.utf16FieldSize(server);
        length += StreamCodec.utf16FieldSize(target);
        length += StreamCodec.utf16FieldSize(filter);
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeUtf16String(ch, server);
        StreamCodec.writeUtf16String(ch, target);
        StreamCodec.writeUtf16String(ch, filter);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        server = StreamCodec.readUtf16String(ch);
        target = StreamCodec.readUtf16String(ch);
        filter = StreamCodec.readUtf16String(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new ApplicationEntry();
    }

}
