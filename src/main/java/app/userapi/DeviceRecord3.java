/*
 * Encodes a fixed-layout record: a 64-bit userId, a UInt32 version, a 32-character ASCII key, a
 * UInt32 offset and a 64-bit count. Because key has a fixed width, available() reads no field and
 * gives the same total for every instance.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class DeviceRecord3
   implements PacketIO
{
   
   public DeviceRecord3()
   {
   }
   
   private long userId;
   public long version;
   private String key;
   public long offset;
   public long count;
   
   @Override
   public final int available()
   {
      int size = 0 + StreamCodec.longSize();
      size += StreamCodec.intSize();
      // The key slot is align4 applied to the 32-character width, and it must agree with the 32
      // passed to writeFixedAscii and readFixedAscii.
      size += StreamCodec.align4(32);
      size += StreamCodec.intSize();
      size += StreamCodec.longSize();
      return size;
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      StreamCodec.writeLong(channel, userId);
      StreamCodec.writeUInt32(channel, version);
      StreamCodec.writeFixedAscii(channel, key, 32);
      StreamCodec.writeUInt32(channel, offset);
      StreamCodec.writeLong(channel, count);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      userId = StreamCodec.readLong(channel);
      version = StreamCodec.readUInt32(channel);
      key = StreamCodec.readFixedAscii(channel, 32);
      offset = StreamCodec.readUInt32(channel);
      count = StreamCodec.readLong(channel);
      return available();
   }
}
