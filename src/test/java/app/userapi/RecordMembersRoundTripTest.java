package app.userapi;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import ds.api.abstractapi.StreamChannel;

/**
 * Records whose callers needed members beyond the first layout carry them on the wire: each size
 * equals the bytes written, and the decoder reads the new members back and reports that size.
 */
public class RecordMembersRoundTripTest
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
    public void addedMembersRoundTrip() throws Exception
    {
        // The credentials of a host search request travel after the fixed token slot.
        AccountInfo search = new AccountInfo();
        search.title = "HOST";
        search.token = "t";
        search.userName = "admin";
        search.password = "secret";
        search.path = "\\\\host\\share";
        search.altUserName = "other";

        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        StreamChannel out = writer(wire);
        search.send(out);
        out.flush();
        assertEquals(search.available(), wire.size());

        AccountInfo decoded = new AccountInfo();
        assertEquals(wire.size(), decoded.receiveRequest(reader(wire)));
        assertEquals("admin", decoded.userName);
        assertEquals("secret", decoded.password);
        assertEquals("\\\\host\\share", decoded.path);
        assertEquals("other", decoded.altUserName);

        // The connection request of the restore computer page ends with its type.
        ProfileRecord4 connect = new ProfileRecord4();
        connect.title = "server";
        connect.width = 3;
        connect.published = true;
        connect.type = 7;

        wire = new ByteArrayOutputStream();
        out = writer(wire);
        connect.send(out);
        out.flush();
        assertEquals(connect.available(), wire.size());

        ProfileRecord4 received = new ProfileRecord4();
        assertEquals(wire.size(), received.receiveRequest(reader(wire)));
        assertEquals(7, received.type);
        assertEquals(3, received.width);
        assertEquals(true, received.published);

        // A user record item sizes exactly what it writes, new members included.
        UserRecord2 user = new UserRecord2();
        user.name = "n";
        user.itemName = "item";
        user.status = 5L;
        user.usage = -2;
        user.createdTicks = 1L << 40;

        wire = new ByteArrayOutputStream();
        out = writer(wire);
        user.send(out);
        out.flush();
        assertEquals(user.available(), wire.size());

        UserRecord2 back = new UserRecord2();
        assertEquals(wire.size(), back.receive(reader(wire)));
        assertEquals("item", back.itemName);
        assertEquals(5L, back.status);
        assertEquals(-2, back.usage);
        assertEquals(1L << 40, back.createdTicks);
    }
}
