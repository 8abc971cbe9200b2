/*
 * Sends a request with id 5328 and command 2 whose body is sixteen strings. send, available and
 * receiveRequest all walk these strings in one shared order. receiveRequest reads them back and
 * returns the size available computes from what it read. receive reads no reply header. Items in
 * both lists are MailingAddress objects: createItem builds them, getRecordAt casts from the
 * response list and getEntryAt from the request list.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class ProfileDetails extends Request {
    public static final RequestFlags rawKind = new RequestFlags(0, true, false, false, false);
    public static final RequestFlags listKind = new RequestFlags(1, true, false, false, true);
    public static final RequestFlags mapKind = new RequestFlags(2, true, false, false, true);
    public static final RequestFlags enumKind = new RequestFlags(3, true, false, false, true);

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
    public String remark;
    public String extra;

    @Override
    public final int getId() {
        return 5328;
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int receive(final ByteChannel src) {
        // Consumes nothing from src and reports zero bytes.
        return 0;
    }

    @Override
    public final void send(final ByteChannel dst) throws IOException {
        // Writes slots in the order receiveRequest reads them. Bounded writes use limits of 80, 50
        // or 64, Fixed writes a width of 64, and plain writes have no limit.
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
        // postalCode takes the fixed 64 width here and phone the 50 limit, matching
        // ExtendedProfile and ProfileSummary.
        StreamCodec.writeFixedUtf16(dst, this.postalCode, 64);
        StreamCodec.writeUtf16Bounded(dst, this.phone, 50);
        StreamCodec.writeUtf16String(dst, this.email);
        StreamCodec.writeUtf16String(dst, this.website);
        // remark is the only bounded slot in this class whose limit is 64 instead of 80 or 50. Its
        // read and size calls use the same 64.
        StreamCodec.writeUtf16Bounded(dst, this.remark, 64);
        StreamCodec.writeUtf16String(dst, this.extra);
    }

    @Override
    public final int available() {
        // Sums sizes slot by slot in send's order. The three fixed slots (description, note,
        // postalCode) each add the constant utf16Size(64).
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
        size += StreamCodec.utf16Size(64);
        size += StreamCodec.utf16FieldSizeBounded(this.phone, 50);
        size += StreamCodec.utf16FieldSize(this.email);
        size += StreamCodec.utf16FieldSize(this.website);
        // remark is sized with its bounded variant and limit of 64, unlike the constant
        // fixed-width slots above.
        size += StreamCodec.utf16FieldSizeBounded(this.remark, 64);
        size += StreamCodec.utf16FieldSize(this.extra);
        return size;
    }

    @Override
    public final int receiveRequest(final ByteChannel src) throws IOException {
        // Reads in send's order with matching limits, so any mismatched slot misaligns all later
        // fields.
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
        // Reads remark with the same 64 limit that send uses.
        this.remark = StreamCodec.readUtf16Bounded(src, 64);
        this.extra = StreamCodec.readUtf16String(src);
        // Returns the size recomputed from the decoded fields, not the count of bytes read from
        // src.
        return available();
    }

    @Override
    public final PacketIO createItem() {
        // Both item lists are expected to hold the MailingAddress objects created here.
        return new MailingAddress();
    }

    public final MailingAddress getRecordAt(int index) {
        // Reads from the response item list and casts to MailingAddress.
        return (MailingAddress) this.responseItems.get(index);
    }

    public final MailingAddress getEntryAt(int index) {
        // Reads from the request item list instead of the response list, with the same cast.
        return (MailingAddress) this.requestItems.get(index);
    }
}
