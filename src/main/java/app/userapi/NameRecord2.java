/*
 * Carries one UTF-16 string, name, as a request with command 1 and id 4404. send writes it, and
 * receiveRequest reads it back and returns available(), the encoded size of that string. receive
 * consumes nothing.
 */
package app.userapi;

import java.io.IOException;

public final class NameRecord2 extends ds.api.abstractapi.Request {

    public static final ds.api.abstractapi.RequestFlags KIND_A = new ds.api.abstractapi.RequestFlags(0, false, false, false, true);

    public static final ds.api.abstractapi.RequestFlags KIND_B = new ds.api.abstractapi.RequestFlags(1, true, false, false, false);

    /**
     * Index 2 passes true for both the first and the last argument, combining what indices 0 and 1
     * each set alone.
     */
    public static final ds.api.abstractapi.RequestFlags KIND_DISCONNECT = new ds.api.abstractapi.RequestFlags(2, true, false, false, true);

    public String name;

    @Override
    public final int getId() {
        return 4404;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        return ds.api.abstractapi.StreamCodec.utf16FieldSize(name);
    }

    @Override
    public final int receive(ds.api.abstractapi.ByteChannel ignored) {
        return 0;
    }

    @Override
    public final void send(ds.api.abstractapi.ByteChannel out) throws IOException {
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, name);
    }

    @Override
    public final int receiveRequest(ds.api.abstractapi.ByteChannel in) throws IOException {
        name = ds.api.abstractapi.StreamCodec.readUtf16String(in);

        // Called after name is assigned, so the size reflects the string just read.
        return available();
    }

    @Override
    public final ds.api.abstractapi.PacketIO createItem() {
        return new KeyValueRecord();
    }

}
