/*
 * Moves a connection-style record over a ByteChannel: UInt32 sequence and timeout, then host,
 * port, protocol, region and retries, and finally description and version, which are declared
 * before the constructor but sent last. receive assigns each field in send order and returns
 * available() computed from the decoded values.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

/**
 * Connection-style record whose nine fields keep one order across available, send and receive.
 */
public final class OrderRecord5
   implements PacketIO
{
   
   public String description;
   public String version;

   public OrderRecord5()
   {
   }
   
   public long sequence;
   /**
    * timeout is private with no setter here, so only receive gives it a value; send on a fresh
    * instance writes zero.
    */
   private long timeout;
   public String host;
   public int port;
   public String protocol;
   public String region;
   public int retries;
   
   @Override
   public final int available()
   {
      int size = 0 + StreamCodec.intSize();
      size += StreamCodec.intSize();
      size += StreamCodec.utf16FieldSize(host);
      size += StreamCodec.booleanSize();
      size += StreamCodec.utf16FieldSize(protocol);
      size += StreamCodec.utf16FieldSize(region);
      size += StreamCodec.booleanSize();
      // description and version are added last to match their place at the end of send and
      // receive.
      return size
              + StreamCodec.utf16FieldSize(description)
              + StreamCodec.utf16FieldSize(version);
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      StreamCodec.writeUInt32(channel, sequence);
      StreamCodec.writeUInt32(channel, timeout);
      StreamCodec.writeUtf16String(channel, host);
      StreamCodec.writeInt(channel, port);
      StreamCodec.writeUtf16String(channel, protocol);
      StreamCodec.writeUtf16String(channel, region);
      StreamCodec.writeInt(channel, retries);
      StreamCodec.writeUtf16String(channel, description);
      StreamCodec.writeUtf16String(channel, version);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      // A failed read throws IOException, and the fields read before it have already been
      // overwritten.
      sequence = StreamCodec.readUInt32(channel);
      timeout = StreamCodec.readUInt32(channel);
      host = StreamCodec.readUtf16String(channel);
      port = StreamCodec.readInt(channel);
      protocol = StreamCodec.readUtf16String(channel);
      region = StreamCodec.readUtf16String(channel);
      retries = StreamCodec.readInt(channel);
      description = StreamCodec.readUtf16String(channel);
      version = StreamCodec.readUtf16String(channel);
      return available();
   }
}
