/*
 * Serializes one item made of four 32-bit unsigned stamps, three longs, a Date, an unbounded
 * UTF-16 description and a trailing long. receive and send follow the same order. receive reports
 * its size through available(), which is recomputed from the description just read.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;
import java.util.Date;

public final class EventRecord implements PacketIO {

    private String descriptionText;
    private Date issuedDate;
    private long spanFour;
    private long spanOne;
    private long spanThree;
    private long spanTwo;
    private long stampFour;
    private long stampOne;
    private long stampThree;
    private long stampTwo;

    @Override
    public int available() {
        int longwords = 0;
        longwords += StreamCodec.intSize();
        longwords += StreamCodec.intSize();
        longwords += StreamCodec.intSize();
        longwords += StreamCodec.intSize();
        longwords += StreamCodec.longSize();
        longwords += StreamCodec.longSize();
        longwords += StreamCodec.longSize();
        longwords += StreamCodec.floatSize();
        longwords += StreamCodec.utf16FieldSize(descriptionText);
        longwords += StreamCodec.longSize();
        return longwords;
    }

    @Override
    public int receive(ByteChannel in) throws IOException {
        stampOne = StreamCodec.readUInt32(in);
        stampTwo = StreamCodec.readUInt32(in);
        stampThree = StreamCodec.readUInt32(in);
        stampFour = StreamCodec.readUInt32(in);
        spanOne = StreamCodec.readLong(in);
        spanTwo = StreamCodec.readLong(in);
        spanThree = StreamCodec.readLong(in);
        issuedDate = StreamCodec.readDate(in);
        descriptionText = StreamCodec.readUtf16String(in);
        spanFour = StreamCodec.readLong(in);
        // This runs after descriptionText is assigned, so the string term matches the value just
        // received.
        return available();
    }

    @Override
    public void send(ByteChannel out) throws IOException {
        StreamCodec.writeUInt32(out, stampOne);
        StreamCodec.writeUInt32(out, stampTwo);
        StreamCodec.writeUInt32(out, stampThree);
        StreamCodec.writeUInt32(out, stampFour);
        StreamCodec.writeLong(out, spanOne);
        StreamCodec.writeLong(out, spanTwo);
        StreamCodec.writeLong(out, spanThree);
        StreamCodec.writeDate(out, issuedDate);
        StreamCodec.writeUtf16String(out, descriptionText);
        StreamCodec.writeLong(out, spanFour);
    }
}
