package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request for users, groups, members and permissions as MetricRecord items. The body gives the kind of
 * entry (label: "U" user, "G" group, "A" account, "M" member, "P" permission), the owner or target
 * (timestamp) and whether the entry is enabled. List kinds return the entries; the others send the
 * entries to add, change or remove.
 */
public final class ConfigRecord extends Request {

    public static final RequestFlags TYPE_ZERO = new RequestFlags(0, true, false, true, false);
    public static final RequestFlags TYPE_ONE = new RequestFlags(1, false, false, true, false);
    public static final RequestFlags TYPE_TWO = new RequestFlags(2, true, false, true, false);
    public static final RequestFlags TYPE_THREE = new RequestFlags(3, false, false, true, false);
    public static final RequestFlags TYPE_FIVE = new RequestFlags(5, true, false, true, false);
    public static final RequestFlags TYPE_SIX = new RequestFlags(6, true, false, false, true);
    public static final RequestFlags TYPE_SEVEN = new RequestFlags(7, false, false, false, true);
    public static final RequestFlags TYPE_EIGHT = new RequestFlags(8, true, false, false, true);
    public static final RequestFlags TYPE_ADD = new RequestFlags(9, true, false, true, false);
    public static final RequestFlags TYPE_UPDATE = new RequestFlags(10, true, false, true, false);
    public static final RequestFlags TYPE_DELETE = new RequestFlags(11, true, false, true, false);
    public static final RequestFlags LIST = new RequestFlags(12, true, false, false, true);
    public static final RequestFlags COMMAND_LIST = new RequestFlags(13, true, false, false, true);

    public String label;
    public long timestamp;
    public boolean enabled;

    @Override
    public final int getId() {
        return 6410;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.utf16FieldSize(label);
        length += StreamCodec.longSize();
        length += StreamCodec.booleanSize();
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeUtf16String(ch, label);
        StreamCodec.writeLong(ch, timestamp);
        StreamCodec.writeBoolean(ch, enabled);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        label = StreamCodec.readUtf16String(ch);
        timestamp = StreamCodec.readLong(ch);
        enabled = StreamCodec.readBoolean(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new MetricRecord();
    }

}
