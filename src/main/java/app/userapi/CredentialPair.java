/*
 * Encodes a name and value pair as two length-bounded UTF-16 strings, keyName capped at 20 and
 * keyValue at 32. Each cap is repeated in available, send and receive and must match in all three.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class CredentialPair implements PacketIO {
    public String keyName;
    public String keyValue;

    @Override
    public final int available() {
        // The size varies with both strings but is measured under the same caps used when writing.
        return StreamCodec.utf16FieldSizeBounded(this.keyName, 20) + StreamCodec.utf16FieldSizeBounded(this.keyValue, 32);
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUtf16Bounded(out, this.keyName, 20);
        StreamCodec.writeUtf16Bounded(out, this.keyValue, 32);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.keyName = StreamCodec.readUtf16Bounded(in, 20);
        this.keyValue = StreamCodec.readUtf16Bounded(in, 32);
        // Recomputed from the two strings just decoded.
        return this.available();
    }
}
