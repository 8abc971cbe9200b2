/*
 * Sends a request with id 5326 and command 1: twelve public strings followed by two private keys,
 * all sent, sized and read in one fixed order. No method in this class sets the keys except
 * receiveRequest. Until a request has been read into an instance, send writes them with their
 * default null. receive reads nothing. Response items are TimestampedKey objects from createItem,
 * fetched through getRecordAt.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class ProfileSummary extends Request {
    public static final RequestFlags defaultKind = new RequestFlags(0, true, false, false, true);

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
    /**
     * Private with no accessor here, so only receiveRequest assigns primaryKey and secondaryKey.
     * Both are encoded last, after phone.
     */
    private String primaryKey;
    private String secondaryKey;

    static {
        new RequestFlags(1, true, false, false, true);
    }

    @Override
    public final int getId() {
        return 5326;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int receive(final ByteChannel src) {
        // Consumes nothing from src and reports zero bytes.
        return 0;
    }

    @Override
    public final void send(final ByteChannel dst) throws IOException {
        // Writes slots in the order receiveRequest reads them. Bounded writes take limits of 80 or
        // 50, Fixed writes a width of 64, and plain writes have no limit.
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
        // postalCode uses the fixed 64 width and phone the 50 limit, as in ExtendedProfile and
        // ProfileDetails.
        StreamCodec.writeFixedUtf16(dst, this.postalCode, 64);
        StreamCodec.writeUtf16Bounded(dst, this.phone, 50);
        // The two keys go out unbounded, primaryKey first.
        StreamCodec.writeUtf16String(dst, this.primaryKey);
        StreamCodec.writeUtf16String(dst, this.secondaryKey);
    }

    @Override
    public final int available() {
        int size = 0;
        // Mirrors send slot by slot. Fixed slots add a constant utf16Size(64), so only the other
        // slots depend on content.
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
        size += StreamCodec.utf16Size(64);
        size += StreamCodec.utf16FieldSizeBounded(this.phone, 50);
        // The keys are sized from their current values, which stay null until receiveRequest has
        // run.
        size += StreamCodec.utf16FieldSize(this.primaryKey);
        size += StreamCodec.utf16FieldSize(this.secondaryKey);
        return size;
    }

    @Override
    public final int receiveRequest(final ByteChannel src) throws IOException {
        // Reads in send's order with the same limits, so a mismatch in any slot shifts all later
        // fields, the keys included.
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
        // The only assignments of the two private keys in this class.
        this.primaryKey = StreamCodec.readUtf16String(src);
        this.secondaryKey = StreamCodec.readUtf16String(src);
        // Returns the size recomputed from the decoded fields.
        return available();
    }

    @Override
    public final PacketIO createItem() {
        // Each response item is created as a TimestampedKey.
        return new TimestampedKey();
    }

    public final TimestampedKey getRecordAt(int index) {
        // The cast expects the TimestampedKey type built by createItem.
        return (TimestampedKey) this.responseItems.get(index);
    }
}
