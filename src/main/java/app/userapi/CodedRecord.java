/*
 * Encodes a code, a UTF-16 message and a status as one packet through StreamCodec. send writes the
 * three fields in that order, receive reads them back in the same order, and available sums one
 * size term per field in that order.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class CodedRecord implements PacketIO {
    public long code;
    public String message;
    public long status;

    @Override
    public final int available() {
        int sz = 0;
        sz += StreamCodec.intSize();
        sz += StreamCodec.utf16FieldSize(message);
        sz += StreamCodec.intSize();
        return sz;
    }

    @Override
    public final void send(ByteChannel stream) throws IOException {
        StreamCodec.writeUInt32(stream, code);
        StreamCodec.writeUtf16String(stream, message);
        StreamCodec.writeUInt32(stream, status);
        return;
    }

    @Override
    public final int receive(ByteChannel stream) throws IOException {
        this.code = StreamCodec.readUInt32(stream);
        this.message = StreamCodec.readUtf16String(stream);
        this.status = StreamCodec.readUInt32(stream);
        // The result is recomputed from the message just decoded, so it follows that string's
        // size.
        return available();
    }
}
