/*
 * Encodes an int code followed by two UTF-16 strings, message and detail, each capped at 255. The
 * cap appears in available, send and receive and must be kept equal in all three.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class TextMessage2 implements PacketIO {
    public int code;
    public String message;
    public String detail;

    @Override
    public final int available() {
        // the int code is counted in the constant
        StreamCodec.intSize();
        // 4 is the int code. Each string term uses the same 255 cap as the write calls.
        return 4 + StreamCodec.utf16FieldSizeBounded(this.message, 255) + StreamCodec.utf16FieldSizeBounded(this.detail, 255);
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeInt(out, this.code);
        StreamCodec.writeUtf16Bounded(out, this.message, 255);
        StreamCodec.writeUtf16Bounded(out, this.detail, 255);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.code = StreamCodec.readInt(in);
        this.message = StreamCodec.readUtf16Bounded(in, 255);
        this.detail = StreamCodec.readUtf16Bounded(in, 255);
        // Recomputed from the decoded strings.
        return this.available();
    }
}
