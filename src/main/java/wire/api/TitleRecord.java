/*
 * Carries one string, title, over a ByteChannel, with a bound of 50 used identically when sizing,
 * writing and reading. title is private with no accessor here, so it is set only by receive and
 * read only by send.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wire record with a single bounded string field, limit 50.
 */
public final class TitleRecord implements PacketIO {

    @Override
    public final int available() {
        var total = 0;
        total += StreamCodec.utf16FieldSizeBounded(this.title, 50);
        return total;
    }

    @Override
    public final void send(ByteChannel output) throws IOException {
        StreamCodec.writeUtf16Bounded(output, this.title, 50);
    }

    @Override
    public final int receive(ByteChannel input) throws IOException {
        this.title = StreamCodec.readUtf16Bounded(input, 50);
        return available();
    }

    private String title;

}
