/*
 * Encodes a request with command 2 and id 3800. send and receiveRequest move ticks, baseline,
 * label and total in that order, and available() sums their sizes after receiveRequest has filled
 * them. receive separately reads one unsigned 32-bit value into stamp. Four RequestFlags objects
 * are built, indices 0 to 3, and only 0 and 2 are named.
 */
package app.userapi;

import java.io.IOException;

public final class CounterRecord4 extends ds.api.abstractapi.Request {

    public static final ds.api.abstractapi.RequestFlags KIND_A = new ds.api.abstractapi.RequestFlags(0, true, true, false, false);

    // Flag slots without a named constant are still created, in index order.
    static {
        new ds.api.abstractapi.RequestFlags(1, true, true, false, false);
    }

    public static final ds.api.abstractapi.RequestFlags KIND_B = new ds.api.abstractapi.RequestFlags(2, true, true, false, false);

    static {
        new ds.api.abstractapi.RequestFlags(3, true, true, false, false);
    }

    /**
     * stamp is set only by receive and is not part of send or available().
     */
    public long stamp;
    public long ticks;
    /**
     * baseline and label are private with no accessor here, so they change only through
     * receiveRequest.
     */
    private long baseline;
    private String label;
    public long total;

    @Override
    public final int getId() {
        return 3800;
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int available() {
        // Three intSize() terms, for ticks, baseline and total, plus label's size, in send's
        // order.
        return ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.utf16FieldSize(label) + ds.api.abstractapi.StreamCodec.intSize();
    }

    @Override
    public final int receive(ds.api.abstractapi.ByteChannel in) throws IOException {
        this.stamp = ds.api.abstractapi.StreamCodec.readUInt32(in);
        return ds.api.abstractapi.StreamCodec.intSize();
    }

    @Override
    public final void send(ds.api.abstractapi.ByteChannel out) throws IOException {
        ds.api.abstractapi.StreamCodec.writeUInt32(out, ticks);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, baseline);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, label);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, total);
    }

    @Override
    public final int receiveRequest(ds.api.abstractapi.ByteChannel in) throws IOException {
        ticks = ds.api.abstractapi.StreamCodec.readUInt32(in);
        baseline = ds.api.abstractapi.StreamCodec.readUInt32(in);
        label = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        total = ds.api.abstractapi.StreamCodec.readUInt32(in);

        return available();
    }

    @Override
    public final ds.api.abstractapi.PacketIO createItem() {
        return new EmptyRecord4();
    }

}
