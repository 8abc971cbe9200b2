package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request for the components of a backup session to restore under new names. The body names the set
 * (setId, setType), the session (sessionName, backupTime in seconds) and the file ids; the components
 * come back as ConnectionSettings items (logical path, component, target name, source path).
 */
public final class ComponentRenameQuery extends Request {

    public static final RequestFlags QUERY_DEFAULT = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags QUERY_TYPE_3 = new RequestFlags(1, true, false, false, true);
    public static final RequestFlags QUERY_TYPE_9 = new RequestFlags(2, true, false, false, true);

    public long setId;
    public int setType;
    public String sessionName;
    public long backupTime;
    public String fileIds;

    @Override
    public final int getId() {
        return 6409;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.longSize();
        length += StreamCodec.intSize();
        length += StreamCodec.utf16FieldSize(sessionName);
        length += StreamCodec.longSize();
        length += StreamCodec.utf16FieldSize(fileIds);
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeLong(ch, setId);
        StreamCodec.writeInt(ch, setType);
        StreamCodec.writeUtf16String(ch, sessionName);
        StreamCodec.writeLong(ch, backupTime);
        StreamCodec.writeUtf16String(ch, fileIds);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        setId = StreamCodec.readLong(ch);
        setType = StreamCodec.readInt(ch);
        sessionName = StreamCodec.readUtf16String(ch);
        backupTime = StreamCodec.readLong(ch);
        fileIds = StreamCodec.readUtf16String(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new ConnectionSettings();
    }

}
