/*
 * Carries a request of five 32-bit unsigned values and four ints. It decodes a response header of
 * five 32-bit unsigned times, four ints, a name bounded to 16 characters and a fifth int. send
 * writes and receiveRequest reads the request fields in one shared order. receive returns the size
 * it tallies while reading, and createItem returns a new CredentialPair on every call.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

/**
 * DeviceRecord (#414) -- returns CredentialPair items
 */
public final class DeviceRecord extends Request {

    /**
     * 0x0 and 0x1 select the two request forms: SAVE sends the entries, LOAD reads them back.
     */
    public static final RequestFlags SAVE = new RequestFlags(0x0, true, false, true, false);

    /**
     * LOAD uses form value 0x1, and its four booleans are the exact inverse of SAVE's.
     */
    public static final RequestFlags LOAD = new RequestFlags(0x1, false, true, false, true);

    private long baseValue;
    private int kindA;
    private int kindB;
    private int kindC;
    private int kindD;
    private int modeA;
    private int modeB;
    private int modeC;
    private int modeD;
    private int modeE;
    private String nameText;
    /**
     * Among all these fields only timeC, valueA and valueB are public; the rest are read and
     * written only by this class's own methods.
     */
    public long timeC;
    private long timeA;
    private long timeB;
    private long timeD;
    private long timeE;
    public long valueA;
    public long valueB;
    private long valueC;
    private long valueD;

    @Override
    public int available() {
        int bytes = 0;
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.intSize();
        bytes += StreamCodec.booleanSize();
        bytes += StreamCodec.booleanSize();
        bytes += StreamCodec.booleanSize();
        bytes += StreamCodec.booleanSize();
        return bytes;
    }

    @Override
    public PacketIO createItem() {
        return new CredentialPair();
    }

    @Override
    public int getCommand() {
        return 0x5;
    }

    @Override
    public int getId() {
        // 0x19e is 414 in decimal, the number given in the class comment.
        return 0x19e;
    }

    @Override
    public int receive(ByteChannel in) throws IOException {
        int size = 0;
        timeA = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        timeB = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        timeC = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        timeD = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        timeE = StreamCodec.readUInt32(in);
        size += StreamCodec.intSize();
        modeA = StreamCodec.readInt(in);
        size += StreamCodec.booleanSize();
        modeB = StreamCodec.readInt(in);
        size += StreamCodec.booleanSize();
        modeC = StreamCodec.readInt(in);
        size += StreamCodec.booleanSize();
        modeD = StreamCodec.readInt(in);
        size += StreamCodec.booleanSize();
        // nameText sits between modeD and modeE, so where modeE starts depends on how this bounded
        // field is encoded.
        nameText = StreamCodec.readUtf16Bounded(in, 16);
        size += StreamCodec.utf16FieldSizeBounded(nameText, 16);
        modeE = StreamCodec.readInt(in);
        size += StreamCodec.booleanSize();
        return size;
    }

    @Override
    public int receiveRequest(ByteChannel in) throws IOException {
        baseValue = StreamCodec.readUInt32(in);
        valueA = StreamCodec.readUInt32(in);
        valueB = StreamCodec.readUInt32(in);
        valueC = StreamCodec.readUInt32(in);
        valueD = StreamCodec.readUInt32(in);
        kindA = StreamCodec.readInt(in);
        kindB = StreamCodec.readInt(in);
        kindC = StreamCodec.readInt(in);
        kindD = StreamCodec.readInt(in);
        return available();
    }

    @Override
    public void send(ByteChannel out) throws IOException {
        StreamCodec.writeUInt32(out, baseValue);
        StreamCodec.writeUInt32(out, valueA);
        StreamCodec.writeUInt32(out, valueB);
        StreamCodec.writeUInt32(out, valueC);
        StreamCodec.writeUInt32(out, valueD);
        StreamCodec.writeInt(out, kindA);
        StreamCodec.writeInt(out, kindB);
        StreamCodec.writeInt(out, kindC);
        StreamCodec.writeInt(out, kindD);
    }
}
