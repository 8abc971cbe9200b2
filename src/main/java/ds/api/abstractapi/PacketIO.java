/*
 * Declares objects that send to a ByteChannel, receive from one and report availability.
 */
package ds.api.abstractapi;

import java.io.IOException;

public interface PacketIO
{
    public void send(ByteChannel sc) throws IOException;

    public int receive(ByteChannel sc) throws IOException;

    public int available();
}
