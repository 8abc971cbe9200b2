/*
 * Encodes a long timestamp, a title, a due date, an int priority and a file name, with available
 * summing the same five slots.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;
import java.util.Date;

/**
 * timestamp, title, due, priority, fileName is the wire order.
 */
public final class TimedValue implements PacketIO {
    public String title;
    /**
     * priority is private and reachable only through receive and send.
     */
    private int priority;
    public long timestamp;
    public Date due;

    public String fileName;

    @Override
    public final int available() {
        int total = 0;
        // the leading fixed-size field is counted in the constant below
        StreamCodec.longSize();
        // 8 covers timestamp, which is sized with longSize because it goes out through writeLong;
        // title is the first variable-size slot.
        total += 8 + StreamCodec.utf16FieldSize(title);
        total += StreamCodec.dateSize();
        total += StreamCodec.intSize();
        // fileName's size is added in the return expression, so it is part of the total even
        // though it has no line of its own above.
        return total
                + StreamCodec.utf16FieldSize(fileName);
    }

    @Override
    public final void send(ByteChannel channels) throws IOException {
        StreamCodec.writeLong(channels, timestamp);
        StreamCodec.writeUtf16String(channels, title);
        StreamCodec.writeDate(channels, due);
        StreamCodec.writeInt(channels, priority);
        StreamCodec.writeUtf16String(channels, fileName);
    }

    @Override
    public final int receive(ByteChannel channels) throws IOException {
        timestamp = StreamCodec.readLong(channels);
        title = StreamCodec.readUtf16String(channels);
        due = StreamCodec.readDate(channels);
        priority = StreamCodec.readInt(channels);
        fileName = StreamCodec.readUtf16String(channels);
        // The returned size grows only with title and fileName; the other three slots are fixed.
        return available();
    }
}
