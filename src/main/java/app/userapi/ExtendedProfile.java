/*
 * Sends a request with id 5320 and command 11. Its body holds fourteen strings, an unsigned 32-bit
 * counter, two more strings, two Date values and a signature. send writes every slot and
 * receiveRequest reads them back in one fixed order, while available totals the encoded size slot
 * by slot and is returned after reading. receive parses no reply header and returns 0. createItem
 * yields AccountProfile items, and unlike the other requests here this class has no typed accessor
 * for them.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class ExtendedProfile extends Request {
    public static final RequestFlags rawKind = new RequestFlags(0, true, false, true, true);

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
     * Held as a long so the unsigned 32-bit value written by writeUInt32 and read by readUInt32
     * keeps its full range.
     */
    public long counter;
    public String summary;
    public String details;
    /**
     * createdAt and updatedAt go on the wire through writeDate and come back through readDate,
     * after details and before signature.
     */
    public Date createdAt;
    public Date updatedAt;
    public String signature;

    static {
        new RequestFlags(1, true, false, true, true);
        new RequestFlags(2, true, false, true, true);
        new RequestFlags(3, true, false, true, true);
    }

    @Override
    public final int getId() {
        return 5320;
    }

    @Override
    public final int getCommand() {
        return 11;
    }

    @Override
    public final int receive(final ByteChannel src) {
        // Consumes nothing from src and reports zero bytes.
        return 0;
    }

    @Override
    public final void send(final ByteChannel dst) throws IOException {
        // Writes every slot in the order receiveRequest expects. Bounded writes use limits of 80
        // or 50, Fixed writes a width of 64, and plain writes have no limit.
        StreamCodec.writeUtf16Bounded(dst, this.name, 80);
        StreamCodec.writeUtf16String(dst, this.code);
        StreamCodec.writeFixedUtf16(dst, this.description, 64);
        StreamCodec.writeUtf16Bounded(dst, this.shortName, 50);
        StreamCodec.writeUtf16Bounded(dst, this.label, 80);
        StreamCodec.writeUtf16String(dst, this.tag);
        StreamCodec.writeFixedUtf16(dst, this.note, 64);
        StreamCodec.writeUtf16Bounded(dst, this.region, 50);
        StreamCodec.writeUtf16Bounded(dst, this.city, 80);
        StreamCodec.writeUtf16String(dst, this.street);
        // Here postalCode takes the fixed 64 width and phone the 50 limit, the same as in
        // ProfileDetails and ProfileSummary but the reverse of AccountRecord3 and ContactInfo.
        StreamCodec.writeFixedUtf16(dst, this.postalCode, 64);
        StreamCodec.writeUtf16Bounded(dst, this.phone, 50);
        StreamCodec.writeUtf16String(dst, this.email);
        StreamCodec.writeUtf16String(dst, this.website);
        // The counter is written as unsigned 32 bits right after the last unbounded address
        // string.
        StreamCodec.writeUInt32(dst, this.counter);
        StreamCodec.writeUtf16String(dst, this.summary);
        StreamCodec.writeUtf16String(dst, this.details);
        // Both dates follow details, with createdAt first, matching the read order.
        StreamCodec.writeDate(dst, this.createdAt);
        StreamCodec.writeDate(dst, this.updatedAt);
        StreamCodec.writeUtf16String(dst, this.signature);
    }

    @Override
    public final int available() {
        int size = 0;
        // Adds up the slots in send's order. Fixed-width slots contribute a constant
        // utf16Size(64), and all the others depend on their current text.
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
        // This constant stands for the fixed postalCode slot, and the next line sizes phone with
        // its 50 limit.
        size += StreamCodec.utf16Size(64);
        size += StreamCodec.utf16FieldSizeBounded(this.phone, 50);
        size += StreamCodec.utf16FieldSize(this.email);
        size += StreamCodec.utf16FieldSize(this.website);
        size += StreamCodec.intSize();
        size += StreamCodec.utf16FieldSize(this.summary);
        size += StreamCodec.utf16FieldSize(this.details);
        size += StreamCodec.floatSize();
        size += StreamCodec.floatSize();
        size += StreamCodec.utf16FieldSize(this.signature);
        return size;
    }

    @Override
    public final int receiveRequest(final ByteChannel src) throws IOException {
        // Reads in send's order with the same limits and widths, so editing one method alone
        // shifts every following field.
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
        this.postalCode = StreamCodec.readFixedUtf16(src, 64);
        this.phone = StreamCodec.readUtf16Bounded(src, 50);
        this.email = StreamCodec.readUtf16String(src);
        this.website = StreamCodec.readUtf16String(src);
        // readUInt32 returns the counter into the long field.
        this.counter = StreamCodec.readUInt32(src);
        this.summary = StreamCodec.readUtf16String(src);
        this.details = StreamCodec.readUtf16String(src);
        // Dates are decoded in the same createdAt-then-updatedAt order send uses.
        this.createdAt = StreamCodec.readDate(src);
        this.updatedAt = StreamCodec.readDate(src);
        this.signature = StreamCodec.readUtf16String(src);
        // Returns the size recomputed from the decoded fields.
        return available();
    }

    @Override
    public final PacketIO createItem() {
        // Response items are created as AccountProfile objects.
        return new AccountProfile();
    }
}
