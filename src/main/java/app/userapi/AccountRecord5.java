/*
 * Encodes a request carrying a record id, a title bounded to 64 characters, fourteen further
 * 32-bit unsigned values and an unbounded label. It also decodes a response header made of a code
 * bounded to 64 characters followed by fourteen 32-bit unsigned scores. send and receiveRequest
 * walk the same field order, so what one writes the other reads back. available sizes that request
 * layout from the current title and label. receive fills the score fields and returns the bytes it
 * counted, and createItem returns a new CounterBlock on every call.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

/**
 * AccountRecord5 (#4308) -- returns CounterBlock items
 */
public final class AccountRecord5 extends Request {

    /**
     * Three request forms share this one Request class. The first constructor argument, 0x0, 0x1
     * or 0x2, tells them apart, and the four booleans are passed through as given.
     */
    public static final RequestFlags BASIC_FORM = new RequestFlags(0x0, true, false, false, false);

    public static final RequestFlags EXTENDED_FORM = new RequestFlags(0x1, true, false, true, false);

    public static final RequestFlags FULL_FORM = new RequestFlags(0x2, true, true, false, true);

    public String code;
    public long createdTime;
    public long flagsA;
    public long flagsB;
    public long flagsC;
    public long flagsD;
    public long limitA;
    public long limitB;
    public long limitC;
    public long limitD;
    public String label;
    public long quotaA;
    public long quotaB;
    public long quotaC;
    public long quotaD;
    public long recordId;
    public long scoreA;
    public long scoreB;
    public long scoreC;
    public long scoreD;
    public long scoreE;
    public long scoreF;
    public long scoreG;
    public long scoreH;
    public long scoreI;
    public long scoreJ;
    public long scoreK;
    public long scoreL;
    public long scoreM;
    public long scoreN;
    public String title;
    public long updatedTime;

    /**
     * The sum mirrors send term by term: one intSize for recordId, the bounded title, fourteen
     * intSize terms for createdTime through limitD, then label. With intSize() as n, that is 15n
     * plus both string sizes. The string terms read the fields, so call this only after title and
     * label are set, or the result reflects whatever they held before.
     */
    @Override
    public int available() {
        int bytes = 0;
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.utf16FieldSizeBounded(title, 64);
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.utf16FieldSize(label);
        return bytes;
    }

    @Override
    public PacketIO createItem() {
        return new CounterBlock();
    }

    @Override
    public int getCommand() {
        return 0x6;
    }

    @Override
    public int getId() {
        // 0x10d4 is 4308 in decimal, the number given in the class comment.
        return 0x10d4;
    }

    /**
     * Reads the response header in a fixed order, the bounded code first and then scoreA through
     * scoreN. Each read is paired with its own size term, so the returned total is built field by
     * field from what was actually read.
     */
    @Override
    public int receive(ByteChannel in) throws IOException {
        int size = 0;
        code = StreamCodec.readUtf16Bounded(in, 64);
        size += StreamCodec.utf16FieldSizeBounded(code, 64);
        scoreA = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        scoreB = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        scoreC = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        scoreD = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        scoreE = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        scoreF = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        scoreG = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        scoreH = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        scoreI = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        scoreJ = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        scoreK = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        scoreL = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        scoreM = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        scoreN = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        return size;
    }

    @Override
    public int receiveRequest(ByteChannel in) throws IOException {
        recordId = StreamCodec.readUInt32(in);
        title = StreamCodec.readUtf16Bounded(in, 64);
        createdTime = StreamCodec.readUInt32(in);
        updatedTime = StreamCodec.readUInt32(in);
        flagsA = StreamCodec.readUInt32(in);
        flagsB = StreamCodec.readUInt32(in);
        flagsC = StreamCodec.readUInt32(in);
        flagsD = StreamCodec.readUInt32(in);
        quotaA = StreamCodec.readUInt32(in);
        quotaB = StreamCodec.readUInt32(in);
        quotaC = StreamCodec.readUInt32(in);
        quotaD = StreamCodec.readUInt32(in);
        limitA = StreamCodec.readUInt32(in);
        limitB = StreamCodec.readUInt32(in);
        limitC = StreamCodec.readUInt32(in);
        limitD = StreamCodec.readUInt32(in);
        label = StreamCodec.readUtf16String(in);

        return available();
    }

    @Override
    public void send(ByteChannel out) throws IOException {
        // The order of these writes is the wire layout. Reordering any line breaks receiveRequest
        // on the reading side and the matching terms in available.
        StreamCodec.writeUInt32(out, recordId);
        StreamCodec.writeUtf16Bounded(out, title, 64);
        StreamCodec.writeUInt32(out, createdTime);
        StreamCodec.writeUInt32(out, updatedTime);
        StreamCodec.writeUInt32(out, flagsA);
        StreamCodec.writeUInt32(out, flagsB);
        StreamCodec.writeUInt32(out, flagsC);
        StreamCodec.writeUInt32(out, flagsD);
        StreamCodec.writeUInt32(out, quotaA);
        StreamCodec.writeUInt32(out, quotaB);
        StreamCodec.writeUInt32(out, quotaC);
        StreamCodec.writeUInt32(out, quotaD);
        StreamCodec.writeUInt32(out, limitA);
        StreamCodec.writeUInt32(out, limitB);
        StreamCodec.writeUInt32(out, limitC);
        StreamCodec.writeUInt32(out, limitD);
        StreamCodec.writeUtf16String(out, label);
    }
}
