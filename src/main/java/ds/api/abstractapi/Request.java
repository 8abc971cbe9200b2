package ds.api.abstractapi;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Base of every request to the service. A subclass gives its id, its command (message version),
 * how it decodes a sent request (receiveRequest), and one method each for the size of its body,
 * writing it and reading the reply body. Those three come under several names in the subclasses;
 * the methods here pass each call down the chain of names until it reaches the one the subclass
 * overrides:
 * available - computeSize - encodedSize - size - bodySize - getSize,
 * send - writeTo - write - writeBody,
 * receive - readFrom - readSize - readHeader - receiveSize.
 * Items the request sends go in requestItems; items of the reply land in responseItems, each made
 * by createItem.
 */
public abstract class Request
{
    /** The status of the last reply; an empty text means success. */
    public MessageInfo info = new MessageInfo();

    /** The header of the last reply. */
    public MessageHeader header = new MessageHeader();

    public ArrayList requestItems = new ArrayList();

    public ArrayList responseItems = new ArrayList();

    /** The flags the last reply is read with, for createItem where the kind decides the item. */
    public RequestFlags replyFlags;

    public abstract int getId();

    public abstract int getCommand();

    /** Decodes a request body as send wrote it (the service side). */
    public abstract int receiveRequest(ByteChannel ch) throws IOException;

    /** Makes an empty item of the lists, to be filled by its receive. */
    public PacketIO createItem()
    {
        return createReceiveItem();
    }

    public PacketIO createReceiveItem()
    {
        return null;
    }

    /** Size in bytes of the request body. */
    public int available()
    {
        return computeSize();
    }

    public int computeSize()
    {
        return encodedSize();
    }

    public int encodedSize()
    {
        return size();
    }

    public int size()
    {
        return bodySize();
    }

    public int bodySize()
    {
        return getSize();
    }

    public int getSize()
    {
        return 0;
    }

    /** Writes the request body. */
    public void send(ByteChannel ch)
        throws IOException
    {
        writeTo(ch);
    }

    public void writeTo(ByteChannel ch)
        throws IOException
    {
        write(ch);
    }

    public void write(ByteChannel ch)
        throws IOException
    {
        writeBody(ch);
    }

    public void writeBody(ByteChannel ch)
        throws IOException
    {
    }

    /** Reads the reply body. */
    public int receive(ByteChannel ch)
        throws IOException
    {
        return readFrom(ch);
    }

    public int readFrom(ByteChannel ch)
        throws IOException
    {
        return readSize(ch);
    }

    public int readSize(ByteChannel ch)
        throws IOException
    {
        return readHeader(ch);
    }

    public int readHeader(ByteChannel ch)
        throws IOException
    {
        return receiveSize(ch);
    }

    public int receiveSize(ByteChannel ch)
        throws IOException
    {
        return 0;
    }

    /** Length of the request body. */
    public int getLength()
    {
        return available();
    }
}
