/*
 * Encodes a uint32 sequence followed by two length-bounded UTF-16 strings, subject capped at 255
 * and reference at 10. Each cap appears three times, in available, send and receive, and all three
 * must agree.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class CodedMessage implements PacketIO {
    public long sequence;
    public String subject;
    public String reference;

    @Override
    public final int available() {
        // the uint32 sequence is counted in the constant
        StreamCodec.uint32Size();
        // 4 covers the uint32 sequence. Each string term is measured with the same cap that send
        // uses.
        return 4 + StreamCodec.utf16FieldSizeBounded(this.subject, 255) + StreamCodec.utf16FieldSizeBounded(this.reference, 10);
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUInt32(out, this.sequence);
        StreamCodec.writeUtf16Bounded(out, this.subject, 255);
        StreamCodec.writeUtf16Bounded(out, this.reference, 10);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.sequence = StreamCodec.readUInt32(in);
        this.subject = StreamCodec.readUtf16Bounded(in, 255);
        this.reference = StreamCodec.readUtf16Bounded(in, 10);
        // The result is recomputed from the fields just set, not counted from the channel.
        return this.available();
    }
}
