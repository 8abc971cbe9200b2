/*
 * Carries an account record as a flat packet of twelve fields. send writes them in a fixed order
 * and receive reads them back in that same order, so the sequence of calls in the two methods is
 * the wire layout. If one method changes, the other must change the same way, and so must the sum
 * in available. Numbers travel as uint32 values held in Java longs, and strings as UTF-16 fields
 * with no length bound.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class AccountSummary implements PacketIO {
    /**
     * Held as a long so that any unsigned 32-bit value fits; send and receive treat it as uint32.
     */
    public long accountId;
    public String accountName;
    public String email;
    public long balance;
    public long creditLimit;
    public long openedAt;
    public long closedAt;

    /**
     * These five fields go on the wire after closedAt, in the order they are declared here.
     */
    public long flags;
    public long amount;
    public String detail;
    public long length;
    public long offset;

    @Override
    public final int available() {
        // the uint32 account id is counted in the constant
        StreamCodec.uint32Size();
        // The literal 4 stands for accountId. The two string terms grow with their text, and the
        // four uint32 calls cover balance, creditLimit, openedAt and closedAt.
        int total = 4 + StreamCodec.utf16FieldSize(this.accountName) + StreamCodec.utf16FieldSize(this.email) + StreamCodec.uint32Size() + StreamCodec.uint32Size() + StreamCodec.uint32Size() + StreamCodec.uint32Size();
        // The terms added here follow the send order from flags onward: flags, amount, detail,
        // length, offset.
        return total
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.utf16FieldSize(detail)
                + StreamCodec.intSize()
                + StreamCodec.intSize();
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUInt32(out, this.accountId);
        StreamCodec.writeUtf16String(out, this.accountName);
        StreamCodec.writeUtf16String(out, this.email);
        StreamCodec.writeUInt32(out, this.balance);
        StreamCodec.writeUInt32(out, this.creditLimit);
        StreamCodec.writeUInt32(out, this.openedAt);
        StreamCodec.writeUInt32(out, this.closedAt);
        StreamCodec.writeUInt32(out, flags);
        StreamCodec.writeUInt32(out, amount);
        StreamCodec.writeUtf16String(out, detail);
        StreamCodec.writeUInt32(out, length);
        StreamCodec.writeUInt32(out, offset);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.accountId = StreamCodec.readUInt32(in);
        this.accountName = StreamCodec.readUtf16String(in);
        this.email = StreamCodec.readUtf16String(in);
        this.balance = StreamCodec.readUInt32(in);
        this.creditLimit = StreamCodec.readUInt32(in);
        this.openedAt = StreamCodec.readUInt32(in);
        this.closedAt = StreamCodec.readUInt32(in);
        flags = StreamCodec.readUInt32(in);
        amount = StreamCodec.readUInt32(in);
        detail = StreamCodec.readUtf16String(in);
        length = StreamCodec.readUInt32(in);
        offset = StreamCodec.readUInt32(in);
        // The returned count is recomputed from the values just decoded; it is not a count of
        // bytes taken from the channel.
        return this.available();
    }
}
