/*
 * Builds a request of three 32-bit unsigned values and a boolean, and reads back a single 32-bit
 * total as the response header. send and receiveRequest use the same field order: sequence,
 * offset, limit, active. createItem returns a new NamedIdRecord on each call.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

/**
 * CounterRecord5 (#4310) -- returns NamedIdRecord items
 */
public final class CounterRecord5 extends Request {

    /**
     * The two kept forms differ by their first argument, 0x0 or 0x1, and by which booleans are
     * set.
     */
    public static final RequestFlags SHORT_FORM = new RequestFlags(0x0, false, false, false, true);

    public static final RequestFlags LONG_FORM = new RequestFlags(0x1, true, true, false, false);

    static {
        // a third form is constructed but not kept
        new RequestFlags(0x2, true, true, false, false);
    }

    private boolean active;
    private long limit;
    private long offset;
    public long sequence;
    public long total;

    @Override
    public int available() {
        int longwords = 0;
        longwords += StreamCodec.intSize();
        longwords += StreamCodec.intSize();
        longwords += StreamCodec.intSize();
        longwords += StreamCodec.dateSize();
        return longwords;
    }

    @Override
    public PacketIO createItem() {
        return new NamedIdRecord();
    }

    @Override
    public int getCommand() {
        return 0x3;
    }

    @Override
    public int getId() {
        // 0x10d6 is 4310 in decimal, the number given in the class comment.
        return 0x10d6;
    }

    @Override
    public int receive(ByteChannel in) throws IOException {
        total = StreamCodec.readUInt32(in);
        return StreamCodec.intSize();
    }

    @Override
    public int receiveRequest(ByteChannel in) throws IOException {
        sequence = StreamCodec.readUInt32(in);
        offset = StreamCodec.readUInt32(in);
        limit = StreamCodec.readUInt32(in);
        active = StreamCodec.readBoolean(in);
        return available();
    }

    @Override
    public void send(ByteChannel out) throws IOException {
        StreamCodec.writeUInt32(out, sequence);
        StreamCodec.writeUInt32(out, offset);
        StreamCodec.writeUInt32(out, limit);
        StreamCodec.writeBoolean(out, active);
    }
}
