/*
 * Encodes an int status followed by two UTF-16 strings, note and comment, each capped at 255. The
 * cap appears in available, send and receive and must stay the same in all three.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class LabeledTextMessage implements PacketIO {
    public int status;
    public String note;
    public String comment;

    @Override
    public final int available() {
        // the int status is counted in the constant
        StreamCodec.intSize();
        // 4 is the int status. Each string term uses the same 255 cap that send applies.
        return 4 + StreamCodec.utf16FieldSizeBounded(this.note, 255) + StreamCodec.utf16FieldSizeBounded(this.comment, 255);
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeInt(out, this.status);
        StreamCodec.writeUtf16Bounded(out, this.note, 255);
        StreamCodec.writeUtf16Bounded(out, this.comment, 255);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.status = StreamCodec.readInt(in);
        this.note = StreamCodec.readUtf16Bounded(in, 255);
        this.comment = StreamCodec.readUtf16Bounded(in, 255);
        // The result is computed from the decoded fields, not from bytes read.
        return this.available();
    }
}
