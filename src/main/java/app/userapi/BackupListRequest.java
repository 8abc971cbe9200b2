package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request on the backup sets, each a UserProfile2 item. The list kinds return the sets, filtered by the
 * fields the caller sets (set id or ticks, owner, user, page, flags, mode, scope); the save, assign and
 * update kinds send the sets given as items, with the rule, schedule or verification codes they need.
 * The reply body gives the id of a started recovery (resultId).
 */
public final class BackupListRequest extends Request {

    public static final RequestFlags TYPE_ZERO = new RequestFlags(0, false, false, true, true);
    public static final RequestFlags ADD = new RequestFlags(1, false, false, true, true);
    public static final RequestFlags SAVE_KIND = new RequestFlags(2, true, false, true, true);
    public static final RequestFlags SAVE_SET = new RequestFlags(3, true, false, true, false);
    public static final RequestFlags SAVE_TYPE = new RequestFlags(4, true, false, true, false);
    public static final RequestFlags TYPE = new RequestFlags(5, true, false, true, false);
    public static final RequestFlags TYPE_SIX = new RequestFlags(6, false, false, true, false);
    public static final RequestFlags TYPE_UPDATE = new RequestFlags(7, false, false, true, false);
    public static final RequestFlags COMMAND_UPDATE = new RequestFlags(8, true, false, true, false);
    public static final RequestFlags KIND_UPDATE = new RequestFlags(9, true, false, true, false);
    public static final RequestFlags KIND_1 = new RequestFlags(10, true, false, true, false);
    public static final RequestFlags UPDATE = new RequestFlags(11, true, false, true, false);
    public static final RequestFlags UPDATE_NOTIFICATIONS = new RequestFlags(12, false, false, true, false);
    public static final RequestFlags RETENTION_UPDATE = new RequestFlags(13, true, false, true, false);
    public static final RequestFlags ASSIGN_KEY = new RequestFlags(14, true, false, true, false);
    public static final RequestFlags ASSIGN_RULE = new RequestFlags(15, true, false, true, false);
    public static final RequestFlags BACKUP_LIST = new RequestFlags(16, true, false, true, false);
    public static final RequestFlags HEADER_SPEC = new RequestFlags(17, true, false, true, false);
    public static final RequestFlags REQUEST_KIND = new RequestFlags(18, true, false, true, false);
    public static final RequestFlags MODE_CHECK = new RequestFlags(19, true, false, true, false);
    public static final RequestFlags TYPE_CHECK = new RequestFlags(20, false, false, true, false);
    public static final RequestFlags TYPE_RECOVER = new RequestFlags(21, true, true, true, false);
    public static final RequestFlags MODE_LOAD = new RequestFlags(22, true, false, false, true);
    public static final RequestFlags COMMAND = new RequestFlags(23, false, false, false, true);
    public static final RequestFlags COMMAND_LIST = new RequestFlags(24, true, false, false, true);
    public static final RequestFlags KIND = new RequestFlags(25, true, false, false, true);
    public static final RequestFlags KIND_LIST = new RequestFlags(26, true, false, false, true);
    public static final RequestFlags LIST_KIND = new RequestFlags(27, false, false, false, true);
    public static final RequestFlags LIST_TYPE = new RequestFlags(28, true, false, false, true);
    public static final RequestFlags LIST_SETS = new RequestFlags(29, true, false, false, true);
    public static final RequestFlags LIST_SPEC = new RequestFlags(30, true, false, false, true);
    public static final RequestFlags KIND_BACKUP_SETS = new RequestFlags(31, true, false, false, true);
    public static final RequestFlags requestKind = new RequestFlags(32, true, false, false, true);
    public static final RequestFlags DESCRIPTOR = new RequestFlags(33, true, false, true, true);
    public static final RequestFlags LIST_COMMAND = new RequestFlags(34, true, false, true, true);
    public static final RequestFlags REQUEST_TYPE = new RequestFlags(35, true, false, true, true);
    public static final RequestFlags TYPE_LIST = new RequestFlags(36, true, false, true, true);

