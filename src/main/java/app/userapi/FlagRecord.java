/*
 * Carries all of its data in the header: three uint32 values and a boolean, read in that order.
 * The body is empty, so receiveRequest, writeBody and bodySize do nothing and report zero.
 * createItem supplies EmptyMessage4 for response items.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

// Request with a 16-byte header (three uint32 values and a boolean) and an empty body
public final class FlagRecord extends Request {
    public static final RequestFlags INFO = new RequestFlags(0, false, true, false, false);

    public long firstValue; // UInt32
    public long secondValue; // UInt32
    public long thirdValue; // UInt32
    public boolean enabled;

    public FlagRecord() { }

    @Override public final int getId() { return 4096; }
    @Override public final int getCommand() { return 3; }

    /**
     * The fields are read strictly in the order firstValue, secondValue, thirdValue, enabled.
     */
    @Override public final int readHeader(ByteChannel bc) throws IOException {
        firstValue = StreamCodec.readUInt32(bc);
        secondValue = StreamCodec.readUInt32(bc);
        thirdValue = StreamCodec.readUInt32(bc);
        // The caller trusts this sum to skip the header.
        enabled = StreamCodec.readBoolean(bc);
        // The sum is 3 × intSize() + booleanSize(). Adding or removing a header read without
        // changing this sum misreports how many bytes were consumed.
        return StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.booleanSize();
    }
    /**
     * The body is empty, so nothing is read and zero is returned.
     */
    @Override public final int receiveRequest(ByteChannel bc) { return 0; }
    @Override public final void writeBody(ByteChannel bc) { }
    @Override public final int bodySize() { return 0; }
    /**
     * Each response item is an EmptyMessage4.
     */
    @Override public final PacketIO createItem() { return new EmptyMessage4(); }

}
