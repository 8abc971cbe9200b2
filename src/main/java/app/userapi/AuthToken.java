/*
 * Sends and receives a four-field record over a ByteChannel: title and subtitle as UTF-16 strings,
 * the UInt32 updatedAt, then description. receive fills the fields in send order and returns
 * available(), recomputed from the values it read.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class AuthToken
   implements PacketIO
{
   
   public AuthToken()
   {
   }
   
   public String title;
   private String subtitle;
   /**
    * subtitle, updatedAt and description are private with no accessor here, so within this class
    * only receive assigns them; updatedAt is held in a long but sized with intSize.
    */
   private long updatedAt;
   private String description;
   
   @Override
   public final int available()
   {
      int size = 0 + StreamCodec.utf16FieldSize(title);
      size += StreamCodec.utf16FieldSize(subtitle);
      size += StreamCodec.intSize();
      size += StreamCodec.utf16FieldSize(description);
      return size;
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      StreamCodec.writeUtf16String(channel, title);
      StreamCodec.writeUtf16String(channel, subtitle);
      StreamCodec.writeUInt32(channel, updatedAt);
      StreamCodec.writeUtf16String(channel, description);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      title = StreamCodec.readUtf16String(channel);
      subtitle = StreamCodec.readUtf16String(channel);
      updatedAt = StreamCodec.readUInt32(channel);
      description = StreamCodec.readUtf16String(channel);
      return available();
   }
}
