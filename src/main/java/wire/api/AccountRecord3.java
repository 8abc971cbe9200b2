/*
 * Defines a request whose own body is empty: receiveRequest and computeSize return 0, and writeTo
 * writes nothing. readFrom decodes a separate set of fields in a fixed order: an int count, two
 * UTF-16 strings bounded to 32, a 3-character ASCII code, then a date. It returns the number of
 * bytes it consumed. createItem supplies a NameRecord.
 */
package wire.api;

import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class AccountRecord3 extends Request {

    public static final RequestFlags KIND_ZERO = new RequestFlags(0, false, true, false, true);

    public int count;
    public String name;
    public String title;
    public String code;
    public Date createdAt;

    @Override
    public final int readFrom(final ByteChannel channel) throws java.io.IOException {
        this.count = StreamCodec.readInt(channel);
        this.name = StreamCodec.readUtf16Bounded(channel, 32);
        this.title = StreamCodec.readUtf16Bounded(channel, 32);
        this.code = StreamCodec.readAsciiString(channel, 3);
        this.createdAt = StreamCodec.readDate(channel);
        // size of the fixed-width count field is folded into the constant
        StreamCodec.booleanSize();
        // The terms follow the read order: 4 for count, then name, title and code with the same
        // bounds used to read them, then floatSize(). If a bound changes in one place but not the
        // other, the reported length no longer matches what was read.
        return 4 + StreamCodec.utf16FieldSizeBounded(this.name, 32) + StreamCodec.utf16FieldSizeBounded(this.title, 32) + StreamCodec.asciiFieldSize(this.code, 3) + StreamCodec.floatSize();
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final int computeSize() {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new NameRecord();
    }

    @Override
    public final void writeTo(final ByteChannel channel) {
    }

    @Override
    public final int getCommand() {
        return 6;
    }

    @Override
    public final int getId() {
        return 4;
    }

}
