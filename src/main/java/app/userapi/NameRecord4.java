/*
 * Pairs a UInt32 size with a UTF-16 path: send writes them in that order, and receive reads them
 * back and returns available(), which is the intSize slot plus the field size of path.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class NameRecord4
   implements PacketIO
{
   
   public NameRecord4()
   {
   }
   
   public long size;
   public String path;
   
   @Override
   public final int available()
   {
      // The local int size shadows the field size only inside this method; the field is not read,
      // because its wire width is always one intSize.
      int size = 0 + StreamCodec.intSize();
      size += StreamCodec.utf16FieldSize(path);
      return size;
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      StreamCodec.writeUInt32(channel, size);
      StreamCodec.writeUtf16String(channel, path);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      size = StreamCodec.readUInt32(channel);
      path = StreamCodec.readUtf16String(channel);
      return available();
   }
}
