/*
 * Request whose body has six fields: createdAt, updatedAt, label, expiresAt, tradeCategory and
 * tradeObject. send writes them and receiveRequest reads them back in the same order, then returns
 * available(). receive reads nothing and returns 0. getItem gives typed access to stored reply
 * items by casting them to UserDetails, the type createItem builds. Thirteen RequestFlags
 * constants use first arguments 0 to 12, each exactly once.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class TradeRecord extends Request {

    /**
     * Declaration order differs from wire order: updatedAt is sent before label and expiresAt.
     */
    public long createdAt;
    public long expiresAt;
    public long updatedAt;
    public String label;


    public static final RequestFlags KIND_DEFINE_SOURCES = new RequestFlags(6, true, false, true, false);

    public static final RequestFlags KIND_REGISTER = new RequestFlags(7, true, false, true, false);

    public static final RequestFlags KIND_SECURED_OBJECT = new RequestFlags(8, true, false, false, true);

    public static final RequestFlags LOAD_SETTINGS = new RequestFlags(9, true, false, false, true);

    public static final RequestFlags QUERY_KIND = new RequestFlags(10, true, false, false, true);

    public static final RequestFlags REQUEST_KIND = new RequestFlags(11, true, false, true, false);

    public static final RequestFlags SAVE_SETTINGS = new RequestFlags(12, true, false, true, false);

    /**
     * These two are declared after the constants, but they are sent last, after expiresAt.
     */
    public long tradeCategory;
    public long tradeObject;

    @Override
    public final int available() {
        // Sums in send's order. label is the only term that varies with content.
        int available = 0;
        long createdAtValue = createdAt;
        available += StreamCodec.intSize();
        long updatedAtValue = updatedAt;
        available += StreamCodec.intSize();
        available += StreamCodec.utf16FieldSize(label);
        long expiresAtValue = expiresAt;
        available += StreamCodec.intSize();
        // The two trailing intSize terms stand for tradeCategory and tradeObject.
        return available
                + StreamCodec.intSize()
                + StreamCodec.intSize();
    }

    @Override
    public final int receive(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final void send(final ByteChannel channel) throws IOException {
        // This write order is the wire layout; receiveRequest and available follow it.
        StreamCodec.writeUInt32(channel, createdAt);
        StreamCodec.writeUInt32(channel, updatedAt);
        StreamCodec.writeUtf16String(channel, label);
        StreamCodec.writeUInt32(channel, expiresAt);
        StreamCodec.writeUInt32(channel, tradeCategory);
        StreamCodec.writeUInt32(channel, tradeObject);
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws IOException {
        createdAt = StreamCodec.readUInt32(channel);
        updatedAt = StreamCodec.readUInt32(channel);
        label = StreamCodec.readUtf16String(channel);
        expiresAt = StreamCodec.readUInt32(channel);
        tradeCategory = StreamCodec.readUInt32(channel);
        tradeObject = StreamCodec.readUInt32(channel);
        return available();
    }

    @Override
    public final int getId() {
        return 4106;
    }

    @Override
    public final PacketIO createItem() {
        return new UserDetails();
    }

    /**
     * The cast throws ClassCastException if the item at index is not a UserDetails.
     */
    public final UserDetails getItem(int index) {
        return (UserDetails) responseItems.get(index);
    }

    @Override
    public final int getCommand() {
        return 7;
    }

    /**
     * Only the constants with first arguments 2 and 5 share the same four booleans in this group.
     */
    public static final RequestFlags KIND_0 = new RequestFlags(0, true, false, true, false);
    public static final RequestFlags KIND_1 = new RequestFlags(1, true, false, true, false);
    public static final RequestFlags KIND_2 = new RequestFlags(2, true, false, false, true);
    public static final RequestFlags KIND_3 = new RequestFlags(3, true, false, true, true);
    public static final RequestFlags KIND_4 = new RequestFlags(4, true, false, true, false);
    public static final RequestFlags KIND_5 = new RequestFlags(5, true, false, false, true);
}
