/*
 * Sizes, writes and reads a one-field request body with StreamCodec, and types its response
 * entries as CodedRecord through createItem and getEntry.
 */
package app.userapi;

import java.io.IOException;

/**
 * Request with command 2 and id 5660. It carries only backupSetId, written as an unsigned 32-bit
 * value.
 */
public final class ItemListRecord extends ds.api.abstractapi.Request {

    /**
     * The four boolean arguments differ from index to index, so each slot's combination must be
     * checked on its own. SAVE, index 4, is declared after backupSetId but is still built after
     * index 3, because static initializers run in textual order.
     */
    public static final ds.api.abstractapi.RequestFlags KIND_A = new ds.api.abstractapi.RequestFlags(0, true, false, false, false);
    public static final ds.api.abstractapi.RequestFlags KIND_B = new ds.api.abstractapi.RequestFlags(1, false, false, true, false);
    public static final ds.api.abstractapi.RequestFlags KIND_C = new ds.api.abstractapi.RequestFlags(2, true, false, false, true);
    public static final ds.api.abstractapi.RequestFlags KIND_D = new ds.api.abstractapi.RequestFlags(3, false, false, false, true);

    public long backupSetId;


    public static final ds.api.abstractapi.RequestFlags SAVE = new ds.api.abstractapi.RequestFlags(4, true, false, true, false);

    @Override
    public final int getId() {
        return 5660;
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int available() {
        return ds.api.abstractapi.StreamCodec.intSize();
    }

    @Override
    public final int receive(ds.api.abstractapi.ByteChannel in) {
        // Reads nothing from the channel and reports 0 consumed.
        return 0;
    }

    @Override
    public final void send(ds.api.abstractapi.ByteChannel out) throws IOException {
        ds.api.abstractapi.StreamCodec.writeUInt32(out, backupSetId);
    }

    @Override
    public final int receiveRequest(ds.api.abstractapi.ByteChannel in) throws IOException {
        backupSetId = ds.api.abstractapi.StreamCodec.readUInt32(in);

        // Returns a single intSize() term, whatever value was read.
        return available();
    }

    @Override
    public final ds.api.abstractapi.PacketIO createItem() {
        return new CodedRecord();
    }

    public final CodedRecord getEntry(int index) {
        // Reads from responseItems and casts to CodedRecord, the type createItem builds; an entry
        // of any other type throws ClassCastException.
        return (CodedRecord) responseItems.get(index);
    }

}
