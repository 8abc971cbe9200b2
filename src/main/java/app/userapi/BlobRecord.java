/*
 * Wraps one byte array as a record: send writes payload with StreamCodec's byte-array encoding,
 * receive replaces payload with the array read back, and available() sizes the array with
 * byteArraySize.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class BlobRecord
   implements PacketIO
{
   
   public BlobRecord()
   {
   }
   
   public byte[] payload;
   
   @Override
   public final int available()
   {
      return 0 + StreamCodec.byteArraySize(payload);
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      StreamCodec.writeByteArray(channel, payload);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      payload = StreamCodec.readByteArray(channel);
      return available();
   }
}
