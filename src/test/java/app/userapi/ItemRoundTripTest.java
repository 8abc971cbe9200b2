package app.userapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import ds.api.abstractapi.StreamChannel;

/**
 * Items and request bodies read back exactly what they wrote, and their sizes equal the bytes on
 * the wire.
 */
public class ItemRoundTripTest
{
    private static StreamChannel reader(ByteArrayOutputStream bytes)
    {
        return new StreamChannel(new ByteArrayInputStream(bytes.toByteArray()),
                                 new ByteArrayOutputStream(), null);
    }

    private static StreamChannel writer(ByteArrayOutputStream bytes)
    {
        return new StreamChannel(new ByteArrayInputStream(new byte[0]), bytes, null);
    }

    @Test
    public void blockListRoundTrips() throws Exception
    {
        ByteBlockList list = new ByteBlockList();
        ByteBlock block = new ByteBlock();
        block.bytes = new byte[] {7, 0, 0, 0, 1};
        list.blocks.add(block);

        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        StreamChannel out = writer(wire);
        list.send(out);
        out.flush();
        assertEquals(list.available(), wire.size());

        ByteBlockList back = new ByteBlockList();
        assertEquals(wire.size(), back.receive(reader(wire)));
        assertEquals(1, back.blocks.size());
        assertArrayEquals(block.bytes, ((ByteBlock) back.blocks.get(0)).bytes);
    }

    private static PaymentDetails sendAndDecode(long kind) throws Exception
    {
        PaymentDetails request = new PaymentDetails();
        request.bankCode = "share";
        request.routing = "dir\\";
        request.currency = 3;
        request.cvv = "*.doc";
        request.amountCents = kind;

        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        StreamChannel out = writer(wire);
        request.send(out);
        out.flush();
        assertEquals(request.available(), wire.size());

        PaymentDetails received = new PaymentDetails();
        assertEquals(wire.size(), received.receiveRequest(reader(wire)));
        assertEquals("dir\\", received.routing);
        return received;
    }

    @Test
    public void folderListingSendsModeAndFilterOnlyForKind17() throws Exception
    {
        PaymentDetails filtered = sendAndDecode(17L);
        assertEquals(3, filtered.currency);
        assertEquals("*.doc", filtered.cvv);

        PaymentDetails plain = sendAndDecode(6L);
        assertEquals(0, plain.currency);
        assertEquals(null, plain.cvv);
    }
}
