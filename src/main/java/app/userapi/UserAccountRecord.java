/*
 * Maps request 234, command 14, to and from a byte channel. The public fields from login to
 * lastLogin form the outgoing request: send writes them in a fixed order, receiveRequest reads
 * them back in that same order, and available sums one size helper per field in that order.
 * receive fills a separate set instead, the private owner names and kind plus the public note, and
 * returns their summed size; send never writes these. createReceiveItem supplies a new
 * UserProfile7 on each call.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Пакет 234, команда 14: учётная запись пользователя.
 */
public final class UserAccountRecord extends Request {

    public String login;
    public long balance;
    public Date openedAt;
    public Date closedAt;
    public int status;
    public String currency;
    public int branch;
    public boolean locked;
    public long lastLogin;
    private String ownerFirst;
    private String ownerLast;
    private String ownerMiddle;
    private int kind;
    public String note;

    public static final RequestFlags descriptor =
            new RequestFlags(0, true, true, false, true);

    /**
     * 0xEA is 234 decimal, matching the packet number in the class comment.
     */
    @Override
    public final int getId() { return 0xEA; }

    @Override
    public final int getCommand() { return 14; }

    @Override
    public final int receive(ByteChannel in) throws IOException {
        // The bounds 12, 10 and 50 passed here must match those passed to utf16FieldSizeBounded in
        // the return below, or the reported size will not describe what was read.
        ownerFirst = StreamCodec.readUtf16Bounded(in, 12);
        ownerLast = StreamCodec.readUtf16Bounded(in, 10);
        ownerMiddle = StreamCodec.readUtf16Bounded(in, 50);
        kind = StreamCodec.readInt(in);
        note = StreamCodec.readUtf16String(in);
        return StreamCodec.utf16FieldSizeBounded(ownerFirst, 12) + StreamCodec.utf16FieldSizeBounded(ownerLast, 10) + StreamCodec.utf16FieldSizeBounded(ownerMiddle, 50) + StreamCodec.intSize() + StreamCodec.utf16FieldSize(note);
    }

    @Override
    public final PacketIO createReceiveItem() { return new UserProfile7(); }

    @Override
    public final int receiveRequest(ByteChannel in) throws IOException {
        // Reads must keep the order and bounds that send uses, since nothing in the stream marks
        // where one field ends; login is bounded to 50 here, in available and in send.
        login = StreamCodec.readUtf16Bounded(in, 50);
        balance = StreamCodec.readUInt32(in);
        openedAt = StreamCodec.readDate(in);
        closedAt = StreamCodec.readDate(in);
        status = StreamCodec.readInt(in);
        currency = StreamCodec.readUtf16String(in);
        branch = StreamCodec.readInt(in);
        locked = StreamCodec.readBoolean(in);
        lastLogin = StreamCodec.readUInt32(in);
        // The size is recomputed from the decoded values rather than counted while reading, so it
        // is right only while available mirrors these reads.
        return available();
    }

    @Override
    public final int available() {
        return StreamCodec.utf16FieldSizeBounded(login, 50) + StreamCodec.uint32Size() + StreamCodec.dateSize() + StreamCodec.dateSize() + StreamCodec.intSize() + StreamCodec.utf16FieldSize(currency) + StreamCodec.intSize() + StreamCodec.booleanSize() + StreamCodec.uint32Size();
    }

    @Override
    public final void send(ByteChannel out) throws IOException {
        StreamCodec.writeUtf16Bounded(out, login, 50);
        StreamCodec.writeUInt32(out, balance);
        StreamCodec.writeDate(out, openedAt);
        StreamCodec.writeDate(out, closedAt);
        StreamCodec.writeInt(out, status);
        StreamCodec.writeUtf16String(out, currency);
        StreamCodec.writeInt(out, branch);
        StreamCodec.writeBoolean(out, locked);
        StreamCodec.writeUInt32(out, lastLogin);
    }
}
