/*
 * Defines a request of four 32-bit unsigned values, three Dates and three more 32-bit unsigned
 * sizes, with a single form, TYPE_INFO. send and receiveRequest share that order. receive consumes
 * nothing from the channel and returns 0, and createItem returns a new SessionRecord4 on each
 * call.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;
import java.util.Date;

/**
 * TimestampRecord3 (#434) -- returns SessionRecord4 items
 */
public final class TimestampRecord3 extends Request {

    /**
     * The only form this request defines, with form value 0.
     */
    public static final RequestFlags TYPE_INFO = new RequestFlags(0, true, false, false, true);

    public long countOne;
    public long countTwo;
    public Date endDate;
    public long firstStamp;
    public Date modifiedDate;
    public long secondStamp;
    public long sizeA;
    public long sizeB;
    public long sizeC;
    public Date startDate;

    @Override
    public int available() {
        int longwords = 0;
        longwords += StreamCodec.intSize();
        longwords += StreamCodec.intSize();
        longwords += StreamCodec.intSize();
        longwords += StreamCodec.intSize();
        longwords += StreamCodec.floatSize();
        longwords += StreamCodec.floatSize();
        longwords += StreamCodec.floatSize();
        longwords += StreamCodec.intSize();
        longwords += StreamCodec.intSize();
        longwords += StreamCodec.intSize();
        return longwords;
    }

    @Override
    public PacketIO createItem() {
        return new SessionRecord4();
    }

    @Override
    public int getCommand() {
        return 0x8;
    }

    @Override
    public int getId() {
        // 0x1b2 is 434 in decimal, the number given in the class comment.
        return 0x1b2;
    }

    @Override
    public int receive(ByteChannel in) {
        return 0;
    }

    @Override
    public int receiveRequest(ByteChannel in) throws IOException {
        firstStamp = StreamCodec.readUInt32(in);
        secondStamp = StreamCodec.readUInt32(in);
        countOne = StreamCodec.readUInt32(in);
        countTwo = StreamCodec.readUInt32(in);
        startDate = StreamCodec.readDate(in);
        endDate = StreamCodec.readDate(in);
        modifiedDate = StreamCodec.readDate(in);
        sizeA = StreamCodec.readUInt32(in);
        sizeB = StreamCodec.readUInt32(in);
        sizeC = StreamCodec.readUInt32(in);

        return available();
    }

    @Override
    public void send(ByteChannel out) throws IOException {
        StreamCodec.writeUInt32(out, firstStamp);
        StreamCodec.writeUInt32(out, secondStamp);
        StreamCodec.writeUInt32(out, countOne);
        StreamCodec.writeUInt32(out, countTwo);
        StreamCodec.writeDate(out, startDate);
        StreamCodec.writeDate(out, endDate);
        StreamCodec.writeDate(out, modifiedDate);
        StreamCodec.writeUInt32(out, sizeA);
        StreamCodec.writeUInt32(out, sizeB);
        StreamCodec.writeUInt32(out, sizeC);
    }
}
