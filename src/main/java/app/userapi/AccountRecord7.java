package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

/**
 * Wire record of eleven fields, with order shared by available, send and receive.
 */
public final class AccountRecord7
   implements PacketIO
{
   
   public AccountRecord7()
   {
   }
   
   public long createdAt;
   public String title;
   public String code;
   public String label;
   public String info;
   public String extra;
   public int priority;
   public int level;
   public String tag;
   public long startTime;
   public long endTime;
   
   @Override
   public final int available()
   {
      int size = 0 + StreamCodec.intSize();
      size += StreamCodec.utf16FieldSize(title);
      // The bounded strings carry their limit, 80 or 50, in the size calculation as well as on
      // write and read.
      size += StreamCodec.utf16FieldSizeBounded(code, 80);
      size += StreamCodec.utf16FieldSizeBounded(label, 50);
      // The info slot is fixed at 33 units, so its size is constant whatever the info value is.
      size += StreamCodec.utf16Size(33);
      size += StreamCodec.utf16FieldSizeBounded(extra, 50);
      size += StreamCodec.booleanSize();
      size += StreamCodec.booleanSize();
      size += StreamCodec.utf16FieldSize(tag);
      size += StreamCodec.intSize();
      size += StreamCodec.intSize();
      return size;
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      // The timestamps go out as unsigned 32-bit values, so a long outside 0 to 4294967295 cannot
      // be carried.
      StreamCodec.writeUInt32(channel, createdAt);
      StreamCodec.writeUtf16String(channel, title);
      StreamCodec.writeUtf16Bounded(channel, code, 80);
      StreamCodec.writeUtf16Bounded(channel, label, 50);
      // The fixed-width write of info must use the same width, 33, as the matching read.
      StreamCodec.writeFixedUtf16(channel, info, 33);
      StreamCodec.writeUtf16Bounded(channel, extra, 50);
      StreamCodec.writeInt(channel, priority);
      StreamCodec.writeInt(channel, level);
      StreamCodec.writeUtf16String(channel, tag);
      StreamCodec.writeUInt32(channel, startTime);
      StreamCodec.writeUInt32(channel, endTime);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      createdAt = StreamCodec.readUInt32(channel);
      title = StreamCodec.readUtf16String(channel);
      code = StreamCodec.readUtf16Bounded(channel, 80);
      label = StreamCodec.readUtf16Bounded(channel, 50);
      info = StreamCodec.readFixedUtf16(channel, 33);
      extra = StreamCodec.readUtf16Bounded(channel, 50);
      priority = StreamCodec.readInt(channel);
      level = StreamCodec.readInt(channel);
      tag = StreamCodec.readUtf16String(channel);
      startTime = StreamCodec.readUInt32(channel);
      endTime = StreamCodec.readUInt32(channel);
      // The value is recomputed from the fields after decoding.
      return available();
   }
}
