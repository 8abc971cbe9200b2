/*
 * Serializes an account-style record of twenty fields over a ByteChannel, including three
 * java.util.Date values handled by StreamCodec's date calls and a fixed UTF-16 token 33 units
 * wide. The wire order starts with the fields declared after the constructor, accountId through
 * token, and ends with those declared before it, sourceId through model. send, receive and
 * available() keep that order, and receive returns available() for the values it decoded.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;
import java.util.Date;

public final class ScheduleRecord4
   implements PacketIO
{
   
   public String sourceId;
   public long targetId;
   public long fileCount;
   public String localName;
   public String domainName;
   public String argument;
   public String extensions;
   public String model;

   public ScheduleRecord4()
   {
   }
   
   public long accountId;
   public long ownerId;
   public String firstName;
   public String lastName;
   public String email;
   public Date createdDate;
   public Date updatedDate;
   public Date expiryDate;
   public long sizeBytes;
   public long quota;
   public long usage;
   /**
    * token is private and only receive sets it within this class; send writes it as a fixed UTF-16
    * field 33 units wide.
    */
   private String token;
   
   @Override
   public final int available()
   {
      // Each term lines up with one write in send: longSize for accountId, intSize for ownerId,
      // then the three name and email strings.
      int size = 0 + StreamCodec.longSize();
      size += StreamCodec.intSize();
      size += StreamCodec.utf16FieldSize(firstName);
      size += StreamCodec.utf16FieldSize(lastName);
      size += StreamCodec.utf16FieldSize(email);
      size += StreamCodec.floatSize();
      size += StreamCodec.floatSize();
      size += StreamCodec.floatSize();
      size += StreamCodec.intSize();
      size += StreamCodec.intSize();
      size += StreamCodec.longSize();
      // The token slot depends only on the fixed width 33, which must match the 33 in
      // writeFixedUtf16 and readFixedUtf16.
      size += StreamCodec.utf16Size(33);
      // The remaining terms follow the trailing wire fields: sourceId, targetId as a long,
      // fileCount as an int slot, then the five strings.
      return size
              + StreamCodec.utf16FieldSize(sourceId)
              + StreamCodec.longSize()
              + StreamCodec.intSize()
              + StreamCodec.utf16FieldSize(localName)
              + StreamCodec.utf16FieldSize(domainName)
              + StreamCodec.utf16FieldSize(argument)
              + StreamCodec.utf16FieldSize(extensions)
              + StreamCodec.utf16FieldSize(model);
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      // accountId, usage and targetId use writeLong, while ownerId, sizeBytes, quota and fileCount
      // are longs sent through writeUInt32.
      StreamCodec.writeLong(channel, accountId);
      StreamCodec.writeUInt32(channel, ownerId);
      StreamCodec.writeUtf16String(channel, firstName);
      StreamCodec.writeUtf16String(channel, lastName);
      StreamCodec.writeUtf16String(channel, email);
      StreamCodec.writeDate(channel, createdDate);
      StreamCodec.writeDate(channel, updatedDate);
      StreamCodec.writeDate(channel, expiryDate);
      StreamCodec.writeUInt32(channel, sizeBytes);
      StreamCodec.writeUInt32(channel, quota);
      StreamCodec.writeLong(channel, usage);
      StreamCodec.writeFixedUtf16(channel, token, 33);
      StreamCodec.writeUtf16String(channel, sourceId);
      StreamCodec.writeLong(channel, targetId);
      StreamCodec.writeUInt32(channel, fileCount);
      StreamCodec.writeUtf16String(channel, localName);
      StreamCodec.writeUtf16String(channel, domainName);
      StreamCodec.writeUtf16String(channel, argument);
      StreamCodec.writeUtf16String(channel, extensions);
      StreamCodec.writeUtf16String(channel, model);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      // Each assignment replaces the current value; if a read throws, the fields before it already
      // hold new data and the rest keep their old values.
      accountId = StreamCodec.readLong(channel);
      ownerId = StreamCodec.readUInt32(channel);
      firstName = StreamCodec.readUtf16String(channel);
      lastName = StreamCodec.readUtf16String(channel);
      email = StreamCodec.readUtf16String(channel);
      createdDate = StreamCodec.readDate(channel);
      updatedDate = StreamCodec.readDate(channel);
      expiryDate = StreamCodec.readDate(channel);
      sizeBytes = StreamCodec.readUInt32(channel);
      quota = StreamCodec.readUInt32(channel);
      usage = StreamCodec.readLong(channel);
      token = StreamCodec.readFixedUtf16(channel, 33);
      sourceId = StreamCodec.readUtf16String(channel);
      targetId = StreamCodec.readLong(channel);
      fileCount = StreamCodec.readUInt32(channel);
      localName = StreamCodec.readUtf16String(channel);
      domainName = StreamCodec.readUtf16String(channel);
      argument = StreamCodec.readUtf16String(channel);
      extensions = StreamCodec.readUtf16String(channel);
      model = StreamCodec.readUtf16String(channel);
      return available();
   }
}
