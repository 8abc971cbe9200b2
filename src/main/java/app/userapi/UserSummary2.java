/*
 * Encodes and decodes eight user fields over a ByteChannel with StreamCodec: send writes them in
 * declaration order, and receive reads them back in that order and returns available() recomputed
 * from the decoded values. The fields, their order and the write calls match the first eight of
 * UserProfile6, so for equal values its bytes are the start of a UserProfile6 encoding.
 */
package app.userapi;

import static ds.api.abstractapi.StreamCodec.*;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

public final class UserSummary2 implements PacketIO {

    public Date createdDate;
    public Date modifiedDate;
    public long revision;
    public String firstName;
    public String lastName;
    public long balance;
    public long quota;
    public long usage;

    public UserSummary2() {
    }

    @Override
    public final int available() {
        Date dateCreatedDate = createdDate;
        // Only firstName and lastName add value-dependent sizes; the dates, revision and the three
        // counters sent with writeUInt32 add fixed helper sizes.
        int iAvailable = floatSize();
        Date dateModifiedDate = modifiedDate;
        int iAvailable2 = iAvailable + floatSize();
        long longRevision = revision;
        int iAvailable3 = iAvailable2 + longSize();
        int iAvailable4 = iAvailable3 + utf16FieldSize(firstName);
        int iAvailable5 = iAvailable4 + utf16FieldSize(lastName);
        long longBalance = balance;
        int iAvailable6 = iAvailable5 + intSize();
        long longQuota = quota;
        int iAvailable7 = iAvailable6 + intSize();
        long longUsage = usage;
        return iAvailable7 + intSize();
    }

    @Override
    public final void send(ByteChannel channel) throws IOException {
        writeDate(channel, createdDate);
        writeDate(channel, modifiedDate);
        writeLong(channel, revision);
        writeUtf16String(channel, firstName);
        writeUtf16String(channel, lastName);
        writeUInt32(channel, balance);
        writeUInt32(channel, quota);
        writeUInt32(channel, usage);
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        // A failing read leaves earlier fields overwritten and later ones unchanged.
        createdDate = readDate(channel);
        modifiedDate = readDate(channel);
        revision = readLong(channel);
        firstName = readUtf16String(channel);
        lastName = readUtf16String(channel);
        balance = readUInt32(channel);
        quota = readUInt32(channel);
        usage = readUInt32(channel);
        return available();
    }

}
