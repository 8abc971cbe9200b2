/*
 * Carries a session span as UInt32 start and end, a UTF-16 reason and a boolean active flag, in
 * that order for send, receive and available(). receive returns available() recomputed after
 * decoding, and of the four fields only reason can change that total.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class SessionInfo3
   implements PacketIO
{
   
   public SessionInfo3()
   {
   }
   
   public long start;
   public long end;
   public String reason;
   public boolean active;
   
   @Override
   public final int available()
   {
      int size = 0 + StreamCodec.intSize();
      size += StreamCodec.intSize();
      size += StreamCodec.utf16FieldSize(reason);
      // booleanSize pairs with writeBoolean and readBoolean for active.
      size += StreamCodec.booleanSize();
      return size;
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      StreamCodec.writeUInt32(channel, start);
      StreamCodec.writeUInt32(channel, end);
      StreamCodec.writeUtf16String(channel, reason);
      StreamCodec.writeBoolean(channel, active);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      start = StreamCodec.readUInt32(channel);
      end = StreamCodec.readUInt32(channel);
      reason = StreamCodec.readUtf16String(channel);
      active = StreamCodec.readBoolean(channel);
      return available();
   }
}
