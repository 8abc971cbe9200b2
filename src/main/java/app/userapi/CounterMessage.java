/*
 * Sends two unsigned 32-bit values, total then offset, and decodes them in the same order with a
 * fixed body size of 8. readSize reads one more value into count, which write never sends. Reply
 * items are built as UserSettings.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class CounterMessage extends Request {

    public long total;

    private long offset;

    public long count;

    /**
     * DESCRIPTOR and SHORT_DESCRIPTOR differ in their first argument and in their second and third
     * booleans.
     */
    public static final RequestFlags DESCRIPTOR = new RequestFlags(0x00000000, true, true, true, false);
    public static final RequestFlags SHORT_DESCRIPTOR = new RequestFlags(0x00000001, true, false, false, false);

    @Override
    public final int readSize(ByteChannel buffer) throws IOException {
        // count is filled only here; the intSize result is discarded, so 4 is returned whatever it
        // reports.
        count = StreamCodec.readUInt32(buffer);
        StreamCodec.intSize();
        return 4;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        total = StreamCodec.readUInt32(buffer);
        offset = StreamCodec.readUInt32(buffer);
        return size();
    }

    @Override
    public final int size() {
        StreamCodec.intSize();
        StreamCodec.intSize();
        // Fixed at 8 for the two values write emits; the helper results above do not change it.
        return 8;
    }

    @Override
    public final PacketIO createItem() {
        return new UserSettings();
    }

    @Override
    public final void write(ByteChannel buffer) throws IOException {
        StreamCodec.writeUInt32(buffer, total);
        StreamCodec.writeUInt32(buffer, offset);
    }

    @Override
    public final int getCommand() {
        return 4;
    }

    @Override
    public final int getId() {
        return 4112;
    }
}
