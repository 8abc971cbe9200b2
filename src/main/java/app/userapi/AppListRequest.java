package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request for the applications of a client computer: ACTION_GET lists them as AppEntry items,
 * ACTION_SET sends the edited list back. The body names the client.
 */
public final class AppListRequest extends Request {

    public static final RequestFlags ACTION_GET = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags ACTION_SET = new RequestFlags(1, true, false, true, false);

    public String clientName;

    @Override
    public final int getId() {
        return 6405;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.utf16FieldSize(clientName);
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeUtf16String(ch, clientName);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        clientName = StreamCodec.readUtf16String(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new AppEntry();
    }

}
