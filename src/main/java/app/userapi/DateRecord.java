package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request on a path of a restore destination: list its folders or datastores as ItemRecord2 items,
 * check access (active in the reply), or send the items to restore with their access settings.
 */
public final class DateRecord extends Request {

    public static final RequestFlags TYPE_ZERO = new RequestFlags(0, true, true, false, false);
    public static final RequestFlags TYPE_TWO = new RequestFlags(2, true, false, false, true);
    public static final RequestFlags TYPE_THREE = new RequestFlags(3, true, false, false, true);
    public static final RequestFlags TYPE_FOUR = new RequestFlags(4, true, true, true, true);
    public static final RequestFlags TYPE_FIVE = new RequestFlags(5, true, true, false, false);
    public static final RequestFlags TYPE_SIX = new RequestFlags(6, true, false, false, true);
    public static final RequestFlags TYPE_ACL = new RequestFlags(7, true, true, true, true);

    public String title;
    public String owner;
    public String description;
    public String note;
    public Date expiryDate;
    public Date eventDate;
    public long startCount;
    public long endCount;
    public boolean active;

    @Override
    public final int getId() {
        return 6414;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.utf16FieldSize(title);
        length += StreamCodec.utf16FieldSize(owner);
        length += StreamCodec.utf16FieldSize(description);
        length += StreamCodec.utf16FieldSize(note);
        length += StreamCodec.dateSize();
        length += StreamCodec.dateSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeUtf16String(ch, title);
        StreamCodec.writeUtf16String(ch, owner);
        StreamCodec.writeUtf16String(ch, description);
        StreamCodec.writeUtf16String(ch, note);
        StreamCodec.writeDate(ch, expiryDate);
        StreamCodec.writeDate(ch, eventDate);
        StreamCodec.writeLong(ch, startCount);
        StreamCodec.writeLong(ch, endCount);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        title = StreamCodec.readUtf16String(ch);
        owner = StreamCodec.readUtf16String(ch);
        description = StreamCodec.readUtf16String(ch);
        note = StreamCodec.readUtf16String(ch);
        expiryDate = StreamCodec.readDate(ch);
        eventDate = StreamCodec.readDate(ch);
        startCount = StreamCodec.readLong(ch);
        endCount = StreamCodec.readLong(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) throws IOException {
        active = StreamCodec.readBoolean(ch);
        int length = 0;
        length += StreamCodec.booleanSize();
        return length;
    }

    @Override
    public final PacketIO createItem() {
        return new ItemRecord2();
    }

}
