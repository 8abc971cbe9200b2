package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request for the audit trail between two dates, filtered by operation, table and user name (0 and an
 * empty name mean all). The entries come back as AuditEntry items.
 */
public final class AuditTrailQuery extends Request {

    public static final RequestFlags REQUEST_TYPE = new RequestFlags(0, true, false, false, true);

    public Date fromDate;
    public Date toDate;
    public int operation;
    public int tableId;
    public String userName;

    @Override
    public final int getId() {
        return 6406;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.dateSize();
        length += StreamCodec.dateSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.utf16FieldSize(userName);
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeDate(ch, fromDate);
        StreamCodec.writeDate(ch, toDate);
        StreamCodec.writeInt(ch, operation);
        StreamCodec.writeInt(ch, tableId);
        StreamCodec.writeUtf16String(ch, userName);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        fromDate = StreamCodec.readDate(ch);
        toDate = StreamCodec.readDate(ch);
        operation = StreamCodec.readInt(ch);
        tableId = StreamCodec.readInt(ch);
        userName = StreamCodec.readUtf16String(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new AuditEntry();
    }

}
