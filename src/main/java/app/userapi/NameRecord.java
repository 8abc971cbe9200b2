/*
 * Request with an empty outgoing body. Each receive call reads one name and one unsigned 32-bit
 * number and appends them to two parallel lists. After several calls, names.get(i) and ids.get(i)
 * come from the same reply, while name and length hold only the latest pair.
 */
package app.userapi;

import java.io.IOException;
import java.util.ArrayList;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class NameRecord extends Request {

    public long length;
    public String name;
    /** Each reply's name and number, collected in the order they arrive. */
    public ArrayList names = new ArrayList();
    /**
     * Raw list of Long values boxed from length. Index i pairs with the same index in names.
     */
    public ArrayList ids = new ArrayList();

    @Override
    public final int available() {
        return 0;
    }

    @Override
    public final int receive(final ByteChannel channel) throws IOException {
        name = StreamCodec.readUtf16String(channel);
        length = StreamCodec.readUInt32(channel);
        // Each call adds exactly one entry to each list. No method here clears the lists, so
        // reusing the object keeps entries from earlier calls.
        names.add(name);
        ids.add(Long.valueOf(length));
        // The returned size is name's string field size plus one int for length.
        int available = 0;
        available += StreamCodec.utf16FieldSize(name);
        long lengthValue = length;
        available += StreamCodec.intSize();
        return available;
    }

    @Override
    public final void send(final ByteChannel channel) {
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final int getId() {
        return 408;
    }

    @Override
    public final PacketIO createItem() {
        // Builds a new MetricsRecord on every call.
        return new MetricsRecord();
    }

    @Override
    public final int getCommand() {
        return 5;
    }

    public static final RequestFlags KIND_0 = new RequestFlags(0, false, true, false, true);
}
