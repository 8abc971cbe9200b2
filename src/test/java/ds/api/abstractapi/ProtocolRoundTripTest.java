package ds.api.abstractapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.junit.Test;

import wire.api.DocumentRecord;
import wire.api.TitleRecord;

public class ProtocolRoundTripTest
{
    private static StreamChannel writer(ByteArrayOutputStream bytes)
    {
        return new StreamChannel(new ByteArrayInputStream(new byte[0]), bytes, null);
    }

    private static StreamChannel reader(ByteArrayOutputStream bytes)
    {
        return new StreamChannel(new ByteArrayInputStream(bytes.toByteArray()),
                                 new ByteArrayOutputStream(), null);
    }

    @Test
    public void requestAndReplyRoundTripThroughMemory() throws Exception
    {
        DocumentRecord request = new DocumentRecord();
        request.payload = new byte[] {1, 2, 3};
        request.key = "secret";
        request.tag = "dsuser";
        request.token = "token";

        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        StreamChannel out = writer(wire);
        MessageHeader mh = new MessageHeader();
        mh.setClientId(9);
        mh.setSessionId(ReplyHeader.SIZE + request.getLength());
        mh.setCommand(request.getCommand());
        ReplyHeader rh = new ReplyHeader();
        rh.id = request.getId();
        rh.length = request.getLength();
        rh.messageType = DocumentRecord.KIND_ZERO.sequence;
        mh.send(out);
        rh.send(out);
        request.send(out);
        out.flush();
        assertEquals(MessageHeader.SIZE + ReplyHeader.SIZE + request.getLength(), wire.size());

        // the service side decodes what the client sent
        StreamChannel in = reader(wire);
        MessageHeader smh = new MessageHeader();
        smh.receive(in);
        ReplyHeader srh = new ReplyHeader();
        srh.receive(in);
        DocumentRecord received = new DocumentRecord();
        received.receiveRequest(in);
        assertEquals(9, smh.clientId);
        assertEquals(request.getCommand(), smh.command);
        assertEquals(request.getId(), srh.id);
        assertEquals(request.getLength(), srh.length);
        assertArrayEquals(request.payload, received.payload);
        assertEquals("secret", received.key);
        assertEquals("dsuser", received.tag);
        assertEquals("token", received.token);

        // the reply: header, status, body, items
        ByteArrayOutputStream replyBytes = new ByteArrayOutputStream();
        StreamChannel rout = writer(replyBytes);
        smh.send(rout);
        new MessageInfo().send(rout);
        StreamCodec.writeDate(rout, new Date(1000000000000L));
        StreamCodec.writeUInt32(rout, 7);
        StreamCodec.writeAsciiString(rout, "body", 8096);
        StreamCodec.writeUInt32(rout, 1);
        new TitleRecord().send(rout);
        rout.flush();

        ByteArrayInputStream replyIn = new ByteArrayInputStream(replyBytes.toByteArray());
        StreamChannel rin = new StreamChannel(replyIn, new ByteArrayOutputStream(), null);
        request.header.receive(rin);
        request.info.readFrom(rin);
        request.receive(rin);
        long count = StreamCodec.readUInt32(rin);
        for (int i = 0; i < count; i++) {
            PacketIO item = request.createItem();
            item.receive(rin);
            request.responseItems.add(item);
        }
        assertEquals("", request.info.text);
        assertEquals(7, request.revision);
        assertEquals(1, request.responseItems.size());
        assertEquals(0, replyIn.available());
    }

    @Test
    public void everySizeEqualsTheBytesWritten() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamChannel ch = writer(bytes);
        StreamCodec.writeUtf16String(ch, "abc");
        StreamCodec.writeUtf16Bounded(ch, "abcdef", 4);
        StreamCodec.writeFixedUtf16(ch, "ab", 33);
        StreamCodec.writeAsciiString(ch, "xy", 8);
        StreamCodec.writeFixedAscii(ch, "key", 16);
        StreamCodec.writeByteArray(ch, new byte[] {5});
        StreamCodec.writeUInt32(ch, 0xFFFFFFFFL);
        StreamCodec.writeLong(ch, -2L);
        StreamCodec.writeDouble(ch, 1.5);
        StreamCodec.writeDate(ch, null);
        StreamCodec.writeBoolean(ch, true);
        ch.flush();
        int expected = StreamCodec.utf16FieldSize("abc")
            + StreamCodec.utf16FieldSizeBounded("abcdef", 4)
            + StreamCodec.utf16Size(33)
            + StreamCodec.asciiFieldSize("xy", 8)
            + StreamCodec.align4(16)
            + StreamCodec.byteArraySize(new byte[] {5})
            + StreamCodec.uint32Size() + StreamCodec.longSize() + StreamCodec.doubleSize()
            + StreamCodec.dateSize() + StreamCodec.booleanSize();
        assertEquals(expected, bytes.size());

        StreamChannel in = reader(bytes);
        assertEquals("abc", StreamCodec.readUtf16String(in));
        assertEquals("abcd", StreamCodec.readUtf16Bounded(in, 4));
        assertEquals("ab", StreamCodec.readFixedUtf16(in, 33));
        assertEquals("xy", StreamCodec.readAsciiString(in, 8));
        assertEquals("key", StreamCodec.readFixedAscii(in, 16));
        assertArrayEquals(new byte[] {5}, StreamCodec.readByteArray(in));
        assertEquals(0xFFFFFFFFL, StreamCodec.readUInt32(in));
        assertEquals(-2L, StreamCodec.readLong(in));
        assertEquals(1.5, StreamCodec.readDouble(in), 0);
        assertEquals(0L, StreamCodec.readDate(in).getTime());
        assertEquals(true, StreamCodec.readBoolean(in));
    }

    @Test
    public void paddedKeyReadsBackAsFixedField() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamChannel ch = writer(bytes);
        StreamCodec.writeFixedBytes(ch, StreamCodec.encodeStringPadded("pw", 128), 64);
        ch.flush();
        assertEquals(StreamCodec.utf16Size(64), bytes.size());
        assertEquals("pw", StreamCodec.readFixedUtf16(reader(bytes), 64));
    }

    @Test
    public void encodedStringDecodesBack()
    {
        String encoded = StreamCodec.encodeString("pass word");
        assertEquals(false, "pass word".equals(encoded));
        assertEquals("pass word", StreamCodec.decodeString(encoded));
    }

    @Test
    public void boundedReadsCutALongerStringAndStayInStep() throws Exception
    {
        // A service name of 40 characters (the stand-in sends its host name) read with a bound of
        // 32, then the same for ASCII: each is cut to its bound and the field after it reads right.
        String name = "build-runner-0123456789-abcdefghij-local";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamChannel ch = writer(bytes);
        StreamCodec.writeUtf16String(ch, name);
        StreamCodec.writeInt(ch, 7);
        StreamCodec.writeAsciiString(ch, "abcdefg", 100);
        StreamCodec.writeInt(ch, 8);
        ch.flush();

        StreamChannel in = reader(bytes);
        assertEquals(name.substring(0, 32), StreamCodec.readUtf16Bounded(in, 32));
        assertEquals(7, StreamCodec.readInt(in));
        assertEquals("abc", StreamCodec.readAsciiString(in, 3));
        assertEquals(8, StreamCodec.readInt(in));
    }
}
