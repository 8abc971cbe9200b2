/*
 * Describes one request, with command 1 and id 5582, and moves it to and from a byte channel
 * through StreamCodec. send writes fifteen fields in a fixed order, from version to flags.
 * receiveRequest reads the same fifteen back in that same order, and available() sums their
 * encoded sizes in that order, so all three methods must be edited together. receive reads a
 * separate, shorter input of two unsigned 32-bit values into startTime and endTime. The class also
 * builds seventy RequestFlags objects, indices 0 to 69, and createItem and getEntry both use
 * UserRecord2 as the list element type.
 */
package app.userapi;

import java.io.IOException;

public final class CatalogRecord extends ds.api.abstractapi.Request {

    /**
     * Index 0 starts a run of consecutive indices. Java runs static field initializers and static
     * blocks in textual order, so the unnamed slots in the blocks below are built between their
     * named neighbours, and each index from 0 to 69 is constructed exactly once.
     */
    public static final ds.api.abstractapi.RequestFlags KIND_A = new ds.api.abstractapi.RequestFlags(0, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags KIND_B = new ds.api.abstractapi.RequestFlags(1, true, true, true, false);

    // Flag slots without a named constant are still created, in index order.
    static {
        new ds.api.abstractapi.RequestFlags(2, true, true, true, false);
    }

    public static final ds.api.abstractapi.RequestFlags KIND_C = new ds.api.abstractapi.RequestFlags(3, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags KIND_D = new ds.api.abstractapi.RequestFlags(4, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags KIND_E = new ds.api.abstractapi.RequestFlags(5, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags KIND_F = new ds.api.abstractapi.RequestFlags(6, true, true, true, false);

    static {
        new ds.api.abstractapi.RequestFlags(7, true, true, true, false);
    }

    public static final ds.api.abstractapi.RequestFlags KIND_G = new ds.api.abstractapi.RequestFlags(8, true, true, true, false);

    static {
        new ds.api.abstractapi.RequestFlags(9, true, true, true, false);
        new ds.api.abstractapi.RequestFlags(10, true, true, true, false);
        new ds.api.abstractapi.RequestFlags(11, true, true, true, false);
        new ds.api.abstractapi.RequestFlags(12, true, true, true, false);
    }

    /**
     * Indices 13 to 22 all pass true as the fifth argument, unlike indices 0 to 12, which all pass
     * false.
     */
    public static final ds.api.abstractapi.RequestFlags KIND_H = new ds.api.abstractapi.RequestFlags(13, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_I = new ds.api.abstractapi.RequestFlags(14, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_J = new ds.api.abstractapi.RequestFlags(15, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_K = new ds.api.abstractapi.RequestFlags(16, true, true, true, true);

    /**
     * Indices 17 to 19, 21 and 49 are the only ones in this class whose fourth argument is false.
     */
    public static final ds.api.abstractapi.RequestFlags KIND_L = new ds.api.abstractapi.RequestFlags(17, true, true, false, true);

    static {
        new ds.api.abstractapi.RequestFlags(18, true, true, false, true);
        new ds.api.abstractapi.RequestFlags(19, true, true, false, true);
    }

    public static final ds.api.abstractapi.RequestFlags KIND_M = new ds.api.abstractapi.RequestFlags(20, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_N = new ds.api.abstractapi.RequestFlags(21, true, true, false, true);

    public static final ds.api.abstractapi.RequestFlags KIND_O = new ds.api.abstractapi.RequestFlags(22, true, true, true, true);

    /**
     * Index 23 passes false as the fifth argument, index 24 returns to true, and every slot from
     * 25 to 37 passes false again.
     */
    public static final ds.api.abstractapi.RequestFlags KIND_P = new ds.api.abstractapi.RequestFlags(23, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags KIND_Q = new ds.api.abstractapi.RequestFlags(24, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_R = new ds.api.abstractapi.RequestFlags(25, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags KIND_S = new ds.api.abstractapi.RequestFlags(26, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags KIND_T = new ds.api.abstractapi.RequestFlags(27, true, true, true, false);

    /** Fail back of a continuous replication set, the counterpart of KIND_T (fail over). */
    public static final ds.api.abstractapi.RequestFlags KIND_FAILBACK = new ds.api.abstractapi.RequestFlags(28, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags KIND_U = new ds.api.abstractapi.RequestFlags(29, true, true, true, false);

    static {
        new ds.api.abstractapi.RequestFlags(30, true, true, true, false);
        new ds.api.abstractapi.RequestFlags(31, true, true, true, false);
    }

    public static final ds.api.abstractapi.RequestFlags KIND_V = new ds.api.abstractapi.RequestFlags(32, true, true, true, false);
    public static final ds.api.abstractapi.RequestFlags KIND_W = new ds.api.abstractapi.RequestFlags(33, true, true, true, false);
    public static final ds.api.abstractapi.RequestFlags KIND_X = new ds.api.abstractapi.RequestFlags(34, true, true, true, false);
    public static final ds.api.abstractapi.RequestFlags KIND_Y = new ds.api.abstractapi.RequestFlags(35, true, true, true, false);
    public static final ds.api.abstractapi.RequestFlags KIND_Z = new ds.api.abstractapi.RequestFlags(36, true, true, true, false);

    static {
        new ds.api.abstractapi.RequestFlags(37, true, true, true, false);
    }

    /**
     * Indices 38 to 40 pass true as the fifth argument and 41 to 44 pass false; these are the last
     * slots before the instance fields.
     */
    public static final ds.api.abstractapi.RequestFlags KIND_CAP_A = new ds.api.abstractapi.RequestFlags(38, true, true, true, true);
    public static final ds.api.abstractapi.RequestFlags KIND_CAP_B = new ds.api.abstractapi.RequestFlags(39, true, true, true, true);
    public static final ds.api.abstractapi.RequestFlags KIND_CAP_C = new ds.api.abstractapi.RequestFlags(40, true, true, true, true);
    public static final ds.api.abstractapi.RequestFlags KIND_CAP_D = new ds.api.abstractapi.RequestFlags(41, true, true, true, false);
    public static final ds.api.abstractapi.RequestFlags KIND_CAP_E = new ds.api.abstractapi.RequestFlags(42, true, true, true, false);
    public static final ds.api.abstractapi.RequestFlags KIND_CAP_F = new ds.api.abstractapi.RequestFlags(43, true, true, true, false);
    public static final ds.api.abstractapi.RequestFlags KIND_CAP_G = new ds.api.abstractapi.RequestFlags(44, true, true, true, false);

    /**
     * startTime and endTime are filled only by receive; neither is written by send or counted by
     * available().
     */
    public long startTime;
    public long endTime;
    /**
     * version is the first field in both send and receiveRequest. Unsigned 32-bit values are kept
     * in long because a Java int tops out at 2147483647, while an unsigned 32-bit value can reach
     * 4294967295.
     */
    public long version;
    /**
     * The private fields title, author, publisher, isbn, pageCount, pageSize, summary, notes and
     * url have no accessor in this class, so they get values only from receiveRequest. Otherwise
     * send writes their defaults, null for the strings and 0 for the longs.
     */
    private String title;
    private String author;
    private String publisher;
    private String isbn;
    private long pageCount;
    private long pageSize;
    public long width;
    public long height;
    public String category;
    private String summary;
    private String notes;
    private String url;


    /**
     * Indices continue at 45 after the instance fields. Static initializers still run in textual
     * order among the static members, so these slots follow index 44.
     */
    public static final ds.api.abstractapi.RequestFlags ADD_PILLAR = new ds.api.abstractapi.RequestFlags(45, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags CREATE_BRIDGE = new ds.api.abstractapi.RequestFlags(46, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags DELETE_BRIDGE = new ds.api.abstractapi.RequestFlags(47, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags DELETE_PILLAR = new ds.api.abstractapi.RequestFlags(48, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags KIND_CONNECTIONS = new ds.api.abstractapi.RequestFlags(49, true, true, false, true);

    public static final ds.api.abstractapi.RequestFlags KIND_DETAILS = new ds.api.abstractapi.RequestFlags(50, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_FOLDER = new ds.api.abstractapi.RequestFlags(51, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_ITEMS = new ds.api.abstractapi.RequestFlags(52, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_LABELS = new ds.api.abstractapi.RequestFlags(53, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_LISTING = new ds.api.abstractapi.RequestFlags(54, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_LOOKUP = new ds.api.abstractapi.RequestFlags(55, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_NAMES = new ds.api.abstractapi.RequestFlags(56, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_SHARES = new ds.api.abstractapi.RequestFlags(57, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_TARGET = new ds.api.abstractapi.RequestFlags(58, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags KIND_VC_HOSTS = new ds.api.abstractapi.RequestFlags(59, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags LIST_ENTRIES = new ds.api.abstractapi.RequestFlags(60, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags LIST_FOLDERS = new ds.api.abstractapi.RequestFlags(61, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags LIST_FULL_PATHS = new ds.api.abstractapi.RequestFlags(62, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags LIST_HOSTS = new ds.api.abstractapi.RequestFlags(63, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags LIST_SOURCES = new ds.api.abstractapi.RequestFlags(64, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags LOOKUP_PILLAR = new ds.api.abstractapi.RequestFlags(65, true, true, true, true);

    public static final ds.api.abstractapi.RequestFlags PILLAR_IN_USE = new ds.api.abstractapi.RequestFlags(66, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags REMOVE_PILLAR_FILES = new ds.api.abstractapi.RequestFlags(67, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags SAVE_PILLAR = new ds.api.abstractapi.RequestFlags(68, true, true, true, false);

    public static final ds.api.abstractapi.RequestFlags STORE_PILLAR = new ds.api.abstractapi.RequestFlags(69, true, true, true, false);

    /**
     * connections then flags close both send and receiveRequest, each as an unsigned 32-bit value.
     */
    public long connections;
    public long flags;

    @Override
    public final int getId() {
        // Fixed value 5582, the same for every instance. Like getCommand's 1, it comes from the
        // class itself and is never read from the stream.
        return 5582;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        // Sums seven intSize() terms (version, pageCount, pageSize, width, height, connections,
        // flags) and eight utf16FieldSize terms, in send's field order. With intSize() written as
        // n, the fixed part is 7n, and only the string terms vary with the current field values.
        return ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.utf16FieldSize(title) + ds.api.abstractapi.StreamCodec.utf16FieldSize(author) + ds.api.abstractapi.StreamCodec.utf16FieldSize(publisher) + ds.api.abstractapi.StreamCodec.utf16FieldSize(isbn) + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.intSize()
                + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.utf16FieldSize(category) + ds.api.abstractapi.StreamCodec.utf16FieldSize(summary) + ds.api.abstractapi.StreamCodec.utf16FieldSize(notes) + ds.api.abstractapi.StreamCodec.utf16FieldSize(url)
                + ds.api.abstractapi.StreamCodec.intSize()
                + ds.api.abstractapi.StreamCodec.intSize();
    }

    @Override
    public final int receive(ds.api.abstractapi.ByteChannel in) throws IOException {
        // Reads startTime, then endTime. The returned count is two intSize() terms whatever values
        // were read.
        this.startTime = ds.api.abstractapi.StreamCodec.readUInt32(in);
        this.endTime = ds.api.abstractapi.StreamCodec.readUInt32(in);
        return ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.intSize();
    }

    @Override
    public final void send(ds.api.abstractapi.ByteChannel out) throws IOException {
        // The write order must match receiveRequest and available() exactly. Swapping two
        // same-typed lines here would make receiveRequest assign those values to each other's
        // fields.
        ds.api.abstractapi.StreamCodec.writeUInt32(out, version);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, title);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, author);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, publisher);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, isbn);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, pageCount);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, pageSize);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, width);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, height);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, category);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, summary);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, notes);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, url);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, connections);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, flags);
    }

    @Override
    public final int receiveRequest(ds.api.abstractapi.ByteChannel in) throws IOException {
        version = ds.api.abstractapi.StreamCodec.readUInt32(in);
        title = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        author = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        publisher = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        isbn = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        pageCount = ds.api.abstractapi.StreamCodec.readUInt32(in);
        pageSize = ds.api.abstractapi.StreamCodec.readUInt32(in);
        width = ds.api.abstractapi.StreamCodec.readUInt32(in);
        height = ds.api.abstractapi.StreamCodec.readUInt32(in);
        category = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        summary = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        notes = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        url = ds.api.abstractapi.StreamCodec.readUtf16String(in);

        connections = ds.api.abstractapi.StreamCodec.readUInt32(in);
        flags = ds.api.abstractapi.StreamCodec.readUInt32(in);
        // available() is called only after every field is assigned, so its string terms measure
        // the strings just read.
        return available();
    }

    @Override
    public final ds.api.abstractapi.PacketIO createItem() {
        // Builds a new UserRecord2 on each call, the same type that getEntry casts entries to.
        return new UserRecord2();
    }

    public final UserRecord2 getEntry(int index) {
        // Casts the entry at index in requestItems to UserRecord2; an entry of any other type
        // throws ClassCastException.
        return (UserRecord2) requestItems.get(index);
    }

}
