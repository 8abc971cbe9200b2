package ds.api.abstractapi;

import java.io.IOException;

/**
 * The header in front of every request and reply: the sequence number of the exchange
 * (clientId), the number of bytes that follow this header (sessionId), the "more replies follow"
 * mark (sequence) and the message version (command). Four uint32 fields, 16 bytes.
 */
public final class MessageHeader
{
    public static final int SIZE = 16;

    public long clientId;
    public long sessionId;
    public long sequence;
    public int command;

    public final void setClientId(long clientId)
    {
        this.clientId = clientId;
    }

    public final void setSessionId(long sessionId)
    {
        this.sessionId = sessionId;
    }

    public final void setSequence(long sequence)
    {
        this.sequence = sequence;
    }

    public final void setCommand(int command)
    {
        this.command = command;
    }

    public final void send(ByteChannel ch)
        throws IOException
    {
        StreamCodec.writeUInt32(ch, clientId);
        StreamCodec.writeUInt32(ch, sessionId);
        StreamCodec.writeUInt32(ch, sequence);
        StreamCodec.writeInt(ch, command);
    }

    public final int receive(ByteChannel ch)
        throws IOException
    {
        clientId = StreamCodec.readUInt32(ch);
        sessionId = StreamCodec.readUInt32(ch);
        sequence = StreamCodec.readUInt32(ch);
        command = StreamCodec.readInt(ch);
        return SIZE;
    }
}
