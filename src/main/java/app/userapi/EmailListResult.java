package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request listing the mail items of a directory on a mail server (host, port, account, path), or the
 * details of one generation of a file (fileId, objectId, generationId). The items come back as
 * EmailItem items.
 */
public final class EmailListResult extends Request {

    public static final RequestFlags REQUEST_TYPE = new RequestFlags(0, true, false, false, true);

    public String host;
    public String port;
    public String user;
    public String password;
    public String domain;
    public String directory;
    public String path;
    public int sourceType;
    public long fileId;
    public long objectId;
    public String generationId;

    @Override
    public final int getId() {
        return 6418;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.utf16FieldSize(host);
        length += StreamCodec.utf16FieldSize(port);
        length += StreamCodec.utf16FieldSize(user);
        length += StreamCodec.utf16FieldSize(password);
        length += StreamCodec.utf16FieldSize(domain);
        length += StreamCodec.utf16FieldSize(directory);
        length += StreamCodec.utf16FieldSize(path);
        length += StreamCodec.intSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.utf16FieldSize(generationId);
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeUtf16String(ch, host);
        StreamCodec.writeUtf16String(ch, port);
        StreamCodec.writeUtf16String(ch, user);
        StreamCodec.writeUtf16String(ch, password);
        StreamCodec.writeUtf16String(ch, domain);
        StreamCodec.writeUtf16String(ch, directory);
        StreamCodec.writeUtf16String(ch, path);
        StreamCodec.writeInt(ch, sourceType);
        StreamCodec.writeLong(ch, fileId);
        StreamCodec.writeLong(ch, objectId);
        StreamCodec.writeUtf16String(ch, generationId);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        host = StreamCodec.readUtf16String(ch);
        port = StreamCodec.readUtf16String(ch);
        user = StreamCodec.readUtf16String(ch);
        password = StreamCodec.readUtf16String(ch);
        domain = StreamCodec.readUtf16String(ch);
        directory = StreamCodec.readUtf16String(ch);
        path = StreamCodec.readUtf16String(ch);
        sourceType = StreamCodec.readInt(ch);
        fileId = StreamCodec.readLong(ch);
        objectId = StreamCodec.readLong(ch);
        generationId = StreamCodec.readUtf16String(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new EmailItem();
    }

}
