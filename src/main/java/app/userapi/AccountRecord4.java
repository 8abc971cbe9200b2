package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request for the e-mail and scan settings of the unprotected network resource scan. The request body
 * carries what the dialogs save: the report address (code) and its format (version), the wizard's flags,
 * address, schedule, owner and reconnect settings. The reply body carries the stored settings: flags and
 * address of the e-mail report, the last scan time (startDate), the item a started scan opens (start),
 * the defaults offered by the wizard and the values it stored before.
 */
public final class AccountRecord4 extends Request {

    public static final RequestFlags QUERY_TAG = new RequestFlags(0, false, true, false, false);
    public static final RequestFlags TYPE_TAG = new RequestFlags(1, true, false, false, false);
    public static final RequestFlags TYPE_STAMP = new RequestFlags(2, false, true, false, false);
    public static final RequestFlags TYPE_KEY = new RequestFlags(3, true, false, false, false);
    public static final RequestFlags TYPE_MARK = new RequestFlags(4, true, true, false, false);

    public String code;
    public long version;
    public long flags;
    public String email;
    public long scheduleId;
    public long ownerId;
    public int reconnectAttempts;
    public int reconnectInterval;
    public int threadCount;
    public String emailAddress;
    public Date startDate;
    public long start;
    public long defaultFlags;
    public String defaultEmail;
    public long defaultScheduleId;
    public long defaultOwnerId;
    public long storedScheduleId;
    public double storedReconnectAttempts;
    public double storedReconnectInterval;
    public double storedThreadCount;

    @Override
    public final int getId() {
        return 6401;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.utf16FieldSize(code);
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.utf16FieldSize(email);
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeUtf16String(ch, code);
        StreamCodec.writeLong(ch, version);
        StreamCodec.writeLong(ch, flags);
        StreamCodec.writeUtf16String(ch, email);
        StreamCodec.writeLong(ch, scheduleId);
        StreamCodec.writeLong(ch, ownerId);
        StreamCodec.writeInt(ch, reconnectAttempts);
        StreamCodec.writeInt(ch, reconnectInterval);
        StreamCodec.writeInt(ch, threadCount);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        code = StreamCodec.readUtf16String(ch);
        version = StreamCodec.readLong(ch);
        flags = StreamCodec.readLong(ch);
        email = StreamCodec.readUtf16String(ch);
        scheduleId = StreamCodec.readLong(ch);
        ownerId = StreamCodec.readLong(ch);
        reconnectAttempts = StreamCodec.readInt(ch);
        reconnectInterval = StreamCodec.readInt(ch);
        threadCount = StreamCodec.readInt(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) throws IOException {
        flags = StreamCodec.readLong(ch);
        emailAddress = StreamCodec.readUtf16String(ch);
        startDate = StreamCodec.readDate(ch);
        start = StreamCodec.readLong(ch);
        defaultFlags = StreamCodec.readLong(ch);
        defaultEmail = StreamCodec.readUtf16String(ch);
        defaultScheduleId = StreamCodec.readLong(ch);
        defaultOwnerId = StreamCodec.readLong(ch);
        storedScheduleId = StreamCodec.readLong(ch);
        storedReconnectAttempts = StreamCodec.readDouble(ch);
        storedReconnectInterval = StreamCodec.readDouble(ch);
        storedThreadCount = StreamCodec.readDouble(ch);
        int length = 0;
        length += StreamCodec.longSize();
        length += StreamCodec.utf16FieldSize(emailAddress);
        length += StreamCodec.dateSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.utf16FieldSize(defaultEmail);
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.doubleSize();
        length += StreamCodec.doubleSize();
        length += StreamCodec.doubleSize();
        return length;
    }

}
