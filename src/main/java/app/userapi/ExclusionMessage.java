package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request that saves the selected or excluded items of a new backup set (backupSetId names the set, a
 * negative value the set being created; lossCount its offset). The reply gives the id the service kept
 * (backupSetId).
 */
public final class ExclusionMessage extends Request {

    public static final RequestFlags SAVE_SELECTED = new RequestFlags(0, true, false, true, false);
    public static final RequestFlags SAVE_ITEMS = new RequestFlags(1, true, true, true, false);

    public long backupSetId;
    public long lossCount;

    @Override
    public final int getId() {
        return 6419;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeLong(ch, backupSetId);
        StreamCodec.writeLong(ch, lossCount);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        backupSetId = StreamCodec.readLong(ch);
        lossCount = StreamCodec.readLong(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) throws IOException {
        backupSetId = StreamCodec.readLong(ch);
        int length = 0;
        length += StreamCodec.longSize();
        return length;
    }

    @Override
    public final PacketIO createItem() {
        return new BackupItem();
    }

}
