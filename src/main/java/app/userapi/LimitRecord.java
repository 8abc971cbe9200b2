/*
 * Carries six fields over a ByteChannel in the order stamp, mode, alias, note, flags, id, so id is
 * last on the wire although it is declared first. available() adds the sizes in that order, with
 * the trailing intSize on the return as the slot for id, and receive returns that total after
 * decoding.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class LimitRecord
   implements PacketIO
{
   
   public long id;

   public LimitRecord()
   {
   }
   
   public long stamp;
   public int mode;
   public String alias;
   public String note;
   public int flags;
   
   @Override
   public final int available()
   {
      int size = 0 + StreamCodec.intSize();
      size += StreamCodec.intSize();
      // alias is capped at 50 in all three methods; that shared bound keeps the sizing, writing
      // and reading of this field in step.
      size += StreamCodec.utf16FieldSizeBounded(alias, 50);
      size += StreamCodec.utf16FieldSize(note);
      size += StreamCodec.intSize();
      return size
              + StreamCodec.intSize();
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      StreamCodec.writeUInt32(channel, stamp);
      StreamCodec.writeInt(channel, mode);
      StreamCodec.writeUtf16Bounded(channel, alias, 50);
      StreamCodec.writeUtf16String(channel, note);
      StreamCodec.writeInt(channel, flags);
      StreamCodec.writeUInt32(channel, id);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      stamp = StreamCodec.readUInt32(channel);
      mode = StreamCodec.readInt(channel);
      alias = StreamCodec.readUtf16Bounded(channel, 50);
      note = StreamCodec.readUtf16String(channel);
      flags = StreamCodec.readInt(channel);
      id = StreamCodec.readUInt32(channel);
      return available();
   }
}
