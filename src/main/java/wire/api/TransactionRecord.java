/*
 * Encodes a transaction with sixteen fields to and from a ByteChannel through StreamCodec. The
 * fields are four time values, three dates, two long durations, three amounts, three strings and a
 * settlement date. send writes them in that order, and receive reads them back in the same order
 * before returning available(). Most fields are private with no accessors in this class. Only
 * durationMs, elapsedMs and fee can be set or read from outside.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wire record with numeric values, dates and three strings.
 */
public final class TransactionRecord implements PacketIO {

    /**
     * Sums sixteen size terms. Only the currency, merchant and reference terms take arguments, so
     * the result varies with those three strings alone.
     */
    @Override
    public final int available() {
        var total = 0;
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.floatSize();
        total += StreamCodec.floatSize();
        total += StreamCodec.floatSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.utf16FieldSize(this.currency);
        total += StreamCodec.utf16FieldSize(this.merchant);
        total += StreamCodec.utf16FieldSize(this.reference);
        total += StreamCodec.floatSize();
        return total;
    }

    @Override
    public final void send(ByteChannel output) throws IOException {
        // The four time fields are longs handled by the UInt32 helpers. Next come the three dates,
        // then the two long durations via writeLong, then the three amounts via the UInt32
        // helpers.
        StreamCodec.writeUInt32(output, this.startTime);
        StreamCodec.writeUInt32(output, this.endTime);
        StreamCodec.writeUInt32(output, this.pauseTime);
        StreamCodec.writeUInt32(output, this.resumeTime);
        StreamCodec.writeDate(output, this.createdDate);
        StreamCodec.writeDate(output, this.modifiedDate);
        StreamCodec.writeDate(output, this.closedDate);
        StreamCodec.writeLong(output, this.durationMs);
        StreamCodec.writeLong(output, this.elapsedMs);
        StreamCodec.writeUInt32(output, this.balance);
        StreamCodec.writeUInt32(output, this.fee);
        StreamCodec.writeUInt32(output, this.tax);
        // currency, merchant and reference use the unbounded string helper. settledAt follows them
        // as the last field.
        StreamCodec.writeUtf16String(output, this.currency);
        StreamCodec.writeUtf16String(output, this.merchant);
        StreamCodec.writeUtf16String(output, this.reference);
        StreamCodec.writeDate(output, this.settledAt);
    }

    /**
     * Reads in the same order as send. Changing the position of any field in only one of the two
     * methods misaligns every later field. On an IOException, the fields assigned so far already
     * hold new values.
     */
    @Override
    public final int receive(ByteChannel input) throws IOException {
        this.startTime = StreamCodec.readUInt32(input);
        this.endTime = StreamCodec.readUInt32(input);
        this.pauseTime = StreamCodec.readUInt32(input);
        this.resumeTime = StreamCodec.readUInt32(input);
        this.createdDate = StreamCodec.readDate(input);
        this.modifiedDate = StreamCodec.readDate(input);
        this.closedDate = StreamCodec.readDate(input);
        this.durationMs = StreamCodec.readLong(input);
        this.elapsedMs = StreamCodec.readLong(input);
        this.balance = StreamCodec.readUInt32(input);
        this.fee = StreamCodec.readUInt32(input);
        this.tax = StreamCodec.readUInt32(input);
        this.currency = StreamCodec.readUtf16String(input);
        this.merchant = StreamCodec.readUtf16String(input);
        this.reference = StreamCodec.readUtf16String(input);
        this.settledAt = StreamCodec.readDate(input);
        // The result is recomputed from the three freshly read strings.
        return available();
    }

    /**
     * Private fields without accessors can only be filled by receive and emitted by send. Before
     * the first receive, send writes their Java defaults: zero for longs and null for the dates
     * and strings.
     */
    private long startTime;
    private long endTime;
    private long pauseTime;
    private long resumeTime;
    private java.util.Date createdDate;
    private java.util.Date modifiedDate;
    private java.util.Date closedDate;
    /**
     * durationMs, elapsedMs and fee are the only public fields, so they are the only values
     * outside code can set before send or read after receive.
     */
    public long durationMs;
    public long elapsedMs;
    private long balance;
    public long fee;
    private long tax;
    private String currency;
    private String merchant;
    private String reference;
    private java.util.Date settledAt;

}
