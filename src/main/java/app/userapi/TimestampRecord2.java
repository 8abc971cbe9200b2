/*
 * Encodes a request with command 4 and id 4608 as three unsigned 32-bit values followed by an int
 * flags field. send, receiveRequest and available() handle them in that order, receive consumes
 * nothing, and createItem builds TaskRecord entries.
 */
package app.userapi;

import java.io.IOException;

public final class TimestampRecord2 extends ds.api.abstractapi.Request {

    public static final ds.api.abstractapi.RequestFlags KIND_A = new ds.api.abstractapi.RequestFlags(0, false, false, false, true);

    public static final ds.api.abstractapi.RequestFlags KIND_B = new ds.api.abstractapi.RequestFlags(1, true, false, false, false);

    /**
     * These are long so that the full unsigned 32-bit range, up to 4294967295, fits. flags is a
     * Java int written with writeInt and sized by signedIntSize().
     */
    public long createdAt;
    public long updatedAt;
    public long deletedAt;
    public int flags;

    @Override
    public final int getId() {
        return 4608;
    }

    @Override
    public final int getCommand() {
        return 4;
    }

    @Override
    public final int available() {
        return ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.signedIntSize();
    }

    @Override
    public final int receive(ds.api.abstractapi.ByteChannel ignored) {
        return 0;
    }

    @Override
    public final void send(ds.api.abstractapi.ByteChannel out) throws IOException {
        ds.api.abstractapi.StreamCodec.writeUInt32(out, createdAt);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, updatedAt);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, deletedAt);
        ds.api.abstractapi.StreamCodec.writeInt(out, flags);
    }

    @Override
    public final int receiveRequest(ds.api.abstractapi.ByteChannel in) throws IOException {
        createdAt = ds.api.abstractapi.StreamCodec.readUInt32(in);
        updatedAt = ds.api.abstractapi.StreamCodec.readUInt32(in);
        deletedAt = ds.api.abstractapi.StreamCodec.readUInt32(in);
        flags = ds.api.abstractapi.StreamCodec.readInt(in);

        // The size here is fixed: three intSize() terms plus one signedIntSize(), whatever the
        // field values are.
        return available();
    }

    @Override
    public final ds.api.abstractapi.PacketIO createItem() {
        return new TaskRecord();
    }

}
