/*
 * Sends seven fields in this order: UInt32 min and max, UTF-16 key and value, then UInt32 id,
 * UTF-16 text and int type, the last three being the fields declared before the constructor.
 * receive reads them in that order and returns available(), whose terms follow the same sequence.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class PairRecord
   implements PacketIO
{
   
   public long id;
   public String text;
   public int type;

   public PairRecord()
   {
   }
   
   public long min;
   public long max;
   public String key;
   public String value;
   
   @Override
   public final int available()
   {
      int size = 0 + StreamCodec.intSize();
      size += StreamCodec.intSize();
      size += StreamCodec.utf16FieldSize(key);
      size += StreamCodec.utf16FieldSize(value);
      // The three added terms stand for id, text and type; they come after key and value to match
      // the send order.
      return size
              + StreamCodec.intSize()
              + StreamCodec.utf16FieldSize(text)
              + StreamCodec.intSize();
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      StreamCodec.writeUInt32(channel, min);
      StreamCodec.writeUInt32(channel, max);
      StreamCodec.writeUtf16String(channel, key);
      StreamCodec.writeUtf16String(channel, value);
      // id is written after key and value, not first as its declaration suggests, and receive
      // reads it at the same point.
      StreamCodec.writeUInt32(channel, id);
      StreamCodec.writeUtf16String(channel, text);
      StreamCodec.writeInt(channel, type);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      min = StreamCodec.readUInt32(channel);
      max = StreamCodec.readUInt32(channel);
      key = StreamCodec.readUtf16String(channel);
      value = StreamCodec.readUtf16String(channel);
      id = StreamCodec.readUInt32(channel);
      text = StreamCodec.readUtf16String(channel);
      type = StreamCodec.readInt(channel);
      return available();
   }
}
