/*
 * Sends a request with id 5316 and command 5 whose body is twelve strings. send writes them,
 * receiveRequest reads them in the same order and with the same encoding, and available adds up
 * their encoded sizes. The reply has no header, so receive consumes nothing and reports 0.
 * Response items are ClientKey objects from createItem, fetched by index through getRecordAt.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class ContactInfo extends Request {
    public static final RequestFlags rawKind = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags listKind = new RequestFlags(1, true, false, true, true);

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

    @Override
    public final int getId() {
        return 5316;
    }

    @Override
    public final int getCommand() {
        return 5;
    }

    @Override
    public final int receive(final ByteChannel src) {
        // Reads nothing from src and reports zero bytes taken.
        return 0;
    }

    @Override
    public final void send(final ByteChannel dst) throws IOException {
        // The slots follow one fixed order with mixed encodings. Bounded writes take a limit of 80
        // or 50, Fixed writes a width of 64, and plain writes take no limit.
        StreamCodec.writeUtf16Bounded(dst, this.name, 80);
        StreamCodec.writeUtf16String(dst, this.code);
        StreamCodec.writeFixedUtf16(dst, this.description, 64);
        StreamCodec.writeUtf16Bounded(dst, this.shortName, 50);
        StreamCodec.writeUtf16Bounded(dst, this.label, 80);
        StreamCodec.writeUtf16String(dst, this.tag);
        // In this class note takes the 50 limit and region the fixed 64 width, the reverse of the
        // other requests in this package. receiveRequest and available mirror this layout, so all
        // three must change together.
        StreamCodec.writeUtf16Bounded(dst, this.note, 50);
        StreamCodec.writeFixedUtf16(dst, this.region, 64);
        StreamCodec.writeUtf16Bounded(dst, this.city, 80);
        StreamCodec.writeUtf16String(dst, this.street);
        StreamCodec.writeUtf16Bounded(dst, this.postalCode, 50);
        StreamCodec.writeFixedUtf16(dst, this.phone, 64);
    }

    @Override
    public final int available() {
        int size = 0;
        size += StreamCodec.utf16FieldSizeBounded(this.name, 80);
        size += StreamCodec.utf16FieldSize(this.code);
        // The description slot has a fixed width, so it adds a constant utf16Size(64) regardless
        // of its text.
        size += StreamCodec.utf16Size(64);
        size += StreamCodec.utf16FieldSizeBounded(this.shortName, 50);
        size += StreamCodec.utf16FieldSizeBounded(this.label, 80);
        size += StreamCodec.utf16FieldSize(this.tag);
        // note is sized with its 50 limit, and the next line counts region as a constant fixed
        // slot.
        size += StreamCodec.utf16FieldSizeBounded(this.note, 50);
        size += StreamCodec.utf16Size(64);
        size += StreamCodec.utf16FieldSizeBounded(this.city, 80);
        size += StreamCodec.utf16FieldSize(this.street);
        size += StreamCodec.utf16FieldSizeBounded(this.postalCode, 50);
        // Fixed slot for phone, again a constant independent of the field value.
        size += StreamCodec.utf16Size(64);
        return size;
    }

    @Override
    public final int receiveRequest(final ByteChannel src) throws IOException {
        // Same order and limits as send, so a changed slot in one method misaligns every later
        // field.
        this.name = StreamCodec.readUtf16Bounded(src, 80);
        this.code = StreamCodec.readUtf16String(src);
        this.description = StreamCodec.readFixedUtf16(src, 64);
        this.shortName = StreamCodec.readUtf16Bounded(src, 50);
        this.label = StreamCodec.readUtf16Bounded(src, 80);
        this.tag = StreamCodec.readUtf16String(src);
        this.note = StreamCodec.readUtf16Bounded(src, 50);
        this.region = StreamCodec.readFixedUtf16(src, 64);
        this.city = StreamCodec.readUtf16Bounded(src, 80);
        this.street = StreamCodec.readUtf16String(src);
        this.postalCode = StreamCodec.readUtf16Bounded(src, 50);
        this.phone = StreamCodec.readFixedUtf16(src, 64);
        // Returns the size recomputed from the decoded fields rather than a count of consumed
        // bytes.
        return available();
    }

    @Override
    public final PacketIO createItem() {
        // Each response item is created as a ClientKey.
        return new ClientKey();
    }

    public final ClientKey getRecordAt(int index) {
        // The cast expects the ClientKey type that createItem produces.
        return (ClientKey) this.responseItems.get(index);
    }
}
