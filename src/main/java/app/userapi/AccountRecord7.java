/*
 * Carries one record across a ByteChannel as a flat run of UTF-16 strings and 32-bit integers with
 * no tags or separators, so a reader finds each field only by its position. send writes the
 * fields, and receive reads them back in the same order into the public fields. receive then
 * returns available(), which adds the StreamCodec size of each field in that same order. The wire
 * order starts with createdAt and the fields declared after the constructor, then continues with
 * the group declared before it, so it differs from the declaration order.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

/**
 * Wire record of twenty-six fields, with order shared by available, send and receive.
 */
public final class AccountRecord7
   implements PacketIO
{
   
   /**
    * These fields go on the wire after the eleven declared below the constructor, from type
    * through pattern; value and flags are the only numeric ones in this group.
    */
   public String type;
   public String description;
   public String keyword;
   public String module;
   public String region;
   public String correct;
   public String count;
   public int value;
   public String cause;
   public String encryptionKey;
   public String error;
   /**
    * flags is a long but is written with writeUInt32 and sized with intSize, as createdAt,
    * startTime and endTime are.
    */
   public long flags;
   public String keyType;
   public String mode;
   public String pattern;

   public AccountRecord7()
   {
   }
   
   /**
    * createdAt is the first field on the wire, although it is declared here in the middle of the
    * class.
    */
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
      // The opening intSize is the slot for createdAt; each later term must keep the same position
      // as its write in send so that the total tracks the fields one for one.
      int size = 0 + StreamCodec.intSize();
      size += StreamCodec.utf16FieldSize(title);
      // Bounded strings use the same limit here, in send and in receive: 80 for code, 50 for label
      // and extra. Changing only one copy would size or read a different width from the one the
      // other side writes.
      size += StreamCodec.utf16FieldSizeBounded(code, 80);
      size += StreamCodec.utf16FieldSizeBounded(label, 50);
      // info is a fixed-width field of 33 UTF-16 units, so its size depends only on that width and
      // info itself is not passed.
      size += StreamCodec.utf16Size(33);
      size += StreamCodec.utf16FieldSizeBounded(extra, 50);
      size += StreamCodec.intSize();
      size += StreamCodec.intSize();
      size += StreamCodec.utf16FieldSize(tag);
      size += StreamCodec.intSize();
      size += StreamCodec.intSize();
      // The remaining fifteen terms cover type through pattern in wire order; the two intSize
      // terms stand for value and flags.
      return size
              + StreamCodec.utf16FieldSize(type)
              + StreamCodec.utf16FieldSize(description)
              + StreamCodec.utf16FieldSize(keyword)
              + StreamCodec.utf16FieldSize(module)
              + StreamCodec.utf16FieldSize(region)
              + StreamCodec.utf16FieldSize(correct)
              + StreamCodec.utf16FieldSize(count)
              + StreamCodec.intSize()
              + StreamCodec.utf16FieldSize(cause)
              + StreamCodec.utf16FieldSize(encryptionKey)
              + StreamCodec.utf16FieldSize(error)
              + StreamCodec.intSize()
              + StreamCodec.utf16FieldSize(keyType)
              + StreamCodec.utf16FieldSize(mode)
              + StreamCodec.utf16FieldSize(pattern);
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      // The order of writes defines the format, and receive reads in exactly this sequence, so
      // adding or moving a field here needs the same change in receive and available.
      StreamCodec.writeUInt32(channel, createdAt);
      StreamCodec.writeUtf16String(channel, title);
      StreamCodec.writeUtf16Bounded(channel, code, 80);
      StreamCodec.writeUtf16Bounded(channel, label, 50);
      StreamCodec.writeFixedUtf16(channel, info, 33);
      StreamCodec.writeUtf16Bounded(channel, extra, 50);
      StreamCodec.writeInt(channel, priority);
      StreamCodec.writeInt(channel, level);
      StreamCodec.writeUtf16String(channel, tag);
      StreamCodec.writeUInt32(channel, startTime);
      StreamCodec.writeUInt32(channel, endTime);
      StreamCodec.writeUtf16String(channel, type);
      StreamCodec.writeUtf16String(channel, description);
      StreamCodec.writeUtf16String(channel, keyword);
      StreamCodec.writeUtf16String(channel, module);
      StreamCodec.writeUtf16String(channel, region);
      StreamCodec.writeUtf16String(channel, correct);
      StreamCodec.writeUtf16String(channel, count);
      StreamCodec.writeInt(channel, value);
      StreamCodec.writeUtf16String(channel, cause);
      StreamCodec.writeUtf16String(channel, encryptionKey);
      StreamCodec.writeUtf16String(channel, error);
      StreamCodec.writeUInt32(channel, flags);
      StreamCodec.writeUtf16String(channel, keyType);
      StreamCodec.writeUtf16String(channel, mode);
      StreamCodec.writeUtf16String(channel, pattern);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      // Each read takes the next field in send order and overwrites the current value; if a read
      // throws IOException, the fields before it already hold new data and the rest keep their old
      // values.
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
      type = StreamCodec.readUtf16String(channel);
      description = StreamCodec.readUtf16String(channel);
      keyword = StreamCodec.readUtf16String(channel);
      module = StreamCodec.readUtf16String(channel);
      region = StreamCodec.readUtf16String(channel);
      correct = StreamCodec.readUtf16String(channel);
      count = StreamCodec.readUtf16String(channel);
      value = StreamCodec.readInt(channel);
      cause = StreamCodec.readUtf16String(channel);
      encryptionKey = StreamCodec.readUtf16String(channel);
      error = StreamCodec.readUtf16String(channel);
      flags = StreamCodec.readUInt32(channel);
      keyType = StreamCodec.readUtf16String(channel);
      mode = StreamCodec.readUtf16String(channel);
      pattern = StreamCodec.readUtf16String(channel);
      // Returns the size recomputed from the decoded fields, not a count of the bytes taken from
      // the channel.
      return available();
   }
}
