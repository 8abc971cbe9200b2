package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request sending one unsigned value; the reply fills a second, private unsigned value.
 */
public final class BufferedLongRecord extends Request {

    public static final RequestFlags FLAGS_1;
    public long value;
    private long secondValue;

    static {
        // the first flag set is built at class load but not kept
        new RequestFlags(0, false, false, false, true);
        FLAGS_1 = new RequestFlags(1, true, true, true, false);
    }


    public static final RequestFlags FETCH = new RequestFlags(2, true, true, false, false);

    public BufferedLongRecord() {
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        int size = 0;
        // The reply value goes into the private field, so only this class reads it.
        secondValue = StreamCodec.readUInt32(channel);
        size += StreamCodec.intSize();
        return size;
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws IOException {
        value = StreamCodec.readUInt32(channel);
        return encodedSize();
    }

    @Override
    public final int encodedSize() {
        // The outgoing size is always one int, whatever the value.
        return StreamCodec.intSize();
    }

    @Override
    public final PacketIO createItem() {
        return new SingleStringHolder();
    }

    @Override
    public final void write(ByteChannel channel) throws IOException {
        StreamCodec.writeUInt32(channel, value);
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int getId() {
        return 4394;
    }
}
