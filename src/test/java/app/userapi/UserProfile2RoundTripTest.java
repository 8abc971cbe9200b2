package app.userapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.junit.Test;

import ds.api.abstractapi.StreamChannel;

/**
 * The backup set record reads back what it wrote, and its size equals the bytes on the wire.
 */
public class UserProfile2RoundTripTest
{
    @Test
    public void backupSetRoundTrips() throws Exception
    {
        UserProfile2 set = new UserProfile2();
        set.status = 36;
        set.owner = "Daily set";
        set.createdTicks = 4000000000L;
        set.label = "oauth";
        set.mode = 2;
        set.enabled = true;
        set.startDate = new Date(1700000000000L);
        set.userName = "backup";
        set.password = "secret";
        set.host = "OFFICE.MICROSOFT.COM";
        set.extraFlags = 0x10000000L;
        set.timestamp = 1700000000123L;

        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        StreamChannel out = new StreamChannel(new ByteArrayInputStream(new byte[0]), wire, null);
        set.send(out);
        out.flush();
        assertEquals(set.available(), wire.size());

        UserProfile2 back = new UserProfile2();
        StreamChannel in = new StreamChannel(new ByteArrayInputStream(wire.toByteArray()),
                                             new ByteArrayOutputStream(), null);
        assertEquals(wire.size(), back.receive(in));
        assertEquals(36, back.status);
        assertEquals("Daily set", back.owner);
        assertEquals(4000000000L, back.createdTicks);
        assertEquals(2, back.mode);
        assertTrue(back.enabled);
        assertEquals(1700000000000L, back.startDate.getTime());
        assertEquals("backup", back.userName);
        assertEquals("secret", back.password);
        assertEquals("OFFICE.MICROSOFT.COM", back.host);
        assertEquals(0x10000000L, back.extraFlags);
        assertEquals(1700000000123L, back.timestamp);
    }
}
