package app.userapi;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import ds.api.abstractapi.StreamChannel;

/**
 * The share and folder entries of the browse replies, and the bridge request of the replication
 * pages, read back what they wrote with the fields their callers use.
 */
public class ComponentRecordRoundTripTest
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
    public void shareEntryRoundTrips() throws Exception
    {
        ComponentRecord entry = new ComponentRecord();
        entry.name = "C$";
        entry.path = "\\\\host\\C$";
        entry.type = 50;
        entry.fileSystem = "NTFS";
        entry.attributes = 9L;
        entry.offset = 1L << 40;
        entry.description = "VirtualShare:HyperV";

        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        StreamChannel out = writer(wire);
        entry.send(out);
        out.flush();
        assertEquals(entry.available(), wire.size());

        ComponentRecord back = new ComponentRecord();
        assertEquals(wire.size(), back.receive(reader(wire)));
        assertEquals("C$", back.name);
        assertEquals("\\\\host\\C$", back.path);
        assertEquals(50, back.type);
        assertEquals("NTFS", back.fileSystem);
        assertEquals(9L, back.attributes);
        assertEquals(1L << 40, back.offset);
        assertEquals("VirtualShare:HyperV", back.description);
    }

    @Test
    public void bridgeRequestCarriesConnectionsAndFlags() throws Exception
    {
        CatalogRecord request = new CatalogRecord();
        request.connections = 12L;
        request.flags = 3L;
        request.version = 7L;

        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        StreamChannel out = writer(wire);
        request.send(out);
        out.flush();
        assertEquals(request.available(), wire.size());

        CatalogRecord received = new CatalogRecord();
        received.receiveRequest(reader(wire));
        assertEquals(12L, received.connections);
        assertEquals(3L, received.flags);
        assertEquals(7L, received.version);
    }
}
