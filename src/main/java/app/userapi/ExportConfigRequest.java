package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request that exports the configuration of the nodes sent as items (ExportItem); the exported text
 * comes back in pieces, each the content of a UserSummary item.
 */
public final class ExportConfigRequest extends Request {

    public static final RequestFlags KIND_EXPORT = new RequestFlags(0, true, false, true, true);

    public int flags;

    @Override
    public final int getId() {
        return 6420;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.intSize();
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeInt(ch, flags);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        flags = StreamCodec.readInt(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new UserSummary();
    }

    public final UserSummary getResult(int index) {
        return (UserSummary) responseItems.get(index);
    }

}
