/*
 * Encodes a bounded string code with a limit of 15, followed by a signed int count, and decodes
 * them back in the same order.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class UserCode implements PacketIO {
    public String code;
    public int count;

    // Encoded size of all fields.
    @Override
    public final int available() {
        int total = 0;
        total = total + StreamCodec.utf16FieldSizeBounded(code, 15);
        total = total + StreamCodec.intSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws java.io.IOException {
        StreamCodec.writeUtf16Bounded(ch, code, 15);
        StreamCodec.writeInt(ch, count);
    }

    @Override
    public final int receive(ByteChannel ch) throws java.io.IOException {
        // The bound of 15 must match the one used in send and available. The size returned below
        // is recomputed from the code value just read.
        code = StreamCodec.readUtf16Bounded(ch, 15);
        count = StreamCodec.readInt(ch);
        return available();
    }
}
