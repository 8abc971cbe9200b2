/*
 * Sends a request with id 5318 and command 7 whose body is fifteen strings and one int. send
 * writes the body in a fixed order, receiveRequest reads it back in that same order, and available
 * adds up the encoded size of the same sequence of slots. These three methods must keep matching
 * order and encodings, or every later slot is misread. The reply is handled separately: receive
 * reads a timestamp and memo, createItem supplies NameRecord3 objects, and getRecordAt casts them
 * back out of the response item list.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class AccountRecord3 extends Request {
    public static final RequestFlags rawKind = new RequestFlags(0, true, false, false, true);
    /**
     * Declared apart from the other body fields but encoded last, after sequence, in send,
     * available and receiveRequest.
     */
    public String logFile;

    public static final RequestFlags listKind = new RequestFlags(1, true, true, true, true);

    public String name;
    public String code;
    public String description;
    public String shortName;
    public String label;
    public String tag;
    public String note;
    public String region;
    public String city;
    public String street;
    public String postalCode;
    public String phone;
    public String email;
    public String website;
    /**
     * The only numeric slot of the body, written with writeInt between website and logFile.
     */
    public int sequence;
    /**
     * Only receive fills timestamp and memo; send never writes them.
     */
    public long timestamp;
    public String memo;

    static {
        new RequestFlags(2, true, false, false, false);
    }

    @Override
    public final int getId() {
        return 5318;
    }

    @Override
    public final int getCommand() {
        return 7;
    }

    @Override
    public final int receive(final ByteChannel src) throws IOException {
        // Reads the reply header: an unsigned 32-bit timestamp into a long, then a UTF-16 memo.
        // The returned count is 4 plus the memo's encoded size, so a memo whose field size is 10
        // gives 14.
        this.timestamp = StreamCodec.readUInt32(src);
        this.memo = StreamCodec.readUtf16String(src);
        StreamCodec.intSize();
        // the timestamp takes four bytes
        return 4 + StreamCodec.utf16FieldSize(this.memo);
    }

    @Override
    public final void send(final ByteChannel dst) throws IOException {
        // Three string encodings are mixed here: Bounded writes take a limit of 80 or 50, Fixed
        // writes a width of 64, and plain writeUtf16String takes none. The reader must use the
        // matching call for each slot.
        StreamCodec.writeUtf16Bounded(dst, this.name, 80);
        StreamCodec.writeUtf16String(dst, this.code);
        // description, note and phone use the fixed 64 width, so available counts them with
        // utf16Size(64) whatever their text is.
        StreamCodec.writeFixedUtf16(dst, this.description, 64);
        StreamCodec.writeUtf16Bounded(dst, this.shortName, 50);
        StreamCodec.writeUtf16Bounded(dst, this.label, 80);
        StreamCodec.writeUtf16String(dst, this.tag);
        StreamCodec.writeFixedUtf16(dst, this.note, 64);
        StreamCodec.writeUtf16Bounded(dst, this.region, 50);
        StreamCodec.writeUtf16Bounded(dst, this.city, 80);
        StreamCodec.writeUtf16String(dst, this.street);
        StreamCodec.writeUtf16Bounded(dst, this.postalCode, 50);
        StreamCodec.writeFixedUtf16(dst, this.phone, 64);
        StreamCodec.writeUtf16String(dst, this.email);
        StreamCodec.writeUtf16String(dst, this.website);
        StreamCodec.writeInt(dst, this.sequence);
        // logFile goes after the int, so receiveRequest has to read the int first.
        StreamCodec.writeUtf16String(dst, logFile);
    }

    @Override
    public final int available() {
        // Mirrors send slot by slot. The three fixed-width slots add a constant utf16Size(64), and
        // only the other slots depend on field contents.
        int size = 0;
        size += StreamCodec.utf16FieldSizeBounded(this.name, 80);
        size += StreamCodec.utf16FieldSize(this.code);
        size += StreamCodec.utf16Size(64);
        size += StreamCodec.utf16FieldSizeBounded(this.shortName, 50);
        size += StreamCodec.utf16FieldSizeBounded(this.label, 80);
        size += StreamCodec.utf16FieldSize(this.tag);
        size += StreamCodec.utf16Size(64);
        size += StreamCodec.utf16FieldSizeBounded(this.region, 50);
        size += StreamCodec.utf16FieldSizeBounded(this.city, 80);
        size += StreamCodec.utf16FieldSize(this.street);
        size += StreamCodec.utf16FieldSizeBounded(this.postalCode, 50);
        size += StreamCodec.utf16Size(64);
        size += StreamCodec.utf16FieldSize(this.email);
        size += StreamCodec.utf16FieldSize(this.website);
        size += StreamCodec.booleanSize();
        return size
                + StreamCodec.utf16FieldSize(logFile);
    }

    @Override
    public final int receiveRequest(final ByteChannel src) throws IOException {
        // Reads in exactly send's order with the same limits, so a single mismatched slot would
        // shift every field after it.
        this.name = StreamCodec.readUtf16Bounded(src, 80);
        this.code = StreamCodec.readUtf16String(src);
        this.description = StreamCodec.readFixedUtf16(src, 64);
        this.shortName = StreamCodec.readUtf16Bounded(src, 50);
        this.label = StreamCodec.readUtf16Bounded(src, 80);
        this.tag = StreamCodec.readUtf16String(src);
        this.note = StreamCodec.readFixedUtf16(src, 64);
        this.region = StreamCodec.readUtf16Bounded(src, 50);
        this.city = StreamCodec.readUtf16Bounded(src, 80);
        this.street = StreamCodec.readUtf16String(src);
        this.postalCode = StreamCodec.readUtf16Bounded(src, 50);
        this.phone = StreamCodec.readFixedUtf16(src, 64);
        this.email = StreamCodec.readUtf16String(src);
        this.website = StreamCodec.readUtf16String(src);
        this.sequence = StreamCodec.readInt(src);
        logFile = StreamCodec.readUtf16String(src);
        // The result is recomputed from the fields just read, not counted from the bytes taken off
        // src.
        return available();
    }

    @Override
    public final PacketIO createItem() {
        // Each response item is built as a new NameRecord3.
        return new NameRecord3();
    }

    public final NameRecord3 getRecordAt(int index) {
        // The cast expects entries of the type createItem builds.
        return (NameRecord3) this.responseItems.get(index);
    }
}