    public long backupSetId;
    public long createdTicks;
    public long backupSetTicks;
    public long backupId;
    public long setId;
    public long userId;
    public long ownerId;
    public long accountId;
    public long serverId;
    public long archiveId;
    public long ticks;
    public long timestamp;
    public long since;
    public long offset;
    public int limit;
    public int pageSize;
    public long flags;
    public long mode;
    public int options;
    public int action;
    public int type;
    public long scope;
    public long rank;
    public long ratio;
    public int compressionType;
    public String validationCode;
    public String verificationCode;
    public String emailCode;
    public int resultId;

    @Override
    public final int getId() {
        return 6407;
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
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.intSize();
        length += StreamCodec.utf16FieldSize(validationCode);
        length += StreamCodec.utf16FieldSize(verificationCode);
        length += StreamCodec.utf16FieldSize(emailCode);
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeLong(ch, backupSetId);
        StreamCodec.writeLong(ch, createdTicks);
        StreamCodec.writeLong(ch, backupSetTicks);
        StreamCodec.writeLong(ch, backupId);
        StreamCodec.writeLong(ch, setId);
        StreamCodec.writeLong(ch, userId);
        StreamCodec.writeLong(ch, ownerId);
        StreamCodec.writeLong(ch, accountId);
        StreamCodec.writeLong(ch, serverId);
        StreamCodec.writeLong(ch, archiveId);
        StreamCodec.writeLong(ch, ticks);
        StreamCodec.writeLong(ch, timestamp);
        StreamCodec.writeLong(ch, since);
        StreamCodec.writeLong(ch, offset);
        StreamCodec.writeInt(ch, limit);
        StreamCodec.writeInt(ch, pageSize);
        StreamCodec.writeLong(ch, flags);
        StreamCodec.writeLong(ch, mode);
        StreamCodec.writeInt(ch, options);
        StreamCodec.writeInt(ch, action);
        StreamCodec.writeInt(ch, type);
        StreamCodec.writeLong(ch, scope);
        StreamCodec.writeLong(ch, rank);
        StreamCodec.writeLong(ch, ratio);
        StreamCodec.writeInt(ch, compressionType);
        StreamCodec.writeUtf16String(ch, validationCode);
        StreamCodec.writeUtf16String(ch, verificationCode);
        StreamCodec.writeUtf16String(ch, emailCode);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        backupSetId = StreamCodec.readLong(ch);
        createdTicks = StreamCodec.readLong(ch);
        backupSetTicks = StreamCodec.readLong(ch);
        backupId = StreamCodec.readLong(ch);
        setId = StreamCodec.readLong(ch);
        userId = StreamCodec.readLong(ch);
        ownerId = StreamCodec.readLong(ch);
        accountId = StreamCodec.readLong(ch);
        serverId = StreamCodec.readLong(ch);
        archiveId = StreamCodec.readLong(ch);
        ticks = StreamCodec.readLong(ch);
        timestamp = StreamCodec.readLong(ch);
        since = StreamCodec.readLong(ch);
        offset = StreamCodec.readLong(ch);
        limit = StreamCodec.readInt(ch);
        pageSize = StreamCodec.readInt(ch);
        flags = StreamCodec.readLong(ch);
        mode = StreamCodec.readLong(ch);
        options = StreamCodec.readInt(ch);
        action = StreamCodec.readInt(ch);
        type = StreamCodec.readInt(ch);
        scope = StreamCodec.readLong(ch);
        rank = StreamCodec.readLong(ch);
        ratio = StreamCodec.readLong(ch);
        compressionType = StreamCodec.readInt(ch);
        validationCode = StreamCodec.readUtf16String(ch);
        verificationCode = StreamCodec.readUtf16String(ch);
        emailCode = StreamCodec.readUtf16String(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) throws IOException {
        resultId = StreamCodec.readInt(ch);
        int length = 0;
        length += StreamCodec.intSize();
        return length;
    }

    @Override
    public final PacketIO createItem() {
        return new UserProfile2();
    }

}
