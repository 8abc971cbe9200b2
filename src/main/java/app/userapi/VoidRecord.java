/*
 * A record with nothing on the wire: available() returns zero, send leaves the channel untouched,
 * and receive reads nothing and returns zero.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

public final class VoidRecord
   implements PacketIO
{
   
   @Override
   public final int available()
   {
      return 0;
   }
   
   @Override
   public final void send(ByteChannel channel)
   {
   }
   
   @Override
   public final int receive(ByteChannel channel)
   {
      return available();
   }
}
