/*
 * Serializes a score-style record of fifteen fields: rank, three bounded strings, counters, two
 * doubles and a long, then timestamp and three unbounded strings. The four fields declared before
 * the constructor go last on the wire, after total. send, receive and available() follow the same
 * order, and receive returns available() for the values it has just decoded.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class MetricRecord
   implements PacketIO
{
   
   public long timestamp;
   public String access;
   public String principalId;
   public String rightId;

   public MetricRecord()
   {
   }
   
   public long rank;
   public String nickname;
   public String bio;
   public long score;
   public long visits;
   public String slug;
   public long kills;
   /**
    * ratio and weight are private doubles that only receive sets within this class, so send on a
    * fresh instance writes 0.0 for both.
    */
   private double ratio;
   /**
    * deaths is the only counter written as a full long with writeLong; rank, score, visits, kills
    * and total use the UInt32 calls.
    */
   public long deaths;
   private double weight;
   public long total;
   
   @Override
   public final int available()
   {
      int size = 0 + StreamCodec.intSize();
      // These bounds match send and receive: 50 for nickname and slug, 80 for bio.
      size += StreamCodec.utf16FieldSizeBounded(nickname, 50);
      size += StreamCodec.utf16FieldSizeBounded(bio, 80);
      size += StreamCodec.intSize();
      size += StreamCodec.intSize();
      size += StreamCodec.utf16FieldSizeBounded(slug, 50);
      size += StreamCodec.intSize();
      size += StreamCodec.doubleSize();
      size += StreamCodec.longSize();
      size += StreamCodec.doubleSize();
      size += StreamCodec.intSize();
      // The added terms cover timestamp, then access, principalId and rightId, which form the tail
      // of the wire order.
      return size
              + StreamCodec.intSize()
              + StreamCodec.utf16FieldSize(access)
              + StreamCodec.utf16FieldSize(principalId)
              + StreamCodec.utf16FieldSize(rightId);
   }
   
   @Override
   public final void send(ByteChannel channel)
      throws IOException
   {
      StreamCodec.writeUInt32(channel, rank);
      StreamCodec.writeUtf16Bounded(channel, nickname, 50);
      StreamCodec.writeUtf16Bounded(channel, bio, 80);
      StreamCodec.writeUInt32(channel, score);
      StreamCodec.writeUInt32(channel, visits);
      StreamCodec.writeUtf16Bounded(channel, slug, 50);
      StreamCodec.writeUInt32(channel, kills);
      StreamCodec.writeDouble(channel, ratio);
      StreamCodec.writeLong(channel, deaths);
      StreamCodec.writeDouble(channel, weight);
      StreamCodec.writeUInt32(channel, total);
      StreamCodec.writeUInt32(channel, timestamp);
      StreamCodec.writeUtf16String(channel, access);
      StreamCodec.writeUtf16String(channel, principalId);
      StreamCodec.writeUtf16String(channel, rightId);
   }
   
   @Override
   public final int receive(ByteChannel channel)
      throws IOException
   {
      rank = StreamCodec.readUInt32(channel);
      nickname = StreamCodec.readUtf16Bounded(channel, 50);
      bio = StreamCodec.readUtf16Bounded(channel, 80);
      score = StreamCodec.readUInt32(channel);
      visits = StreamCodec.readUInt32(channel);
      slug = StreamCodec.readUtf16Bounded(channel, 50);
      kills = StreamCodec.readUInt32(channel);
      ratio = StreamCodec.readDouble(channel);
      deaths = StreamCodec.readLong(channel);
      weight = StreamCodec.readDouble(channel);
      total = StreamCodec.readUInt32(channel);
      timestamp = StreamCodec.readUInt32(channel);
      access = StreamCodec.readUtf16String(channel);
      principalId = StreamCodec.readUtf16String(channel);
      rightId = StreamCodec.readUtf16String(channel);
      return available();
   }
}
