package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request that sends the database type (counter) chosen for a dump backup set; the reply is the status
 * alone.
 */
public final class AddInstall_1 extends Request {

    public static final RequestFlags REQUEST_KIND = new RequestFlags(0, true, false, false, false);

    public long counter;

    @Override
    public final int getId() {
        return 6402;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.longSize();
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeLong(ch, counter);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        counter = StreamCodec.readLong(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

}
