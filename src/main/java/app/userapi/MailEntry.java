/*
 * Encodes an entry as code, an unsigned 32-bit amount, currency, reference, issue date and memo,
 * in that wire order. available sums the same six slots. receive overwrites every field, including
 * the private code and amount, before returning that recomputed size.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;
import java.util.Date;

public final class MailEntry implements PacketIO {
    private long amount;
    public String reference;
    private String code;
    public String memo;
    public Date issued;
    public String currency;

    @Override
    public final int available() {
        int total = 0;
        total += StreamCodec.utf16FieldSize(code);
        total += StreamCodec.longUSize();
        total += StreamCodec.utf16FieldSize(currency);
        total += StreamCodec.utf16FieldSize(reference);
        total += StreamCodec.dateSize();
        total += StreamCodec.utf16FieldSize(memo);
        return total;
    }

    @Override
    public final void send(ByteChannel channels) throws IOException {
        StreamCodec.writeUtf16String(channels, code);
        // amount is a long, so the full unsigned 32-bit range read back by readUInt32 fits without
        // turning negative.
        StreamCodec.writeUInt32(channels, amount);
        StreamCodec.writeUtf16String(channels, currency);
        StreamCodec.writeUtf16String(channels, reference);
        StreamCodec.writeDate(channels, issued);
        StreamCodec.writeUtf16String(channels, memo);
    }

    @Override
    public final int receive(ByteChannel channels) throws IOException {
        code = StreamCodec.readUtf16String(channels);
        amount = StreamCodec.readUInt32(channels);
        currency = StreamCodec.readUtf16String(channels);
        reference = StreamCodec.readUtf16String(channels);
        // The date sits between reference and memo; moving it in send without moving it here would
        // shift memo's bytes.
        issued = StreamCodec.readDate(channels);
        memo = StreamCodec.readUtf16String(channels);
        return available();
    }
}
