/*
 * Encodes a profile of eighteen fields: numbers, dates, plain strings, two bounded strings and two
 * fixed-width strings at the end. send and receive set the wire order, starting with sequence and
 * the two dates, and available sizes that order slot by slot. The bounds and widths 121, 32, 16
 * and 33 appear in all three methods and must stay equal across them.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;
import java.util.Date;

public final class ProfileRecord6 implements PacketIO {
    public long flagsA;
    public long flagsB;
    public long flagsC;
    public String query;
    public String password;
    public int retries;
    public Date expiry;
    public String host;
    public long port;
    public String path;
    public Date startDate;
    public Date endDate;
    public String user;
    private String nonce;
    private Date lastSeen;
    public long timeout;
    public String signature; // 33 wchar
    public long sequence;

    @Override
    public final int available() {
        int total = 0;
        // the leading fixed-size fields are counted in the constant below
        StreamCodec.longUSize();
        StreamCodec.dateSize();
        StreamCodec.dateSize();
        StreamCodec.longUSize();
        StreamCodec.longSize();
        StreamCodec.longUSize();
        // 28 covers sequence, startDate, endDate, flagsA, flagsB and flagsC, whose size calls
        // above have their results discarded; if any of those six changes type, this constant must
        // change too.
        total += 28 + StreamCodec.utf16FieldSize(host);
        total += StreamCodec.longUSize();
        total += StreamCodec.utf16FieldSize(path);
        total += StreamCodec.intSize();
        total += StreamCodec.utf16FieldSizeBounded(query, 121);
        total += StreamCodec.longUSize();
        total += StreamCodec.utf16FieldSize(user);
        total += StreamCodec.utf16FieldSizeBounded(password, 32);
        total += StreamCodec.dateSize();
        total += StreamCodec.dateSize();
        // alignBytes(16) sizes the nonce slot that writeFixedAscii writes with width 16; the call
        // takes no nonce, so this term depends only on that width.
        total += StreamCodec.alignBytes(16);
        // The signature slot is likewise sized from the width 33 alone, matching writeFixedUtf16
        // and readFixedUtf16.
        total += StreamCodec.utf16Size(33);
        return total;
    }

    @Override
    public final void send(ByteChannel channels) throws IOException {
        StreamCodec.writeUInt32(channels, sequence);
        StreamCodec.writeDate(channels, startDate);
        StreamCodec.writeDate(channels, endDate);
        StreamCodec.writeUInt32(channels, flagsA);
        // flagsB is the only one of the leading six written with writeLong, which is why available
        // sizes it with longSize.
        StreamCodec.writeLong(channels, flagsB);
        StreamCodec.writeUInt32(channels, flagsC);
        StreamCodec.writeUtf16String(channels, host);
        StreamCodec.writeUInt32(channels, port);
        StreamCodec.writeUtf16String(channels, path);
        StreamCodec.writeInt(channels, retries);
        StreamCodec.writeUtf16Bounded(channels, query, 121);
        StreamCodec.writeUInt32(channels, timeout);
        StreamCodec.writeUtf16String(channels, user);
        StreamCodec.writeUtf16Bounded(channels, password, 32);
        StreamCodec.writeDate(channels, expiry);
        StreamCodec.writeDate(channels, lastSeen);
        StreamCodec.writeFixedAscii(channels, nonce, 16);
        StreamCodec.writeFixedUtf16(channels, signature, 33);
    }

    @Override
    public final int receive(ByteChannel channels) throws IOException {
        sequence = StreamCodec.readUInt32(channels);
        startDate = StreamCodec.readDate(channels);
        endDate = StreamCodec.readDate(channels);
        flagsA = StreamCodec.readUInt32(channels);
        flagsB = StreamCodec.readLong(channels);
        flagsC = StreamCodec.readUInt32(channels);
        host = StreamCodec.readUtf16String(channels);
        port = StreamCodec.readUInt32(channels);
        path = StreamCodec.readUtf16String(channels);
        retries = StreamCodec.readInt(channels);
        query = StreamCodec.readUtf16Bounded(channels, 121);
        timeout = StreamCodec.readUInt32(channels);
        user = StreamCodec.readUtf16String(channels);
        password = StreamCodec.readUtf16Bounded(channels, 32);
        expiry = StreamCodec.readDate(channels);
        lastSeen = StreamCodec.readDate(channels);
        // nonce and lastSeen are private and set only here; send writes them back from these
        // values.
        nonce = StreamCodec.readFixedAscii(channels, 16);
        signature = StreamCodec.readFixedUtf16(channels, 33);
        return available();
    }
}
