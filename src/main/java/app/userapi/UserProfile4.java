/*
 * Encodes a profile record: a UInt32 createdAt, a name bounded at 80, email, a city of fixed
 * UTF-16 width 64, then phone, zip, country and note. send, receive and available() share that
 * order, and receive returns available() for the decoded values.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class UserProfile4
   implements PacketIO
{
   
   public UserProfile4()
   {
   }
   
   public long createdAt;
   public String name;
   public String email;
   public String city;
   public String phone;
   public String zip;
   public String country;
   /**
    * note is private and only receive sets it within this class; on a fresh instance send passes
    * it to writeUtf16String as null.
    */
   private String note;
   
   @Override
   public final int available()
   {
      int size = 0 + StreamCodec.intSize();
      size += StreamCodec.utf16FieldSizeBounded(name, 80);
      size += StreamCodec.utf16FieldSize(email);
      // city is sized from its fixed width of 64 alone, not from its contents, and that width must
      // equal the 64 in writeFixedUtf16 and readFixedUtf16.
      size += StreamCodec.utf16Size(64);
      size += StreamCodec.utf16FieldSize(phone);
      size += StreamCodec.utf16FieldSize(zip);
      size += StreamCodec.utf16FieldSize(country);
      size += StreamCodec.utf16FieldSize(note);
      return size;
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      StreamCodec.writeUInt32(channel, createdAt);
      StreamCodec.writeUtf16Bounded(channel, name, 80);
      StreamCodec.writeUtf16String(channel, email);
      StreamCodec.writeFixedUtf16(channel, city, 64);
      StreamCodec.writeUtf16String(channel, phone);
      StreamCodec.writeUtf16String(channel, zip);
      StreamCodec.writeUtf16String(channel, country);
      StreamCodec.writeUtf16String(channel, note);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      createdAt = StreamCodec.readUInt32(channel);
      name = StreamCodec.readUtf16Bounded(channel, 80);
      email = StreamCodec.readUtf16String(channel);
      city = StreamCodec.readFixedUtf16(channel, 64);
      phone = StreamCodec.readUtf16String(channel);
      zip = StreamCodec.readUtf16String(channel);
      country = StreamCodec.readUtf16String(channel);
      note = StreamCodec.readUtf16String(channel);
      return available();
   }
}
