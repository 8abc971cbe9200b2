/*
 * Carries a single string over a ByteChannel. send writes text with the unbounded UTF-16 string
 * helper, receive reads it back into text, and both available() and the receive result take their
 * size from the current text.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wire record with a single string field.
 */
public final class NameRecord implements PacketIO {

    @Override
    public final int available() {
        var total = 0;
        total += StreamCodec.utf16FieldSize(this.text);
        return total;
    }

    @Override
    public final void send(ByteChannel output) throws IOException {
        StreamCodec.writeUtf16String(output, this.text);
    }

    @Override
    public final int receive(ByteChannel input) throws IOException {
        this.text = StreamCodec.readUtf16String(input);
        return available();
    }

    public String text;

}
