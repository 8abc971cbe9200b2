/*
 * Moves five unsigned 32-bit values and a trailing UTF-16 label over a ByteChannel, in the order
 * left, top, right, bottom, depth, label for both send and receive. available() adds one intSize
 * for each number plus the field size of the label, and receive returns that total for the decoded
 * values.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class BoundsRecord
   implements PacketIO
{
   
   public BoundsRecord()
   {
   }
   
   /**
    * left and top are private with no setter here, so they get values only from receive; send on a
    * fresh instance writes them as zero.
    */
   private long left;
   private long top;
   public long right;
   public long bottom;
   public long depth;
   public String label;
   
   @Override
   public final int available()
   {
      int size = 0 + StreamCodec.intSize();
      size += StreamCodec.intSize();
      size += StreamCodec.intSize();
      size += StreamCodec.intSize();
      size += StreamCodec.intSize();
      size += StreamCodec.utf16FieldSize(label);
      return size;
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      StreamCodec.writeUInt32(channel, left);
      StreamCodec.writeUInt32(channel, top);
      StreamCodec.writeUInt32(channel, right);
      StreamCodec.writeUInt32(channel, bottom);
      StreamCodec.writeUInt32(channel, depth);
      StreamCodec.writeUtf16String(channel, label);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      left = StreamCodec.readUInt32(channel);
      top = StreamCodec.readUInt32(channel);
      right = StreamCodec.readUInt32(channel);
      bottom = StreamCodec.readUInt32(channel);
      depth = StreamCodec.readUInt32(channel);
      label = StreamCodec.readUtf16String(channel);
      return available();
   }
}
